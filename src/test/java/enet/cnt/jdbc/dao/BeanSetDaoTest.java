/*
 * Runs BeanSetDao and BeanSetUtil against the repository's "h2" data source and its "emp"
 * statements. createTable runs once before any test: it drops EMP, registers raiseSalary as
 * RAISE_SALARY, creates the table and inserts 25 rows that every test reads. The tests cover the
 * parameter forms getBeanSet accepts, the paging figures a BeanSet carries for cursor, ROWNUM and
 * count-query paging, extractors and silent mode, updates and procedures, and BeanSetUtil's page
 * arithmetic. The last test checks that getTotCount closes the one statement it opens. Only
 * executeProcedureAndDelete changes data: it raises employee 25's salary and removes the row it
 * inserts.
 */
package enet.cnt.jdbc.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import enet.cnt.jdbc.dto.BeanExtractor;
import enet.cnt.jdbc.dto.BeanSet;
import enet.cnt.jdbc.dto.DummyDTOBean;
import enet.cnt.jdbc.dto.util.BeanSetUtil;
import enet.cnt.jdbc.util.ConnectionUtil;
import enet.cnt.sql.SqlParam;
import enet.cnt.sql.repository.SqlRepository;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** BeanSetDao against H2 in Oracle mode, through the repository's sql.xml. */
public class BeanSetDaoTest {

    /** called by H2 through CREATE ALIAS for the procedure test */
    public static void raiseSalary(Connection conn, long empId, BigDecimal amount) throws SQLException {
        // The SQL text is built by concatenation, so 25 and 1000 become "... SALARY + 1000 WHERE
        // EMP_ID = 25".
        Statement st = conn.createStatement();
        st.executeUpdate("UPDATE EMP SET SALARY = SALARY + " + amount + " WHERE EMP_ID = " + empId);
        st.close();
    }

    /** builds each row's name through BeanSetUtil */
    public static class NameExtractor implements BeanExtractor {
        public Object getBean(ResultSet rs) throws SQLException {
            // Each row becomes just its STR_DUMMY string, so BeanSet rows are Strings, not beans.
            return rs.getString("STR_DUMMY");
        }
    }

    static Connection connect() throws SQLException {
        // Every raw JDBC use in this test goes through here, so it hits the same H2 database as
        // the DAO calls.
        return ConnectionUtil.getConnection(SqlRepository.getRepository().getDatasource("h2"));
    }

    @BeforeClass
    public static void createTable() throws Exception {
        BeanSetDao dao = new BeanSetDao();
        Connection conn = connect();
        try {
            conn.createStatement().execute("DROP TABLE EMP IF EXISTS");
            conn.createStatement().execute("CREATE ALIAS IF NOT EXISTS RAISE_SALARY FOR \""
                    + BeanSetDaoTest.class.getName() + ".raiseSalary\"");
        } finally {
            conn.close();
        }
        // Expects false for the CREATE run, the value JDBC's Statement.execute gives for a
        // statement that returns no result set.
        assertFalse(dao.execute("emp", "create", new HashMap()));
        // 25 employees, ids 1..25, department 10 for odd ids and 20 for even ones
        for (int i = 1; i <= 25; i++) {
            // Salary comes from a string: for example i = 2 gives "200.50" and i = 25 gives
            // "2500.50". This leaves 13 rows in department 10 (ids 1, 3, …, 25) and 12 in
            // department 20.
            EmpBean e = new EmpBean(i, "name" + i, i % 2 == 1 ? 10 : 20, i + "00.50");
            assertEquals(1, dao.executeUpdate("emp", "insert", e));
        }
    }

    /**
     * Gathers each row's empId in row order, so whole result lists can be compared with one
     * assertEquals.
     */
    private static List ids(BeanSet bs) {
        Long[] ids = new Long[bs.getRows().size()];
        for (int i = 0; i < ids.length; i++) ids[i] = ((EmpBean) bs.getRows().get(i)).getEmpId();
        return Arrays.asList(ids);
    }

    /**
     * The message names the failing figure, since all six are ints and would be hard to tell
     * apart.
     */
    private static void assertFigures(BeanSet bs, int total, int page, int pages, int firstNo, int lastNo, int size) {
        assertEquals("total", total, bs.getTotal());
        assertEquals("page", page, bs.getPage());
        assertEquals("pages", pages, bs.getPages());
        assertEquals("firstNo", firstNo, bs.getFirstNo());
        assertEquals("lastNo", lastNo, bs.getLastNo());
        assertEquals("size", size, bs.getSize());
    }

