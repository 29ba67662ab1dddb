/*
 * Exercises the JDBC helpers against an in-memory H2 database in Oracle mode. It covers a
 * RecordSet read through RecordSetDao and later fed to ResultSetCombo, and statements from
 * ConnectionUtil wrapped by LogPreparedStatement with their log captured. It also covers the
 * null-aware number getters, timestamp parsing and formatting, batch result checks, and the
 * default date patterns used from several threads. Each test starts from connect, which resets
 * CODES to the same three rows.
 */
package enet.cnt.jdbc.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import enet.cnt.jdbc.dao.RecordSetDao;
import enet.cnt.jdbc.dto.RecordSet;
import enet.cnt.util.combo.ResultSetCombo;

import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Arrays;

import org.apache.log4j.Level;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class JdbcUtilTest {

    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes, so
     * the table lasts across connect calls and tests.
     */
    private static final String URL = "jdbc:h2:mem:jdbcutil;MODE=Oracle;DB_CLOSE_DELAY=-1";

    /**
     * Returns an open connection that the caller must close. DELETE before INSERT leaves exactly
     * three rows however often it runs, with Banana's NUM null.
     */
    private Connection connect() throws Exception {
        Connection conn = ConnectionUtil.getConnection("org.h2.Driver", URL, "sa", "");
        Statement st = conn.createStatement();
        st.execute("CREATE TABLE IF NOT EXISTS CODES (CODE VARCHAR2(4), NAME VARCHAR2(20), NUM NUMBER(10))");
        st.execute("DELETE FROM CODES");
        st.execute("INSERT INTO CODES VALUES ('A', 'Apple', 1), ('B', 'Banana', NULL), ('C', 'Cherry', 3)");
        st.close();
        return conn;
    }

    @Test
    public void recordSetOutlivesItsConnectionAndFeedsACombo() throws Exception {
        Connection conn = connect();
        // NUM null or above 1 keeps Banana and Cherry. The connection closes before the combo
        // reads, so the RecordSet must already hold its rows.
        RecordSet rs = new RecordSetDao().getRecordSet(conn, "SELECT CODE, NAME FROM CODES WHERE NUM IS NULL OR NUM > ? ORDER BY CODE",
                Arrays.asList(new Object[] {new Integer(1)}));
        conn.close();
        // The printed options show NAME as the label and CODE as the option value.
        ResultSetCombo combo = new ResultSetCombo(rs, "fruit", "NAME", "CODE");
        // Matching C against the values marks Cherry SELECTED.
        combo.setDefault("C", ResultSetCombo.BY_VALUE);
        String html = combo.printCombo();
        assertTrue(html, html.contains("<select  name='fruit' >"));
        assertTrue(html, html.contains("<option value='B' >Banana</option>"));
        assertTrue(html, html.contains("<option value='C'  SELECTED>Cherry</option>"));
        assertFalse(html, html.contains("Apple"));

        conn = connect();
        rs = new RecordSetDao().getRecordSet(conn, "SELECT CODE, NAME, NUM FROM CODES ORDER BY CODE", new java.util.ArrayList());
        conn.close();
        // The extra NUM column becomes an attribute on each option.
        combo = new ResultSetCombo(rs, "fruit", "NAME", "CODE", "NUM");
        // B is Banana's value, so Banana leaves the options.
        combo.deleteOption("B");
        html = combo.printCombo();
        assertTrue(html, html.contains("<option value='A'  NUM='1'>Apple</option>"));
        assertTrue(html, html.contains("<option value='C'  NUM='3'>Cherry</option>"));
        assertFalse(html, html.contains("Banana"));
        conn = connect();
        // A fresh RecordSet brings Banana back. Its null NUM prints as an empty attribute.
        combo.setRecordSet(new RecordSetDao().getRecordSet(conn, "SELECT CODE, NAME, NUM FROM CODES ORDER BY CODE", new java.util.ArrayList()));
        conn.close();
        html = combo.printCombo();
        assertTrue(html, html.contains("<option value='B'  NUM=''>Banana</option>"));
    }

    @Test
    public void connectionsStatementsAndTheStatementLog() throws Exception {
        StringWriter out = new StringWriter();
        // Captures only the message of each log event, one per line.
        WriterAppender appender = new WriterAppender(new PatternLayout("%m%n"), out);
        LogPreparedStatement.LOG.addAppender(appender);
        LogPreparedStatement.LOG.setLevel(Level.INFO);
        Connection conn = connect();
        try {
            String sql = "SELECT CODE, NUM FROM CODES WHERE CODE >= ? AND NUM IS NOT NULL ORDER BY CODE";
            // The true flag asks for a scrollable statement, which the result set type check and
            // rs.last below confirm.
            PreparedStatement ps = new LogPreparedStatement("codes", sql, ConnectionUtil.prepareStatement(conn, sql, true));
            assertEquals(ResultSet.TYPE_SCROLL_INSENSITIVE, ps.getResultSetType());
            ps.setString(1, "A");
            ResultSet rs = ps.executeQuery();
            assertTrue(rs.last());
            assertEquals("C", rs.getString(1));
            rs.close();
            // setNString must be logged with its value filled in, just as setString is.
            ps.setNString(1, "B");
            rs = ps.executeQuery();
            assertTrue(rs.next());
            assertEquals(new Long(3), JDBCUtil.getLongObj(rs, "NUM"));
            ps.close();
            assertTrue(ps.isClosed());
            // Without the flag the statement is forward only.
            assertEquals(ResultSet.TYPE_FORWARD_ONLY, ConnectionUtil.prepareStatement(conn, sql).getResultSetType());
        } finally {
            conn.close();
            // Detaching the appender and clearing the level stop the shared logger from writing
            // into this buffer in later tests.
            LogPreparedStatement.LOG.removeAppender(appender);
            LogPreparedStatement.LOG.setLevel(null);
        }
        String log = out.toString();
        // Each execution is logged with its bound value quoted in place of ?, and closing is
        // logged as an action.
        assertTrue(log, log.contains("WHERE CODE >= 'A' AND"));
        assertTrue(log, log.contains("WHERE CODE >= 'B' AND"));
        assertTrue(log, log.contains("Action : close"));
    }

    @Test
    public void nullNumbersTimestampsAndBatchResults() throws Exception {
        Connection conn = connect();
        try {
            // D is NUM times 1.5, so Apple gives 1 and 1.5, and Banana's null gives null in both
            // columns.
            ResultSet rs = conn.createStatement().executeQuery("SELECT NUM, NUM * 1.5 D FROM CODES ORDER BY CODE");
            rs.next();
            assertEquals(new Long(1), JDBCUtil.getLongObj(rs, 1));
            assertEquals(new Double(1.5), JDBCUtil.getDoubleObj(rs, "D"));
            rs.next();
            // SQL NULL comes back as null, not 0, by column name or by index.
            assertNull(JDBCUtil.getLongObj(rs, "NUM"));
            assertNull(JDBCUtil.getDoubleObj(rs, 2));
        } finally {
            conn.close();
        }
        // The default pattern parses both the 14-digit and the 8-digit form and formats back to 14
        // digits. 20240229 is a leap day, so it must parse as February 29.
        Timestamp ts = JDBCUtil.getTimestamp("20240229131415");
        assertEquals("20240229131415", JDBCUtil.getTimestampStr(ts));
        assertEquals("2024-02-29", JDBCUtil.getTimestampStr(JDBCUtil.getTimestamp("20240229"), "yyyy-MM-dd"));
        assertEquals("1314", JDBCUtil.getTimestampStr(JDBCUtil.getTimestamp("13:14", "HH:mm"), "HHmm"));
        // A blank string yields null, not an exception.
        assertNull(JDBCUtil.getTimestamp(" "));

        // SUCCESS_NO_INFO and 0 count as success. With an expected count the array must hold that
        // many entries, so ok passes with 3 and fails with 2.
        int[] ok = {1, Statement.SUCCESS_NO_INFO, 0};
        int[] failed = {1, Statement.EXECUTE_FAILED, 1, Statement.EXECUTE_FAILED};
        assertTrue(JDBCUtil.isBatchSuccess(ok, 3));
        assertFalse(JDBCUtil.isBatchSuccess(ok, 2));
        assertFalse(JDBCUtil.isBatchSuccess(failed));
        // An empty result array is not a success.
        assertFalse(JDBCUtil.isBatchSuccess(new int[0]));
        // Indexes are zero-based, so failed fails at 1 and 3, and the first failure is 1.
        assertEquals(1, JDBCUtil.firstBatchFail(failed));
        assertArrayEquals(new int[] {1, 3}, JDBCUtil.whichBatchFail(failed));
        assertArrayEquals(new int[0], JDBCUtil.whichBatchFail(ok));
    }

    @Test
    public void defaultPatternsServeManyThreads() throws Exception {
        // A one-element array lets the anonymous threads add to a shared count of wrong round
        // trips and exceptions.
        final int[] wrong = new int[1];
        Thread[] threads = new Thread[4];
        for (int i = 0; i < threads.length; i++) {
            // Each thread gets its own 14-digit value. For i = 0 the pieces 20, 10, 01, 10, 00,
            // 30, 40 give 20100110003040, and for i = 3 they give 20130413033343.
            final String date = "20" + (10 + i) + "0" + (i + 1) + "1" + i + "0" + i + "3" + i + "4" + i;
            threads[i] = new Thread() {
                public void run() {
                    for (int j = 0; j < 2000; j++) {
                        try {
                            // Parsing and formatting run concurrently on the default patterns 2000
                            // times per thread. Any mismatch or runtime exception raises the
                            // count.
                            if (!date.equals(JDBCUtil.getTimestampStr(JDBCUtil.getTimestamp(date)))) wrong[0]++;
                        } catch (RuntimeException e) {
                            wrong[0]++;
                        }
                    }
                }
            };
            threads[i].start();
        }
        // All threads must finish before the count is read.
        for (int i = 0; i < threads.length; i++) threads[i].join();
        assertEquals(0, wrong[0]);
    }
}
