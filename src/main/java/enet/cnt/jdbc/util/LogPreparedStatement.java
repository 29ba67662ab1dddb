/*
 * Wraps a driver PreparedStatement, records each bound parameter value in a map keyed by its
 * 1-based index, and writes a log block to the "sqlMonitor" logger before each execute, update,
 * query, batch or close call is passed on. For the statement's own query, the logged text has
 * every placeholder replaced by its recorded value, so the entry reads like the SQL that runs.
 * Setters update the map and then delegate. clearParameters, addBatch, clearBatch and close empty
 * the map. Calls that neither bind nor run SQL go straight to the delegate with no logging.
 */
package enet.cnt.jdbc.util;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLXML;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * This class implements the <code>PreparedStatement</code>
 * interface by delegating all the jobs to an underlying
 * <code>PreparedStatement</code> implementation. This class
 * also maintains a <code>Logger</code> to log all the database
 * operations performed via the statement.
 */
public class LogPreparedStatement implements PreparedStatement
{
	/**
	 * The <code>log4j</code> <code>Logger</code> named
	 * "sqlMonitor" to which all the statement activity is logged.
	 */
    public static final Logger LOG = Logger.getLogger("sqlMonitor");
    /**
     * Platform line separator, used between the lines of each log block so the entry matches the
     * host's line endings.
     */
    private static final String LINE = System.getProperty("line.separator");
    /**
     * Class-wide counter shared by every instance; each constructor takes its current value and
     * then increments it, so the first wrapped statement gets suffix 0.
     */
    private static long cnt = 0;

    /**
     * Built once in the constructor; for example, id "orders" with the counter at 3 gives
     * "orders-3", which tags every log block of this statement.
     */
    private String queryId;
    /**
     * SQL text given at creation, with ? placeholders; when null, doLog(String) prints the header
     * but no query body.
     */
    private String pquery;
    private PreparedStatement pstmt;
	/**
	 * Integer parameter index mapped to the last value bound there; a key mapped to null (from
	 * setNull or a null argument) is kept apart from a missing key by containsKey in doLog.
	 */
	private HashMap params;

	/**
	 * Constructs a LogPreparedStatement for the specified
	 * <code>PreparedStatement</code> implementation.
	 * The given ID, suffixed with a running counter, is used
	 * to identify this statement in the log.
	 * 
	 * @param id The ID prefix used in the log
	 * @param query The Query used while creating this Statement.
	 * @param pstmt <code>PreparedStatement</code> for all
	 * the operations.
	 */
	public LogPreparedStatement (String id, String query, PreparedStatement pstmt) {
		super();
		// The post-increment hands the old counter value to this statement and leaves the next
		// value for the next one.
		this.queryId = new StringBuffer().append(id).append("-").append(cnt ++).toString();
		this.pquery = query;
		this.pstmt = pstmt;
		this.params = new HashMap();
	}

	// private methods for logging and code-reuse
    private void doLog(String action) {
        // Builds one multi-line block (ID, action, query) and logs it with a single info call, so
        // the lines stay together in the output.
        StringBuffer sb = new StringBuffer();
        sb.append(LINE);
        sb.append("ID     : ").append(queryId).append(LINE);
        sb.append("Action : ").append(action).append(LINE);
        sb.append("Query  :").append(LINE);
        if (pquery != null) {
			// With no values recorded the query is printed exactly as given, placeholders
			// included.
			if (params.size() == 0) {
				sb.append(pquery).append(LINE);
			}
			else {
				// The limit of -1 keeps trailing empty strings: "a=? and b=?" splits into ["a=", "
				// and b=", ""], three pieces for two placeholders, whereas the default split would
				// drop the last "" and lose the second placeholder. Every question mark in the
				// text is treated as a placeholder.
				String[] qs = pquery.split("\\?", -1);
				// Number of placeholders, one less than the number of pieces; a query with no ?
				// gives 0, so the loop is skipped and only qs[0] is printed.
				int to = qs.length - 1;
				for (int i = 0; i < to; i ++) {
					sb.append(qs[i]);
					// Piece i comes before placeholder i+1, matching JDBC's 1-based parameter
					// indexes.
					Integer key = new Integer (i + 1);
					Object param = params.get(key);
					// A null value means either an explicit null binding (printed [NULL]) or no
					// binding since the last clear (printed [NotAssgin]).
					if (param == null) {
						if (params.containsKey(key))
							sb.append("[NULL]");
						else
							sb.append("[NotAssgin]");
					}
					else if (param instanceof Number)
						sb.append(param.toString());
					else
						sb.append("'").append(param.toString()).append("'");
				}
				// Text after the last placeholder, which is "" when the query ends with one.
				sb.append(qs[to]);
			}
		}
        LOG.info(sb.toString());
    }