    @Test
    public void getBeanSetFillsPlainBeansInEveryParameterForm() throws Exception {
        BeanSetDao dao = new BeanSetDao(new DefaultDaoExtender(new String[] {"SALARY > 0"}));
        Map params = new HashMap();
        // Department 20 holds the 12 even ids, so every row fits on one page and the first row is
        // id 2.
        params.put("deptNo", new Integer(20));
        BeanSet bs = dao.getBeanSet("emp", "list", params, EmpBean.class);
        assertEquals(12, bs.getRows().size());
        assertFigures(bs, 12, 1, 1, 1, 12, 12);
        EmpBean first = (EmpBean) bs.getRows().get(0);
        assertEquals(new Long(2), first.getEmpId());
        assertEquals("name2", first.getEmpName());
        assertEquals(new Integer(20), first.getDeptNo());
        // compareTo ignores scale, so 200.50 matches however many decimals the column returns.
        assertEquals(0, new BigDecimal("200.50").compareTo(first.getSalary()));

        List expected = Arrays.asList(new Long[] {new Long(3), new Long(5)});
        // The same query is run with three of the parameter forms: Object[][] pairs here, then a
        // SqlParam array and a List of SqlParam. Of ids 3, 4 and 5, only the odd ones are in
        // department 10, leaving 3 and 5.
        Object[][] array = {{"deptNo", new Integer(10)}, {"ids", new Object[] {new Long(3), new Long(4), new Long(5)}}};
        assertEquals(expected, ids(dao.getBeanSet("emp", "list", array, EmpBean.class)));
        SqlParam[] sqlParams = {new SqlParam("deptNo", new Integer(10)), new SqlParam("ids", Arrays.asList(new Long[] {new Long(3), new Long(4), new Long(5)}))};
        assertEquals(expected, ids(dao.getBeanSet("emp", "list", sqlParams, EmpBean.class)));
        assertEquals(expected, ids(dao.getBeanSet("emp", "list", Arrays.asList(sqlParams), EmpBean.class)));
        EmpBean condition = new EmpBean();
        condition.setDeptNo(new Integer(10));
        // A bean can also serve as the parameters; with only deptNo set to 10, all 13 odd-id rows
        // come back.
        assertEquals(13, dao.getBeanSet("emp", "list", condition, EmpBean.class).getRows().size());
    }

    @Test
    public void getBeanSetPagesOnAScrollableCursor() throws Exception {
        BeanSetDao dao = new BeanSetDao(new DefaultDaoExtender(new String[] {"1 = 1"}));
        Map all = new HashMap();
        BeanSet bs = dao.getBeanSet("emp", "list", all, EmpBean.class, 1, 10);
        // 25 rows at 10 a page gives 3 pages. Page 1 covers rows 1 to 10.
        assertFigures(bs, 25, 1, 3, 1, 10, 10);
        assertEquals(new Long(1), ((EmpBean) bs.getRows().get(0)).getEmpId());
        bs = dao.getBeanSet("emp", "list", all, EmpBean.class, 2, 10);
        // Page 2 starts at (2 - 1) × 10 + 1 = 11.
        assertFigures(bs, 25, 2, 3, 11, 20, 10);
        assertEquals(new Long(11), ((EmpBean) bs.getRows().get(0)).getEmpId());
        bs = dao.getBeanSet("emp", "list", all, EmpBean.class, 3, 10);
        // The last page holds only rows 21 to 25, so its size is 5.
        assertFigures(bs, 25, 3, 3, 21, 25, 5);
        // a page past the end gives the last page
        bs = dao.getBeanSet("emp", "list", all, EmpBean.class, 7, 10);
        assertFigures(bs, 25, 3, 3, 21, 25, 5);
        assertEquals(new Long(21), ((EmpBean) bs.getRows().get(0)).getEmpId());
    }

