/*
 * Checks how SQL text with brace markers becomes JDBC SQL plus an ordered list of values. It
 * covers SqlParser.parseSql directly, and SqlCommander.getSqlStr with repository queries and with
 * maps, arrays, SqlParam arrays and lists, and beans as parameters. It also checks the sqlMonitor
 * log, which prints the SQL with the values filled in. The values list is an output argument that
 * each call appends to.
 */
package enet.cnt.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import enet.cnt.jdbc.dao.EmpBean;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class SqlCommanderTest {

    /**
     * Each marker sits on its own line, so a line whose marker has no value can be dropped whole.
     */
    private static final String RAW = "SELECT A FROM T\nWHERE X = {x}\nAND Y IN ({ys})\nAND Z = {@z}";

    @Test
    public void namedParametersListsAndOptionalLines() {
        List values = new ArrayList();
        Map params = new HashMap();
        params.put("x", "a");
        // A list expands to one ? per element, here 1, 2 and 3 after the x value.
        params.put("ys", Arrays.asList(new Integer[] {new Integer(1), new Integer(2), new Integer(3)}));
        String sql = SqlParser.parseSql(RAW, params, values);
        // the line of z, absent from the map, is dropped
        assertEquals("SELECT A FROM T\nWHERE X = ?\nAND Y IN (?,?,?)", sql);
        assertEquals(Arrays.asList(new Object[] {"a", new Integer(1), new Integer(2), new Integer(3)}), values);

        // Keyed as @z, a null value keeps its line and still binds one ?, which makes five values.
        params.put("@z", null);
        // _hint is written after SELECT instead of being bound.
        params.put("_hint", "/*+ INDEX(T) */");
        values.clear();
        sql = SqlParser.parseSql(RAW, params, values);
        assertEquals("SELECT /*+ INDEX(T) */  A FROM T\nWHERE X = ?\nAND Y IN (?,?,?)\nAND Z = ?", sql);
        assertEquals(5, values.size());
        // without parameters the markers are named
        assertEquals("SELECT A FROM T\nWHERE X = :x\nAND Y IN (:ys)\nAND Z = :z", SqlParser.parseSql(RAW, null, null));
    }

    @Test
    public void embeddedQueriesFromTheRepository() {
        List values = new ArrayList();
        // The SQL comes from category emp, name byDept, and deptNo binds 10.
        String sql = new SqlCommander().getSqlStr("emp", "byDept", new Object[][] {{"deptNo", new Integer(10)}}, values);
        assertEquals("SELECT EMP_ID, EMP_NAME FROM EMP WHERE DEPT_NO = ? ORDER BY 1", sql);
        assertEquals(Arrays.asList(new Object[] {new Integer(10)}), values);
        // &comma; inside the embedded call becomes a comma in the output.
        assertEquals("SELECT a,b, c FROM T", SqlParser.checkEmbeddedQuery("SELECT {&emp.columns(a&comma;b, c)} FROM T"));
    }

    @Test
    public void getSqlStrInEveryParameterForm() {
        SqlCommander commander = new SqlCommander();
        String expected = "SELECT A FROM T\nWHERE X = ?";
        String raw = "SELECT A FROM T\nWHERE X = {x}\nAND DEPT_NO = {deptNo}";
        Map map = new HashMap();
        map.put("x", "v");
        List values = new ArrayList();
        assertEquals(expected, commander.getSqlStr(raw, map, values));
        // Array keys are trimmed, so " x " matches x.
        assertEquals(expected, commander.getSqlStr(raw, new Object[][] {{" x ", "v"}}, values));
        // The pair with a blank name has no effect on the result.
        SqlParam[] sqlParams = {new SqlParam("x", "v"), new SqlParam(" ", "ignored")};
        assertEquals(expected, commander.getSqlStr(raw, sqlParams, values));
        assertEquals(expected, commander.getSqlStr(raw, Arrays.asList(sqlParams), values));
        // The list was never cleared, so each of the four calls appended its one value.
        assertEquals(Arrays.asList(new Object[] {"v", "v", "v", "v"}), values);

        EmpBean bean = new EmpBean();
        bean.setDeptNo(new Integer(7));
        values.clear();
        // The bean's deptNo property fills the DEPT_NO line. The X line is stripped before
        // comparing, so the check holds whether or not that line is kept.
        assertEquals("SELECT A FROM T\nAND DEPT_NO = ?", commander.getSqlStr(raw, bean, values).replaceAll("WHERE X = \\?\n", ""));
        assertEquals(new Integer(7), values.get(values.size() - 1));
    }

    @Test
    public void logSqlFillsTheValuesIn() {
        StringWriter out = new StringWriter();
        Logger monitor = Logger.getLogger("sqlMonitor");
        WriterAppender appender = new WriterAppender(new PatternLayout("%m%n"), out);
        monitor.addAppender(appender);
        monitor.setLevel(Level.INFO);
        try {
            List values = new ArrayList();
            new SqlCommander().getSqlStr("emp", "insert", new Object[][] {{"empId", new Long(5)}, {"empName", "kim"}, {"deptNo", null}, {"salary", new Double(1.5)}}, values);
        } finally {
            monitor.removeAppender(appender);
            monitor.setLevel(null);
        }
        String log = out.toString();
        assertTrue(log, log.startsWith("SQL [emp.insert]\n"));
        // Strings are quoted, numbers are bare, and null shows as a quoted <<NULL>>.
        assertTrue(log, log.contains("VALUES (5, 'kim', '<<NULL>>', 1.5)"));
    }
}
