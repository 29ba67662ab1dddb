/*
 * Tests SqlRepository loading from XML files named by the sql.config.file system property. It
 * covers relative and absolute paths, categories, SQLs, data sources, params and include files. It
 * also covers reload after files change, vanish or fail to parse. Tests write their files under
 * target/repository-test through write, set the property through load, and clearProperty removes
 * it after each test so it does not leak into the next.
 */
package enet.cnt.sql.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import enet.cnt.util.vo.Param;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Test;

public class SqlRepositoryTest {

    private File dir = new File("target/repository-test");

    /**
     * Wraps body in the XML declaration and the sql-map root, creating the directory first.
     * Returns the file so callers have its path and timestamp.
     */
    private File write(String name, String body) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        FileWriter w = new FileWriter(f);
        w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<sql-map>\n" + body + "</sql-map>\n");
        w.close();
        return f;
    }

    /**
     * The property must be set before load runs, because that is where the file name comes from.
     */
    private SqlRepository load(String fileName) {
        System.setProperty("sql.config.file", fileName);
        SqlRepository repository = new SqlRepository();
        repository.load();
        return repository;
    }

    @After
    public void clearProperty() {
        System.clearProperty("sql.config.file");
    }

    @Test
    public void loadsARelativeAndAnAbsoluteFileName() throws Exception {
        File f = write("paths.xml", "<category name=\"c\"><sql name=\"s\">SELECT 1 FROM DUAL</sql></category>\n");
        // The relative name resolves against the working directory, and the absolute one must find
        // the same file.
        assertEquals("SELECT 1 FROM DUAL", load("target/repository-test/paths.xml").getSqlStr("c", "s"));
        assertEquals("SELECT 1 FROM DUAL", load(f.getAbsolutePath()).getSqlStr("c", "s"));
    }

    @Test
    public void readsSqlsDataSourcesParamsAndIncludes() throws Exception {
        // sql.xml of the test classpath, with sql-include.xml
        SqlRepository repository = load("sql.xml");
        Sql sql = repository.getSql("emp", "list");
        assertEquals("select", sql.getType());
        assertEquals("enet.cnt.jdbc.dao.EmpBean", sql.getBeanType());
        assertTrue(sql.getSqlStr().startsWith("SELECT EMP_ID, EMP_NAME"));
        SqlDataSource ds = sql.getDataSource();
        assertEquals("org.h2.Driver", ds.getClassName());
        assertEquals("sa", ds.getUser());
        assertEquals("emp", repository.getCategory("emp").getName());
        assertEquals("employees", repository.getCategory("emp").getDescription());

        Sql included = repository.getSql("dept", "names");
        assertEquals("tester", included.getAuthor());
        assertEquals("SELECT DISTINCT DEPT_NO FROM EMP ORDER BY DEPT_NO", included.getSqlStr().trim());
        Param param = (Param) included.getParams().get(0);
        assertEquals("deptNo", param.getName());
        assertEquals("10", param.getValue());
        // Unknown names give null, not an exception.
        assertNull(repository.getSql("emp", "none"));
        assertNull(repository.getCategory("none"));
    }

    @Test
    public void reloadReadsChangedFilesAndDropsDeletedOnes() throws Exception {
        File part = write("part.xml", "<category name=\"p\"><sql name=\"s\">SELECT 2 FROM DUAL</sql></category>\n");
        // %d lets one template write two versions of the main file, and reload true makes the
        // repository reloadable.
        String main = "<reload>true</reload>\n<include>" + part.getPath() + "</include>\n"
                + "<category name=\"m\"><sql name=\"s\">SELECT %d FROM DUAL</sql></category>\n";
        File mainFile = write("main.xml", String.format(main, new Object[] {new Integer(1)}));
        SqlRepository repository = load(mainFile.getPath());
        assertTrue(repository.isReloadable());
        assertEquals("SELECT 2 FROM DUAL", repository.getSqlStr("p", "s"));

        long before = mainFile.lastModified();
        write("main.xml", String.format(main, new Object[] {new Integer(3)}));
        // Moving the timestamp two seconds ahead makes the rewrite count as a change even where
        // file times are coarse.
        mainFile.setLastModified(before + 2000);
        part.delete();
        repository.reload();
        assertEquals("SELECT 3 FROM DUAL", repository.getSqlStr("m", "s"));
        assertNotNull(repository.getCategory("p"));
        // With the include file deleted, category p stays but its SQL is gone.
        assertNull(repository.getSql("p", "s"));

        // a file that can't be parsed keeps the SQLs read before
        FileWriter w = new FileWriter(mainFile);
        w.write("<sql-map><category");
        w.close();
        // A newer timestamp again, so that reload tries the broken file.
        mainFile.setLastModified(before + 4000);
        repository.reload();
        assertEquals("SELECT 3 FROM DUAL", repository.getSqlStr("m", "s"));
    }

    @Test
    public void reloadFollowsANewInclude() throws Exception {
        // these names put the main file first in the repository's HashMap of files
        File first = write("first.xml", "<category name=\"a\"><sql name=\"s\">SELECT 1 FROM DUAL</sql></category>\n");
        File second = write("second.xml", "<category name=\"b\"><sql name=\"s\">SELECT 2 FROM DUAL</sql></category>\n");
        String main = "<include>" + first.getPath() + "</include>\n%s";
        File mainFile = write("root.xml", String.format(main, new Object[] {""}));
        SqlRepository repository = load(mainFile.getPath());
        long before = mainFile.lastModified();
        // The rewritten root gains a second include, which reload must read as well.
        write("root.xml", String.format(main, new Object[] {"<include>" + second.getPath() + "</include>\n"}));
        mainFile.setLastModified(before + 2000);
        repository.reload();
        assertEquals("SELECT 2 FROM DUAL", repository.getSqlStr("b", "s"));
    }
}