    @Test
    public void getBeanSetByRownumWrapsTheQuery() throws Exception {
        BeanSetDao dao = new BeanSetDao(new DefaultDaoExtender(new String[] {"1 = 1"}));
        Map params = new HashMap();
        params.put("deptNo", new Integer(10));
        BeanSet bs = dao.getBeanSetByRownum("emp", "list", params, EmpBean.class, 2, 5);
        // Department 10 has 13 rows, so 5 a page gives 3 pages. Rows 6 to 10 of that list are ids
        // 11, 13, 15, 17 and 19.
        assertFigures(bs, 13, 2, 3, 6, 10, 5);
        assertEquals(Arrays.asList(new Long[] {new Long(11), new Long(13), new Long(15), new Long(17), new Long(19)}), ids(bs));
        params.put("_hint", "/*+ FIRST_ROWS */");
        bs = dao.getBeanSetByRownum("emp", "list", params, EmpBean.class, 3, 5);
        // With a _hint parameter added, the figures still follow the same arithmetic: page 3 holds
        // the remaining rows 11 to 13.
        assertFigures(bs, 13, 3, 3, 11, 13, 3);
    }

    @Test
    public void getBeanSetWithAUserCountQuery() throws Exception {
        Map params = new HashMap();
        params.put("deptNo", new Integer(20));
        BeanSet bs = new BeanSetDao().getBeanSet("emp", "page", "count", params, EmpBean.class, 2, 5);
        // With a separate count statement, the 12 department-20 rows give 3 pages of 5. Page 2's
        // first row is the sixth even id, 12.
        assertFigures(bs, 12, 2, 3, 6, 10, 5);
        assertEquals(new Long(12), ((EmpBean) bs.getRows().get(0)).getEmpId());
    }

    @Test
    public void extractorsAndManualSettingBeans() throws Exception {
        BeanExtractor names = new BeanExtractor() {
            public Object getBean(ResultSet rs) throws SQLException {
                return rs.getString("EMP_NAME");
            }
        };
        Map params = new HashMap();
        params.put("deptNo", new Integer(10));
        // With an extractor and a null bean class, each row is the EMP_NAME string itself.
        BeanSet bs = new BeanSetDao(names).getBeanSet("emp", "byDept", params, null);
        assertEquals("name1", bs.getRows().get(0));
        assertEquals(13, bs.getSize());
        bs = new BeanSetDao(names).getBeanSet("emp", "byDept", params, null, 2, 4);
        // Page 2 of 4 covers rows 5 to 8 of the odd ids, which are 9, 11, 13 and 15.
        assertEquals(Arrays.asList(new String[] {"name9", "name11", "name13", "name15"}), bs.getRows());

        // DummyDTOBean reads a column DBL_DUMMY that the query does not have
        try {
            new BeanSetDao().getBeanSet("emp", "dummy", new HashMap(), DummyDTOBean.class);
            fail("a missing column is an error outside silent mode");
        } catch (SQLException expected) {
        }
        // In silent mode the missing DBL_DUMMY column is passed over; the columns that exist are
        // still read.
        bs = new BeanSetDao(true).getBeanSet("emp", "dummy", new HashMap(), DummyDTOBean.class);
        DummyDTOBean dummy = (DummyDTOBean) bs.getRows().get(0);
        assertEquals("name1", dummy.getStrDummy());
        assertEquals(new Long(1), dummy.getLongDummy());
        // The skipped attribute stays null.
        assertNull(dummy.getDblDummy());
    }

    @Test
    public void executeProcedureAndDelete() throws Exception {
        BeanSetDao dao = new BeanSetDao(new DefaultDaoExtender(new String[] {"1 = 1"}));
        Map params = new HashMap();
        params.put("empId", new Long(25));
        params.put("amount", new BigDecimal("1000"));
        dao.executeProcedure("emp", "raise", params);
        Object[][] byId = {{"ids", new Long[] {new Long(25)}}};
        EmpBean e = (EmpBean) dao.getBeanSet("emp", "list", byId, EmpBean.class).getRows().get(0);
        // Employee 25 started at 2500.50, so after adding 1000 the salary is 3500.50.
        assertEquals(0, new BigDecimal("3500.50").compareTo(e.getSalary()));

        Connection conn = connect();
        try {
            // This overload takes the caller's connection and plain SQL with ? markers, so the
            // caller closes the connection.
            assertEquals(1, dao.executeUpdate(conn, "INSERT INTO EMP (EMP_ID, EMP_NAME) VALUES (?, ?)", new Object[] {new Long(99), "temp"}));
        } finally {
            conn.close();
        }
        assertEquals(1, dao.executeUpdate("emp", "delete", new Object[][] {{"empId", new Long(99)}}));
        // The second delete finds no row, so it reports 0. The first one also removes id 99 so
        // other tests still see 25 rows.
        assertEquals(0, dao.executeUpdate("emp", "delete", new Object[][] {{"empId", new Long(99)}}));
    }