    /**
     * Logs SQL passed straight to an execute-style call, verbatim and without parameter
     * substitution, since the map applies only to the prepared query.
     */
    private void doLog(String action, String query) {
        StringBuffer sb = new StringBuffer();
    	sb.append(LINE);
        sb.append("ID     : ").append(queryId).append(LINE);
        sb.append("Action : ").append(action).append(LINE);
        sb.append("Query  :").append(LINE);
		sb.append(query);
        LOG.info(sb.toString());
    }

    /**
     * Like the two-argument form, with an Extra line that carries the key-generation argument of
     * the calling method.
     */
    private void doLog(String action, String query, String extra) {
        StringBuffer sb = new StringBuffer();
    	sb.append(LINE);
        sb.append("ID     : ").append(queryId).append(LINE);
        sb.append("Action : ").append(action).append(LINE);
        sb.append("Extra  : ").append(extra).append(LINE);
        sb.append("Query  :").append(LINE);
		sb.append(query);
        LOG.info(sb.toString());
    }

    /**
     * Header-only entry with no query section, used where no SQL text applies: close, clearBatch
     * and executeBatch.
     */
    private void doJustLog(String action) {
        StringBuffer sb = new StringBuffer();
    	sb.append(LINE);
        sb.append("ID     : ").append(queryId).append(LINE);
        sb.append("Action : ").append(action);
        LOG.info(sb.toString());
    }

