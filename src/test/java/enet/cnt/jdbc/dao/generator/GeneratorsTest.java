/*
 * Runs the generators end to end against an H2 file database built from the example schema. The
 * DTO generator writes bean sources for the chosen tables, and the DAO generator writes DAO
 * sources next to them. javac then compiles them, and the compiled DAO is loaded through its own
 * class loader and called by reflection. Other tests check the method text from a MethodInfo built
 * directly, and run the execution plan generator while System.out is captured. createDatabase must
 * run first, because it fills the database and sets the SQL repository file property that the
 * generators read.
 */
package enet.cnt.jdbc.dao.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import enet.cnt.jdbc.dto.BeanSet;
import enet.cnt.jdbc.dto.generator.DtoGenerator;
import enet.cnt.sql.repository.SqlDataSource;
import enet.cnt.sql.plan.ExePlanGenerator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.h2.tools.RunScript;
import org.junit.BeforeClass;
import org.junit.Test;

/** The three generators on the example's schema.sql and sql.xml (example/gen). */
public class GeneratorsTest {

    /**
     * Root for generated sources, compiled classes, the SQL log and plan files. It is relative, so
     * it resolves against the working directory.
     */
    private static final File OUT = new File("target/generators-test");

    @BeforeClass
    public static void createDatabase() throws Exception {
        OUT.mkdirs();
        // MODE=Oracle lets H2 accept the Oracle types and ROWNUM used by the example. The null
        // charset and false read the script in the default charset and stop at its first error.
        RunScript.execute("jdbc:h2:./target/gen/db;MODE=Oracle", "sa", "sa", "example/gen/schema.sql", null, false);
        // The repository takes its file name from this property, so the generator runs in this
        // class see the example sql.xml.
        System.setProperty("sql.config.file", "example/gen/sql.xml");
    }

    /**
     * Walks dir recursively and appends the path of each .java file to files. The caller passes
     * its javac argument list, so the sources end up after the options.
     */
    private static void listJava(File dir, List files) {
        File[] list = dir.listFiles();
        for (int i = 0; i < list.length; i++) {
            if (list[i].isDirectory()) listJava(list[i], files);
            else if (list[i].getName().endsWith(".java")) files.add(list[i].getPath());
        }
    }

    @Test
    public void generatedBeansAndDaosCompileAndRun() throws Exception {
        File src = new File(OUT, "src");
        // ORDERXITEM matches the pattern ORDER_ITEM too, but its columns stay out of OrderItem
        Connection conn = DriverManager.getConnection("jdbc:h2:./target/gen/db;MODE=Oracle", "sa", "sa");
        // The table exists only for the DTO run. The finally block drops it even when generation
        // fails, so the database is back to what the schema made.
        conn.createStatement().execute("CREATE TABLE ORDERXITEM (ORDER_NO NUMBER(10), NOTE VARCHAR2(10))");
        try {
            // The option values give the driver, URL, user, password, tables, package, source root
            // and superclass. The assertion below shows the -e class after extends.
            DtoGenerator.main(new String[] {"-dorg.h2.Driver", "-ujdbc:h2:./target/gen/db;MODE=Oracle", "-isa", "-psa",
                    "-tCUSTOMER,ORDER_ITEM", "-kshop.dto", "-r" + src.getPath(), "-ejava.lang.Object"});
        } finally {
            conn.createStatement().execute("DROP TABLE ORDERXITEM");
            conn.close();
        }
        File sqlOut = new File(OUT, "sql.out");
        // With logging on and log.file set, the DAO generator writes SQL to sql.out. The log check
        // below expects the customer count query there.
        System.setProperty("daogen.log.enabled", "true");
        System.setProperty("log.file", sqlOut.getPath());
        DaoGenerator.main(new String[] {src.getPath()});
        String bean = new String(Files.readAllBytes(new File(src, "shop/dto/OrderItem.java").toPath()));
        assertTrue(bean, bean.contains("public class OrderItem extends java.lang.Object implements Transferable, ManualSettingBean {"));
        assertFalse(bean, bean.contains("NOTE"));
        String log = new String(Files.readAllBytes(sqlOut.toPath()));
        assertTrue(log, log.contains("SELECT COUNT(*) FROM CUSTOMER"));

        // The classes compile against the test class path into classes, with warnings off.
        // listJava appends the generated file paths last.
        List args = new ArrayList();
        args.add("-nowarn");
        args.add("-cp");
        args.add(System.getProperty("java.class.path"));
        args.add("-d");
        File classes = new File(OUT, "classes");
        classes.mkdirs();
        args.add(classes.getPath());
        listJava(src, args);
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        // run returns 0 only when compilation succeeds. The null streams leave input and output on
        // the standard console streams.
        assertEquals(0, javac.run(null, null, null, (String[]) args.toArray(new String[args.size()])));

        // The test's loader is the parent, so classes such as BeanSet resolve to the same Class
        // object, and the cast of the reflective result below works.
        ClassLoader loader = new URLClassLoader(new URL[] {classes.toURI().toURL()}, getClass().getClassLoader());
        Class daoClass = loader.loadClass("shop.CustomerDao");
        Object dao = daoClass.newInstance();
        // The example data holds three customers, so countAll answers 3, boxed as an Integer.
        assertEquals(new Integer(3), daoClass.getMethod("countAll", new Class[0]).invoke(dao, new Object[0]));
        BeanSet bs = (BeanSet) daoClass.getMethod("selectByGrade", new Class[] {Object.class}).invoke(dao, new Object[] {"A"});
        Object kim = bs.getRows().get(0);
        assertEquals("Kim", kim.getClass().getMethod("getCustName", new Class[0]).invoke(kim, new Object[0]));
        assertEquals(new Double(1000.5), kim.getClass().getMethod("getCreditLimit", new Class[0]).invoke(kim, new Object[0]));
        // The first argument is the query value, then total, page and row, as the signature
        // checked in the next test shows. With 3 rows in total and 2 rows per page, page 2 starts
        // at row 3, holds 1 row, and there are 2 pages.
        bs = (BeanSet) daoClass.getMethod("selectPage", new Class[] {Object.class, int.class, int.class, int.class})
                .invoke(dao, new Object[] {new Long(1), new Integer(3), new Integer(2), new Integer(2)});
        assertEquals(1, bs.getRows().size());
        assertEquals(3, bs.getFirstNo());
        assertEquals(2, bs.getPages());
    }