    @Test
    public void beanSetUtilAsTheGeneratedDaosUseIt() throws Exception {
        Connection conn = connect();
        try {
            // COUNT(*) OVER () puts the full row count, 5, on every row as TOTAL_REC_CNT,
            // alongside the columns DummyDTOBean reads.
            ResultSet rs = conn.createStatement().executeQuery("SELECT EMP_NAME STR_DUMMY, EMP_ID LONG_DUMMY, "
                    + "COUNT(*) OVER () TOTAL_REC_CNT FROM EMP WHERE EMP_ID BETWEEN 6 AND 10 ORDER BY EMP_ID");
            BeanSet bs = BeanSetUtil.getBeanSet(rs, DummyDTOBean.class, -1, 2, 5, true);
            assertFigures(bs, 5, 2, 1, 6, 10, 5);
            assertEquals(new Long(6), ((DummyDTOBean) bs.getRows().get(0)).getLongDummy());
            // a missing column is an error outside silent mode; silent mode reads on
            String sql = "SELECT EMP_NAME STR_DUMMY, SALARY DBL_DUMMY FROM EMP WHERE EMP_ID = 1";
            try {
                BeanSetUtil.getBeanSet(conn.createStatement().executeQuery(sql), DummyDTOBean.class);
                fail("LONG_DUMMY is missing");
            } catch (SQLException expected) {
            }
            bs = BeanSetUtil.getBeanSet(conn.createStatement().executeQuery(sql), DummyDTOBean.class, true);
            assertEquals(new Double(100.5), ((DummyDTOBean) bs.getRows().get(0)).getDblDummy());
            // Without a TOTAL_REC_CNT column, the set reports total and page 0, with first and
            // last row numbers of 1.
            assertFigures(bs, 0, 0, 1, 1, 1, 1);
            bs = BeanSetUtil.getBeanSet(conn.createStatement().executeQuery(sql), NameExtractor.class);
            assertEquals("name1", bs.getRows().get(0));
        } finally {
            conn.close();
        }
        // Page 7 of 25 rows at 10 a page is past the last page, so the result is 3; page 0 becomes
        // 1.
        assertEquals(3, BeanSetUtil.getCurrentPage(7, 10, 25));
        assertEquals(1, BeanSetUtil.getCurrentPage(0, 10, 25));
        // (3 - 1) × 10 + 1 = 21. 25 rows at 10 a page round up to 3 pages, and an unknown total of
        // -1 stays -1. A page starting at row 21 with 5 rows ends at 21 + 5 - 1 = 25.
        assertEquals(21, BeanSetUtil.getFirstRow(3, 10));
        assertEquals(3, BeanSetUtil.getPageCount(25, 10));
        assertEquals(-1, BeanSetUtil.getPageCount(-1, 10));
        assertEquals(25, BeanSetUtil.getLastRow(21, 5));
    }

    @Test
    public void countQueriesCloseTheirStatements() throws Exception {
        final Connection conn = connect();
        final List statements = new ArrayList();
        // The proxy passes every call on to the real connection and records each Statement it
        // returns. The test can then count the statements opened and check that they are closed.
        Connection watched = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Connection.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        Object result = method.invoke(conn, args);
                        if (result instanceof Statement) statements.add(result);
                        return result;
                    }
                });
        try {
            BeanSetDao dao = new BeanSetDao();
            // FROM_DEPT is only a column alias. The query matches the 13 department-10 rows.
            assertEquals(13, dao.getTotCount(watched, "SELECT EMP_ID, DEPT_NO FROM_DEPT FROM EMP WHERE DEPT_NO = ? ORDER BY EMP_ID",
                    new Object[] {new Integer(10)}));
            // Only one statement may be created, and it must already be closed when getTotCount
            // returns.
            assertEquals(1, statements.size());
            assertTrue(((Statement) statements.get(0)).isClosed());
        } finally {
            conn.close();
        }
    }
}
