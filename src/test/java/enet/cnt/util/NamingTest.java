/*
 * Once per class, binds H2 data sources and one GreeterBean into an in-memory JNDI context, then
 * checks that ConnectionUtil, NamingUtils, EjbUtils and ServiceLocator return them. The same
 * @BeforeClass step writes a configuration file with jndi and resource sections and points the
 * "config.filename" system property at it; the ServiceLocator test expects those entries. All
 * tests share the static home and the bound names, and lookups are compared with assertSame.
 */
package enet.cnt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import enet.cnt.jdbc.util.ConnectionUtil;
import enet.cnt.sql.repository.SqlDataSource;

import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.BeforeClass;
import org.junit.Test;

/** JNDI lookups against simple-jndi's in-memory naming service (see jndi.properties). */
public class NamingTest {

    /**
     * Passed explicitly to the lookups that take a factory, and written into the config file.
     */
    private static final String FACTORY = "org.osjava.sj.MemoryContextFactory";

    /**
     * One shared instance, so every lookup can be compared to it with assertSame.
     */
    private static GreeterBean home = new GreeterBean();

    @BeforeClass
    public static void bind() throws Exception {
        // The path is relative to the working directory, and each run overwrites the file.
        File dir = new File("target/naming-test");
        dir.mkdirs();
        File config = new File(dir, "config.xml");
        FileWriter w = new FileWriter(config);
        // The resource entry maps GreeterBean's class name to "ejb/Greeter". The Class overloads
        // of ServiceLocator in the last test expect this mapping.
        w.write("<CONFIGURATION>\n"
                + "  <section name=\"jndi\">\n"
                + "    <entry key=\"initialContextFactory\" value=\"" + FACTORY + "\"/>\n"
                + "    <entry key=\"providerUrl\" value=\"memory\"/>\n"
                + "  </section>\n"
                + "  <section name=\"resource\"><entry key=\"" + GreeterBean.class.getName() + "\" value=\"ejb/Greeter\"/></section>\n"
                + "</CONFIGURATION>\n");
        w.close();
        System.setProperty("config.filename", config.getPath());

        JdbcDataSource ds = new JdbcDataSource();
        // In H2, MODE=Oracle lets assertWorks query FROM DUAL, and DB_CLOSE_DELAY=-1 keeps the
        // in-memory database alive between connections.
        ds.setURL("jdbc:h2:mem:naming;MODE=Oracle;DB_CLOSE_DELAY=-1");
        ds.setUser("sa");
        InitialContext ic = new InitialContext();
        ic.bind("jdbc/cnt", ds);
        ic.bind("ejb/Greeter", home);
        // The java:comp and env subcontexts must exist before names can be bound under them.
        // getRefConnection and getRefHome are then given names relative to java:comp/env.
        ic.createSubcontext("java:comp").createSubcontext("env");
        ic.bind("java:comp/env/jdbc/ref", ds);
        ic.bind("java:comp/env/ejb/GreeterRef", home);
        // This URL has no DB_CLOSE_DELAY, so H2 drops the database when its last connection
        // closes, which the end of the first test depends on.
        JdbcDataSource memory = new JdbcDataSource();
        memory.setURL("jdbc:h2:mem:closing");
        ic.bind("jdbc/closing", memory);
    }

    /**
     * Runs a trivial query and closes the connection in finally, so a failed assertion still
     * releases it.
     */
    private static void assertWorks(Connection conn) throws Exception {
        try {
            ResultSet rs = conn.createStatement().executeQuery("SELECT 1 + 1 FROM DUAL");
            rs.next();
            assertEquals(2, rs.getInt(1));
        } finally {
            conn.close();
        }
    }