    @Test
    public void methodSourcesKeepBracesQuotesAndLeadingPagingArguments() throws Exception {
        // The procedure body spans several lines inside its braces. The logged text must still
        // hold one braced call on one line, after three tabs, with the named marker turned into ?.
        MethodInfo call = new MethodInfo("shop.Customer", "touch", "", "procedure", null, null, false, false, null, "gen",
                "{\ncall TOUCH_CUSTOMER({@custId})\n  }", null, new SqlDataSource(), null);
        assertTrue(call.getLogQueryStr(), call.getLogQueryStr().startsWith("\t\t\t{call TOUCH_CUSTOMER(?)}\n"));
        // The expected text shows the double quotes around CUST_NAME escaped inside the sql.append
        // literal. It also shows the _endRow and _startRow markers turned into ? and the method
        // taking total, page and row as leading int arguments.
        String page = new MethodInfo("shop.Customer", "firstPage", "", "select", null, "shop.dto.Customer", true, false, null, "gen",
                "SELECT \"CUST_NAME\" FROM CUSTOMER WHERE ROWNUM <= {@_endRow} AND 0 < {@_startRow}", null, new SqlDataSource(), null).toString();
        assertTrue(page, page.contains("sql.append(\"\t\t\tSELECT \\\"CUST_NAME\\\" FROM CUSTOMER WHERE ROWNUM <= ? AND 0 < ? \");"));
        assertTrue(page, page.contains("public BeanSet firstPage (int total, int page, int row ) throws SQLException {"));
    }

    @Test
    public void explainPlansNameTheTablesOfEachQuery() throws Exception {
        File out = new File(OUT, "plans");
        // Uses the same H2 file as the other tests and writes one plan file per class into out.
        // The file is named after the class with a .plan suffix.
        ExePlanGenerator.main(new String[] {"-doraclestandin.OracleStandInDriver", "-ujdbc:oraclestandin:./target/gen/db",
                "-isa", "-psa", "-tPLAN_TABLE", "-cshop.OrderItem", "-o" + out.getPath()});
        // The plan must name the query and show the join step and both tables that
        // selectByCustomer reads.
        String plan = new String(Files.readAllBytes(new File(out, "shop.OrderItem.plan").toPath()));
        assertTrue(plan, plan.contains("Sql name: selectByCustomer"));
        assertTrue(plan, plan.contains("NESTED LOOPS"));
        assertTrue(plan, plan.contains("PUBLIC.ORDER_ITEM (TABLE)"));
        assertTrue(plan, plan.contains("PUBLIC.CUSTOMER (TABLE)"));
    }

    @Test
    public void aPlanThatCanNotBeReadSkipsOnlyItsQueryAndTheConsoleStaysOpen() throws Exception {
        // System.out is swapped for a buffer to read the progress lines. The finally block
        // restores it so later output reaches the console again.
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // With a plan table the plans can't be read from, the expected output still reports
            // each query and reaches the end line.
            ExePlanGenerator.main(new String[] {"-doraclestandin.OracleStandInDriver", "-ujdbc:oraclestandin:./target/gen/db",
                    "-isa", "-psa", "-tNO_PLAN_TABLE"});
        } finally {
            System.setOut(console);
        }
        String out = printed.toString();
        assertTrue(out, out.contains("Execution plan for shop.Customer.selectByGrade is inserted."));
        assertTrue(out, out.contains("Execution plan for shop.OrderItem.selectByCustomer is inserted."));
        assertTrue(out, out.contains("===== END of making Execution Plan."));
    }
}