	// methods are delegated to the actual statement, just
	// make an entry to the log
	public ResultSet executeQuery() throws SQLException {
		// Logging happens before delegation, so the entry is written even if the driver then
		// throws; the map is not cleared, so running again with the same bindings logs the same
		// values.
		doLog("query");
		return pstmt.executeQuery();
	}
	public int executeUpdate() throws SQLException {
		doLog("update");
		return pstmt.executeUpdate();
	}
	public void setNull(int parameterIndex, int sqlType) throws SQLException {
		// Stores a present key with a null value so doLog prints [NULL] rather than [NotAssgin].
		params.put(new Integer(parameterIndex), null);
		pstmt.setNull(parameterIndex, sqlType);
	}
	public void setBoolean(int parameterIndex, boolean x) throws SQLException {
		// The map is written before the delegate call, so a value the driver rejects still shows
		// in later log entries.
		params.put(new Integer(parameterIndex), new Boolean(x));
		pstmt.setBoolean(parameterIndex, x);
	}
	public void setByte(int parameterIndex, byte x) throws SQLException {
		params.put(new Integer(parameterIndex), new Byte(x));
		pstmt.setByte(parameterIndex, x);
	}
	public void setShort(int parameterIndex, short x) throws SQLException {
		params.put(new Integer(parameterIndex), new Short(x));
		pstmt.setShort(parameterIndex, x);
	}
	public void setInt(int parameterIndex, int x) throws SQLException {
		params.put(new Integer(parameterIndex), new Integer(x));
		pstmt.setInt(parameterIndex, x);
	}
	public void setLong(int parameterIndex, long x) throws SQLException {
		params.put(new Integer(parameterIndex), new Long(x));
		pstmt.setLong(parameterIndex, x);
	}
	public void setFloat(int parameterIndex, float x) throws SQLException {
		params.put(new Integer(parameterIndex), new Float(x));
		pstmt.setFloat(parameterIndex, x);
	}
	public void setDouble(int parameterIndex, double x) throws SQLException {
		params.put(new Integer(parameterIndex), new Double(x));
		pstmt.setDouble(parameterIndex, x);
	}
	public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
		params.put(new Integer(parameterIndex), x);
		pstmt.setBigDecimal(parameterIndex, x);
	}
	public void setString(int parameterIndex, String x) throws SQLException {
		params.put(new Integer(parameterIndex), x);
		pstmt.setString(parameterIndex, x);
	}
	public void setBytes(int parameterIndex, byte[] x) throws SQLException {
		// The array itself is stored; doLog prints it with the default array toString, which shows
		// type and identity hash, not the bytes.
		params.put(new Integer(parameterIndex), x);
		pstmt.setBytes(parameterIndex, x);
	}
	public void setDate(int parameterIndex, Date x) throws SQLException {
		params.put(new Integer(parameterIndex), x);
		pstmt.setDate(parameterIndex, x);
	}
	public void setTime(int parameterIndex, Time x) throws SQLException {
		params.put(new Integer(parameterIndex), x);
		pstmt.setTime(parameterIndex, x);
	}
	public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
		params.put(new Integer(parameterIndex), x);
		pstmt.setTimestamp(parameterIndex, x);
	}
	public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException {
		// The stream object is stored but never read by the logger, so the logged text is the
		// stream's toString, not its content.
		params.put(new Integer(parameterIndex), x);
		pstmt.setAsciiStream(parameterIndex, x, length);
	}
	public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException {
		params.put(new Integer(parameterIndex), x);
		pstmt.setUnicodeStream(parameterIndex, x, length);
	}
	public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException {
		params.put(new Integer(parameterIndex), x);
		pstmt.setBinaryStream(parameterIndex, x, length);
	}
	public void clearParameters() throws SQLException {
		// After this, every placeholder logs as [NotAssgin] until it is bound again.
		params.clear();
		pstmt.clearParameters();
	}
	public void setObject(int parameterIndex, Object x, int targetSqlType, int scale) throws SQLException {
		// The logged form depends on the Java type of x, not on targetSqlType: a Number prints
		// bare even when bound as a character type.
		params.put(new Integer(parameterIndex), x);
		pstmt.setObject(parameterIndex, x, targetSqlType, scale);
	}
	public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
		params.put(new Integer(parameterIndex), x);
		pstmt.setObject(parameterIndex, x, targetSqlType);
	}
	public void setObject(int parameterIndex, Object x) throws SQLException {
		params.put(new Integer(parameterIndex), x);
		pstmt.setObject(parameterIndex, x);
	}
	public boolean execute() throws SQLException {
		doLog("execute");
		return pstmt.execute();
	}
	public void addBatch() throws SQLException {
		// Logs this row's bindings before clearing, so each addBatch gives its own entry; any
		// placeholder not set again for the next row then logs as [NotAssgin].
		doLog("addBatch");
		params.clear();
		pstmt.addBatch();
	}
	public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException {
		params.put(new Integer(parameterIndex), reader);
		pstmt.setCharacterStream(parameterIndex, reader, length);
	}
	public void setRef(int i, Ref x) throws SQLException {
		// Same record-then-delegate pattern as the other setters, keyed by i.
		params.put(new Integer(i), x);
		pstmt.setRef(i, x);
	}
	public void setBlob(int i, Blob x) throws SQLException {
		params.put(new Integer(i), x);
		pstmt.setBlob(i, x);
	}
	public void setClob(int i, Clob x) throws SQLException {
		params.put(new Integer(i), x);
		pstmt.setClob(i, x);
	}
	public void setArray(int i, Array x) throws SQLException {
		params.put(new Integer(i), x);
		pstmt.setArray(i, x);
	}
	public ResultSetMetaData getMetaData() throws SQLException {
		// Metadata calls are not logged and do not touch the map.
		return pstmt.getMetaData();
	}
	public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException {
		params.put(new Integer(parameterIndex), x);
		pstmt.setDate(parameterIndex, x, cal);
	}
	public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException {
		params.put(new Integer(parameterIndex), x);
		pstmt.setTime(parameterIndex, x, cal);
	}
	public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException {
		params.put(new Integer(parameterIndex), x);
		pstmt.setTimestamp(parameterIndex, x, cal);
	}
	public void setNull(int paramIndex, int sqlType, String typeName) throws SQLException {
		params.put(new Integer(paramIndex), null);
		pstmt.setNull(paramIndex, sqlType, typeName);
	}
	public void setURL(int parameterIndex, URL x) throws SQLException {
		params.put(new Integer(parameterIndex), x);
		pstmt.setURL(parameterIndex, x);
	}
	public ParameterMetaData getParameterMetaData() throws SQLException {
		return pstmt.getParameterMetaData();
	}
	public ResultSet executeQuery(String sql) throws SQLException {
		// Logs the given sql under the action name "execQuery", which differs from the "query"
		// used by the no-argument form.
		doLog("execQuery", sql);
		return pstmt.executeQuery(sql);
	}
	public int executeUpdate(String sql) throws SQLException {
		// The action name "update" matches the prepared-query form, so the Query section shows
		// which SQL ran.
		doLog("update", sql);
		return pstmt.executeUpdate(sql);
	}
	public void close() throws SQLException {
		// Logs first, then clears the map and closes the delegate; the delegate reference is kept,
		// so later calls still reach the closed statement.
		doJustLog("close");
		params.clear();
		pstmt.close();
	}
	public int getMaxFieldSize() throws SQLException {
		// This getter and the plain setters and getters that follow delegate directly with no
		// logging.
		return pstmt.getMaxFieldSize();
	}
	public void setMaxFieldSize(int max) throws SQLException {
		pstmt.setMaxFieldSize(max);
	}
	public int getMaxRows() throws SQLException {
		return pstmt.getMaxRows();
	}
	public void setMaxRows(int max) throws SQLException {
		pstmt.setMaxRows(max);
	}
	public void setEscapeProcessing(boolean enable) throws SQLException {
		pstmt.setEscapeProcessing(enable);
	}
	public int getQueryTimeout() throws SQLException {
		return pstmt.getQueryTimeout();
	}
	public void setQueryTimeout(int seconds) throws SQLException {
		pstmt.setQueryTimeout(seconds);
	}
	public void cancel() throws SQLException {
		pstmt.cancel();
	}
	public SQLWarning getWarnings() throws SQLException {
		return pstmt.getWarnings();
	}
	public void clearWarnings() throws SQLException {
		pstmt.clearWarnings();
	}
	public void setCursorName(String name) throws SQLException {
		pstmt.setCursorName(name);
	}
	public boolean execute(String sql) throws SQLException {
		doLog("execute", sql);
		return pstmt.execute(sql);
	}
	public ResultSet getResultSet() throws SQLException {
		return pstmt.getResultSet();
	}
	public int getUpdateCount() throws SQLException {
		return pstmt.getUpdateCount();
	}
	public boolean getMoreResults() throws SQLException {
		return pstmt.getMoreResults();
	}
	public void setFetchDirection(int direction) throws SQLException {
		pstmt.setFetchDirection(direction);
	}
	public int getFetchDirection() throws SQLException {
		return pstmt.getFetchDirection();
	}
	public void setFetchSize(int rows) throws SQLException {
		pstmt.setFetchSize(rows);
	}
	public int getFetchSize() throws SQLException {
		return pstmt.getFetchSize();
	}
	public int getResultSetConcurrency() throws SQLException {
		return pstmt.getResultSetConcurrency();
	}
	public int getResultSetType() throws SQLException {
		return pstmt.getResultSetType();
	}
	public void addBatch(String sql) throws SQLException {
		// Logs the given SQL only; the parameter map is left alone.
		doLog("addBatch", sql);
		pstmt.addBatch(sql);
	}
	public void clearBatch() throws SQLException {
		// Also clears the parameter map, so bindings set before the clear are not shown in later
		// entries.
		doJustLog("clearBatch");
		params.clear();
		pstmt.clearBatch();
	}
	public int[] executeBatch() throws SQLException {
		// Only the action is logged here; the row contents were logged by each addBatch call.
		doJustLog("executeBatch");
		return pstmt.executeBatch();
	}
	public Connection getConnection() throws SQLException {
		return pstmt.getConnection();
	}
	public boolean getMoreResults(int current) throws SQLException {
		return pstmt.getMoreResults(current);
	}
	public ResultSet getGeneratedKeys() throws SQLException {
		return pstmt.getGeneratedKeys();
	}
	public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
		// The Extra line shows the key-generation flag as its decimal value.
		doLog("update", sql, String.valueOf(autoGeneratedKeys));
		return pstmt.executeUpdate(sql, autoGeneratedKeys);
	}
	public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {
		// The Extra line shows the array's default toString (type and identity hash), not its
		// elements; a null array throws NullPointerException here before the delegate is called.
		doLog("update", sql, columnIndexes.toString());
		return pstmt.executeUpdate(sql, columnIndexes);
	}
	public int executeUpdate(String sql, String[] columnNames) throws SQLException {
		// Same as the int[] form: default array toString in Extra, and a null array fails before
		// delegation.
		doLog("update", sql, columnNames.toString());
		return pstmt.executeUpdate(sql, columnNames);
	}
	public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
		// Logged as "execute" with the flag in Extra, then delegated.
		doLog("execute", sql, String.valueOf(autoGeneratedKeys));
		return pstmt.execute(sql, autoGeneratedKeys);
	}
	public boolean execute(String sql, int[] columnIndexes) throws SQLException {
		// Same array handling as executeUpdate(String, int[]).
		doLog("execute", sql, columnIndexes.toString());
		return pstmt.execute(sql, columnIndexes);
	}
	public boolean execute(String sql, String[] columnNames) throws SQLException {
		// Same array handling as executeUpdate(String, String[]).
		doLog("execute", sql, columnNames.toString());
		return pstmt.execute(sql, columnNames);
	}
	public int getResultSetHoldability() throws SQLException {
		// Delegated without logging, like the other getters.
		return pstmt.getResultSetHoldability();
	}

	// JDBC 4 members
	public void setRowId(int parameterIndex, RowId x) throws SQLException {
		// The JDBC 4 setters follow the same rule: record the value under its index, then
		// delegate.
		params.put(new Integer(parameterIndex), x);
		pstmt.setRowId(parameterIndex, x);
	}
	public void setNString(int parameterIndex, String value) throws SQLException {
		// Stored as a String, so doLog quotes it just like setString.
		params.put(new Integer(parameterIndex), value);
		pstmt.setNString(parameterIndex, value);
	}
	public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException {
		// The Reader is stored, not read, so logging does not consume characters meant for the
		// driver.
		params.put(new Integer(parameterIndex), value);
		pstmt.setNCharacterStream(parameterIndex, value, length);
	}
	public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException {
		params.put(new Integer(parameterIndex), value);
		pstmt.setNCharacterStream(parameterIndex, value);
	}
	public void setNClob(int parameterIndex, NClob value) throws SQLException {
		params.put(new Integer(parameterIndex), value);
		pstmt.setNClob(parameterIndex, value);
	}
	public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException {
		// Keyed the same way as setNClob(int, NClob), so a later binding at the same index
		// replaces this entry.
		params.put(new Integer(parameterIndex), reader);
		pstmt.setNClob(parameterIndex, reader, length);
	}
	public void setNClob(int parameterIndex, Reader reader) throws SQLException {
		params.put(new Integer(parameterIndex), reader);
		pstmt.setNClob(parameterIndex, reader);
	}
	public void setClob(int parameterIndex, Reader reader, long length) throws SQLException {
		params.put(new Integer(parameterIndex), reader);
		pstmt.setClob(parameterIndex, reader, length);
	}
	public void setClob(int parameterIndex, Reader reader) throws SQLException {
		params.put(new Integer(parameterIndex), reader);
		pstmt.setClob(parameterIndex, reader);
	}
	public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException {
		// Stream-based blob bindings log the stream's toString, as with setBinaryStream.
		params.put(new Integer(parameterIndex), inputStream);
		pstmt.setBlob(parameterIndex, inputStream, length);
	}
	public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException {
		params.put(new Integer(parameterIndex), inputStream);
		pstmt.setBlob(parameterIndex, inputStream);
	}
	public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException {
		// The SQLXML object is logged quoted via its toString.
		params.put(new Integer(parameterIndex), xmlObject);
		pstmt.setSQLXML(parameterIndex, xmlObject);
	}
	public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException {
		params.put(new Integer(parameterIndex), x);
		pstmt.setAsciiStream(parameterIndex, x, length);
	}
	public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException {
		params.put(new Integer(parameterIndex), x);
		pstmt.setAsciiStream(parameterIndex, x);
	}
	public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException {
		params.put(new Integer(parameterIndex), x);
		pstmt.setBinaryStream(parameterIndex, x, length);
	}
	public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException {
		params.put(new Integer(parameterIndex), x);
		pstmt.setBinaryStream(parameterIndex, x);
	}
	public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException {
		params.put(new Integer(parameterIndex), reader);
		pstmt.setCharacterStream(parameterIndex, reader, length);
	}
	public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException {
		params.put(new Integer(parameterIndex), reader);
		pstmt.setCharacterStream(parameterIndex, reader);
	}
	public boolean isClosed() throws SQLException {
		// Reports the delegate's state; the wrapper keeps no closed flag of its own.
		return pstmt.isClosed();
	}
	public void setPoolable(boolean poolable) throws SQLException {
		pstmt.setPoolable(poolable);
	}
	public boolean isPoolable() throws SQLException {
		return pstmt.isPoolable();
	}
	public void closeOnCompletion() throws SQLException {
		// Handled by the delegate alone; no log entry is written and the map is not touched.
		pstmt.closeOnCompletion();
	}
	public boolean isCloseOnCompletion() throws SQLException {
		return pstmt.isCloseOnCompletion();
	}
	public Object unwrap(Class iface) throws SQLException {
		// If the wrapper itself is an instance of iface (for example PreparedStatement.class), the
		// wrapper is returned rather than the driver's statement; otherwise the delegate's unwrap
		// decides.
		return iface.isInstance(this) ? this : pstmt.unwrap(iface);
	}
	public boolean isWrapperFor(Class iface) throws SQLException {
		// True when the wrapper implements iface, otherwise whatever the delegate reports.
		return iface.isInstance(this) || pstmt.isWrapperFor(iface);
	}
}