    @Test
    public void connectionsFromBoundDataSources() throws Exception {
        assertWorks(ConnectionUtil.getJndiConnection("jdbc/cnt", FACTORY, "memory", null, null));
        assertWorks(ConnectionUtil.getRefConnection("jdbc/ref"));
        SqlDataSource byName = new SqlDataSource();
        byName.setJndiName("jdbc/cnt");
        byName.setClassName(FACTORY);
        // The first SqlDataSource is resolved by JNDI name and factory class, the second by
        // resource reference; both paths go through getConnection.
        assertWorks(ConnectionUtil.getConnection(byName));
        SqlDataSource byRef = new SqlDataSource();
        byRef.setResourceRef("jdbc/ref");
        assertWorks(ConnectionUtil.getConnection(byRef));

        // closing the handle closes the XA connection under it, and the last one drops the database
        Connection conn = ConnectionUtil.getJndiConnection("jdbc/closing", null, null, null, null);
        conn.createStatement().execute("CREATE TABLE GONE (ID INT)");
        conn.close();
        conn = ConnectionUtil.getJndiConnection("jdbc/closing", null, null, null, null);
        // The table is gone only if closing the first handle closed the last connection to the
        // database.
        ResultSet rs = conn.getMetaData().getTables(null, null, "GONE", null);
        assertFalse(rs.next());
        conn.close();
    }

    @Test
    public void namingUtilsAndEjbUtilsLookups() throws Exception {
        String homeClass = GreeterBean.class.getName();
        assertSame(home, NamingUtils.lookup("ejb/Greeter"));
        // The second argument is the name of a class or interface the result is narrowed to.
        assertSame(home, NamingUtils.lookup("ejb/Greeter", "javax.ejb.EJBHome"));
        assertSame(home, NamingUtils.lookup(FACTORY, "memory", "ejb/Greeter"));
        assertSame(home, NamingUtils.lookup(FACTORY, "memory", "ejb/Greeter", homeClass));
        Properties env = new Properties();
        env.put("java.naming.factory.initial", FACTORY);
        assertSame(home, NamingUtils.lookup(env, "ejb/Greeter"));
        assertSame(home, NamingUtils.lookup(env, "ejb/Greeter", homeClass));
        try {
            // Narrowing to a class the bound object is not an instance of throws
            // ClassCastException.
            NamingUtils.lookup("ejb/Greeter", "java.lang.String");
            fail("narrow to a class the object is not");
        } catch (ClassCastException expected) {
        }
        try {
            // An unbound name lets NameNotFoundException reach the caller.
            NamingUtils.lookup("ejb/None");
            fail("an unbound name");
        } catch (NameNotFoundException expected) {
        }

        assertSame(home, EjbUtils.getHome("ejb/Greeter", homeClass));
        assertSame(home, EjbUtils.getHome(env, "ejb/Greeter", homeClass));
        assertSame(home, EjbUtils.getHome(FACTORY, "memory", "ejb/Greeter", homeClass));
        assertSame(home, EjbUtils.getLocalHome("ejb/Greeter"));
        // A ref name resolves under java:comp/env, where GreeterRef was bound.
        assertSame(home, EjbUtils.getRefHome("ejb/GreeterRef"));
    }

    @Test
    public void serviceLocatorFromTheJndiSectionOfConfig() throws Exception {
        ServiceLocator locator = ServiceLocator.getInstance();
        assertSame(home, locator.getRemoteHome("ejb/Greeter"));
        assertSame(home, locator.getLocalHome("ejb/Greeter"));
        Object remote = locator.getRemoteObject("ejb/Greeter");
        assertTrue(remote instanceof GreeterBean);
        // assertNotSame shows that getRemoteObject returns a bean made by the home's create(), not
        // the home itself.
        assertNotSame(home, remote);
        assertTrue(locator.getLocalObject("ejb/Greeter") instanceof GreeterBean);
        // These overloads take a class and reach "ejb/Greeter" through the resource section of the
        // config.
        assertTrue(locator.getRemoteObject(GreeterBean.class) instanceof GreeterBean);
        assertTrue(locator.getLocalObject(GreeterBean.class) instanceof GreeterBean);
    }
}
