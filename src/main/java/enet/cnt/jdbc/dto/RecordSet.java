/*
 * Copies a query's rows into memory so they can be read, scrolled and changed after the database
 * side is gone, and presents them as an ordinary ResultSet. The public constructor fills a
 * CachedRowSet from the source and keeps it in rs. Every ResultSet method then forwards to rs
 * unchanged, except unwrap and isWrapperFor, which first check this object. Subclasses may use the
 * protected constructor and set rs themselves, so the same forwarding methods serve both a
 * detached copy and a live cursor. Callers use it like any ResultSet: next() first, then getters,
 * then close().
 */
package enet.cnt.jdbc.dto;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

/**
 * A ResultSet whose rows stay readable after its statement and connection are closed: the rows
 * are copied into a CachedRowSet when it is made, and every call goes to the ResultSet it holds.
 */
public class RecordSet implements ResultSet {

	/** the ResultSet every call is passed on to */
	protected ResultSet rs;

	/**
	 * Copies all rows of the given ResultSet, which may be closed afterwards.
	 *
	 * @param src rows to copy
	 * @throws SQLException if the rows can't be read
	 */
	public RecordSet(ResultSet src) throws SQLException {
		// RowSetProvider.newFactory() looks up the configured RowSetFactory and falls back to the
		// JDK's own when none is set, so the copy behaves as that factory's CachedRowSet does.
		CachedRowSet crs = RowSetProvider.newFactory().createCachedRowSet();
		// populate walks src by calling next() until it runs out, so rows the caller has already
		// stepped past are not copied; pass src before moving its cursor. The column metadata is
		// copied too, and getMetaData later answers from it. Afterwards the copy's cursor sits
		// before its first row, so the first next() on the RecordSet gives the first copied row.
		crs.populate(src);
		// rs is set only after populate returns, so if reading src throws, the constructor fails
		// and no half-filled RecordSet exists. For example, a source of three rows gives a copy
		// whose next() answers true three times and then false.
		this.rs = crs;
	}

	/**
	 * For subclasses that pass calls on to a ResultSet of their own.
	 */
	protected RecordSet() {
	}

	/**
	 * Moves through the copied rows in memory, with no query or connection involved, so it still
	 * works after src's statement is closed. It returns false once past the last row, and on an
	 * empty copy it returns false on the first call.
	 */
	public boolean next() throws SQLException {
		return rs.next();
	}
	/**
	 * Closes only the held set. With the public constructor that set is the copy, so src is
	 * unaffected and whoever opened it must close it. Subclasses that hold a live set close that
	 * set here.
	 */
	public void close() throws SQLException {
		rs.close();
	}
	/**
	 * Describes the last getter called on rs, so it must follow a getter on the same row;
	 * SilentResultSet widens it with its own failure flag.
	 */
	public boolean wasNull() throws SQLException {
		return rs.wasNull();
	}
	/**
	 * Column indexes are 1-based as in any ResultSet, so index 1 is the first column of the query.
	 */
	public String getString(int columnIndex) throws SQLException {
		return rs.getString(columnIndex);
	}
	public boolean getBoolean(int columnIndex) throws SQLException {
		return rs.getBoolean(columnIndex);
	}
	public byte getByte(int columnIndex) throws SQLException {
		return rs.getByte(columnIndex);
	}
	public short getShort(int columnIndex) throws SQLException {
		return rs.getShort(columnIndex);
	}
	public int getInt(int columnIndex) throws SQLException {
		return rs.getInt(columnIndex);
	}
	public long getLong(int columnIndex) throws SQLException {
		return rs.getLong(columnIndex);
	}
	public float getFloat(int columnIndex) throws SQLException {
		return rs.getFloat(columnIndex);
	}
	public double getDouble(int columnIndex) throws SQLException {
		return rs.getDouble(columnIndex);
	}
	/**
	 * This scale overload and getUnicodeStream are deprecated in JDBC but still belong to the
	 * interface, so they are forwarded like the rest.
	 */
	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
		return rs.getBigDecimal(columnIndex, scale);
	}
	public byte[] getBytes(int columnIndex) throws SQLException {
		return rs.getBytes(columnIndex);
	}
	public Date getDate(int columnIndex) throws SQLException {
		return rs.getDate(columnIndex);
	}
	public Time getTime(int columnIndex) throws SQLException {
		return rs.getTime(columnIndex);
	}
	public Timestamp getTimestamp(int columnIndex) throws SQLException {
		return rs.getTimestamp(columnIndex);
	}
	public InputStream getAsciiStream(int columnIndex) throws SQLException {
		return rs.getAsciiStream(columnIndex);
	}
	public InputStream getUnicodeStream(int columnIndex) throws SQLException {
		return rs.getUnicodeStream(columnIndex);
	}
	public InputStream getBinaryStream(int columnIndex) throws SQLException {
		return rs.getBinaryStream(columnIndex);
	}
	/**
	 * Labels are resolved through the held set's metadata, so a label must match a column name or
	 * alias of the query that produced src.
	 */
	public String getString(String columnLabel) throws SQLException {
		return rs.getString(columnLabel);
	}
	public boolean getBoolean(String columnLabel) throws SQLException {
		return rs.getBoolean(columnLabel);
	}
	public byte getByte(String columnLabel) throws SQLException {
		return rs.getByte(columnLabel);
	}
	public short getShort(String columnLabel) throws SQLException {
		return rs.getShort(columnLabel);
	}
	public int getInt(String columnLabel) throws SQLException {
		return rs.getInt(columnLabel);
	}
	public long getLong(String columnLabel) throws SQLException {
		return rs.getLong(columnLabel);
	}
	public float getFloat(String columnLabel) throws SQLException {
		return rs.getFloat(columnLabel);
	}
	public double getDouble(String columnLabel) throws SQLException {
		return rs.getDouble(columnLabel);
	}
	public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
		return rs.getBigDecimal(columnLabel, scale);
	}
	public byte[] getBytes(String columnLabel) throws SQLException {
		return rs.getBytes(columnLabel);
	}
	public Date getDate(String columnLabel) throws SQLException {
		return rs.getDate(columnLabel);
	}
	public Time getTime(String columnLabel) throws SQLException {
		return rs.getTime(columnLabel);
	}
	public Timestamp getTimestamp(String columnLabel) throws SQLException {
		return rs.getTimestamp(columnLabel);
	}
	public InputStream getAsciiStream(String columnLabel) throws SQLException {
		return rs.getAsciiStream(columnLabel);
	}
	public InputStream getUnicodeStream(String columnLabel) throws SQLException {
		return rs.getUnicodeStream(columnLabel);
	}
	public InputStream getBinaryStream(String columnLabel) throws SQLException {
		return rs.getBinaryStream(columnLabel);
	}
	public SQLWarning getWarnings() throws SQLException {
		return rs.getWarnings();
	}
	public void clearWarnings() throws SQLException {
		rs.clearWarnings();
	}
	public String getCursorName() throws SQLException {
		return rs.getCursorName();
	}
	/**
	 * For the copy, this is the metadata populate took from src, so the column count, names and
	 * types stay available after src is closed.
	 */
	public ResultSetMetaData getMetaData() throws SQLException {
		return rs.getMetaData();
	}
	public Object getObject(int columnIndex) throws SQLException {
		return rs.getObject(columnIndex);
	}
	public Object getObject(String columnLabel) throws SQLException {
		return rs.getObject(columnLabel);
	}
	/**
	 * Turns a label into the 1-based index that the int overloads take, and throws SQLException
	 * for a label the query does not have.
	 */
	public int findColumn(String columnLabel) throws SQLException {
		return rs.findColumn(columnLabel);
	}
	public Reader getCharacterStream(int columnIndex) throws SQLException {
		return rs.getCharacterStream(columnIndex);
	}
	public Reader getCharacterStream(String columnLabel) throws SQLException {
		return rs.getCharacterStream(columnLabel);
	}
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		return rs.getBigDecimal(columnIndex);
	}
	public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
		return rs.getBigDecimal(columnLabel);
	}
	/**
	 * The position queries and moves below need a scrollable set. A CachedRowSet is
	 * scroll-insensitive by default, so first, last, absolute and previous work on the copy even
	 * when src was forward-only.
	 */
	public boolean isBeforeFirst() throws SQLException {
		return rs.isBeforeFirst();
	}
	public boolean isAfterLast() throws SQLException {
		return rs.isAfterLast();
	}
	public boolean isFirst() throws SQLException {
		return rs.isFirst();
	}
	public boolean isLast() throws SQLException {
		return rs.isLast();
	}
	public void beforeFirst() throws SQLException {
		rs.beforeFirst();
	}
	public void afterLast() throws SQLException {
		rs.afterLast();
	}
	public boolean first() throws SQLException {
		return rs.first();
	}
	public boolean last() throws SQLException {
		return rs.last();
	}
	/**
	 * Gives the 1-based number of the current row, or 0 when the cursor is before the first row or
	 * after the last.
	 */
	public int getRow() throws SQLException {
		return rs.getRow();
	}
	/**
	 * A positive count counts from the start and a negative one from the end. On a five-row copy,
	 * absolute(2) lands on row 2, absolute(-1) lands on row 5, and absolute(0) moves before the
	 * first row.
	 */
	public boolean absolute(int rows) throws SQLException {
		return rs.absolute(rows);
	}
	/**
	 * Moves by an offset from the current row, so relative(-1) from row 3 gives row 2.
	 */
	public boolean relative(int rows) throws SQLException {
		return rs.relative(rows);
	}
	public boolean previous() throws SQLException {
		return rs.previous();
	}
	public void setFetchDirection(int direction) throws SQLException {
		rs.setFetchDirection(direction);
	}
	public int getFetchDirection() throws SQLException {
		return rs.getFetchDirection();
	}
	/**
	 * Only passes the hint on to rs; for the copy, populate has already read every row.
	 */
	public void setFetchSize(int rows) throws SQLException {
		rs.setFetchSize(rows);
	}
	public int getFetchSize() throws SQLException {
		return rs.getFetchSize();
	}
	/**
	 * Answers for the held set, so the copy reports its own type and concurrency, not those of
	 * src.
	 */
	public int getType() throws SQLException {
		return rs.getType();
	}
	public int getConcurrency() throws SQLException {
		return rs.getConcurrency();
	}
	/**
	 * These ask the held set whether the current row has changed since it was filled.
	 */
	public boolean rowUpdated() throws SQLException {
		return rs.rowUpdated();
	}
	public boolean rowInserted() throws SQLException {
		return rs.rowInserted();
	}
	public boolean rowDeleted() throws SQLException {
		return rs.rowDeleted();
	}
	/**
	 * The update methods change the current row of the held set. On the copy from the public
	 * constructor they change memory only, and nothing in this class writes them back to a
	 * database. Call updateRow before moving off the row, or the held set drops the changes.
	 */
	public void updateNull(int columnIndex) throws SQLException {
		rs.updateNull(columnIndex);
	}
	public void updateBoolean(int columnIndex, boolean x) throws SQLException {
		rs.updateBoolean(columnIndex, x);
	}
	public void updateByte(int columnIndex, byte x) throws SQLException {
		rs.updateByte(columnIndex, x);
	}
	public void updateShort(int columnIndex, short x) throws SQLException {
		rs.updateShort(columnIndex, x);
	}
	public void updateInt(int columnIndex, int x) throws SQLException {
		rs.updateInt(columnIndex, x);
	}
	public void updateLong(int columnIndex, long x) throws SQLException {
		rs.updateLong(columnIndex, x);
	}
	public void updateFloat(int columnIndex, float x) throws SQLException {
		rs.updateFloat(columnIndex, x);
	}
	public void updateDouble(int columnIndex, double x) throws SQLException {
		rs.updateDouble(columnIndex, x);
	}
	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
		rs.updateBigDecimal(columnIndex, x);
	}
	public void updateString(int columnIndex, String x) throws SQLException {
		rs.updateString(columnIndex, x);
	}
	public void updateBytes(int columnIndex, byte[] x) throws SQLException {
		rs.updateBytes(columnIndex, x);
	}
	public void updateDate(int columnIndex, Date x) throws SQLException {
		rs.updateDate(columnIndex, x);
	}
	public void updateTime(int columnIndex, Time x) throws SQLException {
		rs.updateTime(columnIndex, x);
	}
	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
		rs.updateTimestamp(columnIndex, x);
	}
	/**
	 * For ASCII and binary streams the length counts bytes; for readers it counts characters.
	 */
	public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException {
		rs.updateAsciiStream(columnIndex, x, length);
	}
	public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException {
		rs.updateBinaryStream(columnIndex, x, length);
	}
	public void updateCharacterStream(int columnIndex, Reader reader, int length) throws SQLException {
		rs.updateCharacterStream(columnIndex, reader, length);
	}
	/**
	 * For decimal values, scaleOrLength is the number of digits after the point; for streams and
	 * readers it is the length, as ResultSet defines it.
	 */
	public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException {
		rs.updateObject(columnIndex, x, scaleOrLength);
	}
	public void updateObject(int columnIndex, Object x) throws SQLException {
		rs.updateObject(columnIndex, x);
	}
	/**
	 * These are the label forms of the updates above, resolved through the held set's metadata
	 * like the label getters.
	 */
	public void updateNull(String columnLabel) throws SQLException {
		rs.updateNull(columnLabel);
	}
	public void updateBoolean(String columnLabel, boolean x) throws SQLException {
		rs.updateBoolean(columnLabel, x);
	}
	public void updateByte(String columnLabel, byte x) throws SQLException {
		rs.updateByte(columnLabel, x);
	}
	public void updateShort(String columnLabel, short x) throws SQLException {
		rs.updateShort(columnLabel, x);
	}
	public void updateInt(String columnLabel, int x) throws SQLException {
		rs.updateInt(columnLabel, x);
	}
	public void updateLong(String columnLabel, long x) throws SQLException {
		rs.updateLong(columnLabel, x);
	}
	public void updateFloat(String columnLabel, float x) throws SQLException {
		rs.updateFloat(columnLabel, x);
	}
	public void updateDouble(String columnLabel, double x) throws SQLException {
		rs.updateDouble(columnLabel, x);
	}
	public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException {
		rs.updateBigDecimal(columnLabel, x);
	}
	public void updateString(String columnLabel, String x) throws SQLException {
		rs.updateString(columnLabel, x);
	}
	public void updateBytes(String columnLabel, byte[] x) throws SQLException {
		rs.updateBytes(columnLabel, x);
	}
	public void updateDate(String columnLabel, Date x) throws SQLException {
		rs.updateDate(columnLabel, x);
	}
	public void updateTime(String columnLabel, Time x) throws SQLException {
		rs.updateTime(columnLabel, x);
	}
	public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException {
		rs.updateTimestamp(columnLabel, x);
	}
	public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException {
		rs.updateAsciiStream(columnLabel, x, length);
	}
	public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException {
		rs.updateBinaryStream(columnLabel, x, length);
	}
	public void updateCharacterStream(String columnLabel, Reader reader, int length) throws SQLException {
		rs.updateCharacterStream(columnLabel, reader, length);
	}
	public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException {
		rs.updateObject(columnLabel, x, scaleOrLength);
	}
	public void updateObject(String columnLabel, Object x) throws SQLException {
		rs.updateObject(columnLabel, x);
	}
	/**
	 * To add a row, call moveToInsertRow, then the update calls, then insertRow, then
	 * moveToCurrentRow; the held set rejects insertRow when the cursor is not on the insert row.
	 */
	public void insertRow() throws SQLException {
		rs.insertRow();
	}
	public void updateRow() throws SQLException {
		rs.updateRow();
	}
	/**
	 * Removes the current row from the held set; on the copy only memory changes.
	 */
	public void deleteRow() throws SQLException {
		rs.deleteRow();
	}
	public void refreshRow() throws SQLException {
		rs.refreshRow();
	}
	public void cancelRowUpdates() throws SQLException {
		rs.cancelRowUpdates();
	}
	public void moveToInsertRow() throws SQLException {
		rs.moveToInsertRow();
	}
	public void moveToCurrentRow() throws SQLException {
		rs.moveToCurrentRow();
	}
	/**
	 * Answers for the held set. The copy was built from src's rows alone, so do not expect the
	 * Statement that ran src's query here.
	 */
	public Statement getStatement() throws SQLException {
		return rs.getStatement();
	}
	/**
	 * The raw Map here and the raw Class in the last getObject pair still override ResultSet's
	 * generic signatures by erasure. Callers of the Class forms get an Object back and must cast
	 * it.
	 */
	public Object getObject(int columnIndex, Map map) throws SQLException {
		return rs.getObject(columnIndex, map);
	}
	public Ref getRef(int columnIndex) throws SQLException {
		return rs.getRef(columnIndex);
	}
	public Blob getBlob(int columnIndex) throws SQLException {
		return rs.getBlob(columnIndex);
	}
	public Clob getClob(int columnIndex) throws SQLException {
		return rs.getClob(columnIndex);
	}
	public Array getArray(int columnIndex) throws SQLException {
		return rs.getArray(columnIndex);
	}
	public Object getObject(String columnLabel, Map map) throws SQLException {
		return rs.getObject(columnLabel, map);
	}
	public Ref getRef(String columnLabel) throws SQLException {
		return rs.getRef(columnLabel);
	}
	public Blob getBlob(String columnLabel) throws SQLException {
		return rs.getBlob(columnLabel);
	}
	public Clob getClob(String columnLabel) throws SQLException {
		return rs.getClob(columnLabel);
	}
	public Array getArray(String columnLabel) throws SQLException {
		return rs.getArray(columnLabel);
	}
	/**
	 * The Calendar forms use cal's time zone to build the value when the column stores no zone;
	 * the forms without cal use the JVM's default zone.
	 */
	public Date getDate(int columnIndex, Calendar cal) throws SQLException {
		return rs.getDate(columnIndex, cal);
	}
	public Date getDate(String columnLabel, Calendar cal) throws SQLException {
		return rs.getDate(columnLabel, cal);
	}
	public Time getTime(int columnIndex, Calendar cal) throws SQLException {
		return rs.getTime(columnIndex, cal);
	}
	public Time getTime(String columnLabel, Calendar cal) throws SQLException {
		return rs.getTime(columnLabel, cal);
	}
	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
		return rs.getTimestamp(columnIndex, cal);
	}
	public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException {
		return rs.getTimestamp(columnLabel, cal);
	}
	public URL getURL(int columnIndex) throws SQLException {
		return rs.getURL(columnIndex);
	}
	public URL getURL(String columnLabel) throws SQLException {
		return rs.getURL(columnLabel);
	}
	public void updateRef(int columnIndex, Ref x) throws SQLException {
		rs.updateRef(columnIndex, x);
	}
	public void updateRef(String columnLabel, Ref x) throws SQLException {
		rs.updateRef(columnLabel, x);
	}
	public void updateBlob(int columnIndex, Blob x) throws SQLException {
		rs.updateBlob(columnIndex, x);
	}
	public void updateBlob(String columnLabel, Blob x) throws SQLException {
		rs.updateBlob(columnLabel, x);
	}
	public void updateClob(int columnIndex, Clob x) throws SQLException {
		rs.updateClob(columnIndex, x);
	}
	public void updateClob(String columnLabel, Clob x) throws SQLException {
		rs.updateClob(columnLabel, x);
	}
	public void updateArray(int columnIndex, Array x) throws SQLException {
		rs.updateArray(columnIndex, x);
	}
	public void updateArray(String columnLabel, Array x) throws SQLException {
		rs.updateArray(columnLabel, x);
	}
	public RowId getRowId(int columnIndex) throws SQLException {
		return rs.getRowId(columnIndex);
	}
	public RowId getRowId(String columnLabel) throws SQLException {
		return rs.getRowId(columnLabel);
	}
	public void updateRowId(int columnIndex, RowId x) throws SQLException {
		rs.updateRowId(columnIndex, x);
	}
	public void updateRowId(String columnLabel, RowId x) throws SQLException {
		rs.updateRowId(columnLabel, x);
	}
	public int getHoldability() throws SQLException {
		return rs.getHoldability();
	}
	/**
	 * Returns true after close() on this object, because close forwards to the same rs that is
	 * asked here.
	 */
	public boolean isClosed() throws SQLException {
		return rs.isClosed();
	}
	/**
	 * The N forms are the national-character versions of the String, Reader and Clob methods above
	 * and are forwarded the same way.
	 */
	public void updateNString(int columnIndex, String x) throws SQLException {
		rs.updateNString(columnIndex, x);
	}
	public void updateNString(String columnLabel, String x) throws SQLException {
		rs.updateNString(columnLabel, x);
	}
	public void updateNClob(int columnIndex, NClob x) throws SQLException {
		rs.updateNClob(columnIndex, x);
	}
	public void updateNClob(String columnLabel, NClob x) throws SQLException {
		rs.updateNClob(columnLabel, x);
	}
	public NClob getNClob(int columnIndex) throws SQLException {
		return rs.getNClob(columnIndex);
	}
	public NClob getNClob(String columnLabel) throws SQLException {
		return rs.getNClob(columnLabel);
	}
	public SQLXML getSQLXML(int columnIndex) throws SQLException {
		return rs.getSQLXML(columnIndex);
	}
	public SQLXML getSQLXML(String columnLabel) throws SQLException {
		return rs.getSQLXML(columnLabel);
	}
	public void updateSQLXML(int columnIndex, SQLXML x) throws SQLException {
		rs.updateSQLXML(columnIndex, x);
	}
	public void updateSQLXML(String columnLabel, SQLXML x) throws SQLException {
		rs.updateSQLXML(columnLabel, x);
	}
	public String getNString(int columnIndex) throws SQLException {
		return rs.getNString(columnIndex);
	}
	public String getNString(String columnLabel) throws SQLException {
		return rs.getNString(columnLabel);
	}
	public Reader getNCharacterStream(int columnIndex) throws SQLException {
		return rs.getNCharacterStream(columnIndex);
	}
	public Reader getNCharacterStream(String columnLabel) throws SQLException {
		return rs.getNCharacterStream(columnLabel);
	}
	public void updateNCharacterStream(int columnIndex, Reader reader, long length) throws SQLException {
		rs.updateNCharacterStream(columnIndex, reader, length);
	}
	public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
		rs.updateNCharacterStream(columnLabel, reader, length);
	}
	/**
	 * The long-length and length-free stream updates below match the int-length ones. Without a
	 * length, the held set reads the stream to its end.
	 */
	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException {
		rs.updateAsciiStream(columnIndex, x, length);
	}
	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException {
		rs.updateBinaryStream(columnIndex, x, length);
	}
	public void updateCharacterStream(int columnIndex, Reader reader, long length) throws SQLException {
		rs.updateCharacterStream(columnIndex, reader, length);
	}
	public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException {
		rs.updateAsciiStream(columnLabel, x, length);
	}
	public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException {
		rs.updateBinaryStream(columnLabel, x, length);
	}
	public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
		rs.updateCharacterStream(columnLabel, reader, length);
	}
	public void updateBlob(int columnIndex, InputStream x, long length) throws SQLException {
		rs.updateBlob(columnIndex, x, length);
	}
	public void updateBlob(String columnLabel, InputStream x, long length) throws SQLException {
		rs.updateBlob(columnLabel, x, length);
	}
	public void updateClob(int columnIndex, Reader reader, long length) throws SQLException {
		rs.updateClob(columnIndex, reader, length);
	}
	public void updateClob(String columnLabel, Reader reader, long length) throws SQLException {
		rs.updateClob(columnLabel, reader, length);
	}
	public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException {
		rs.updateNClob(columnIndex, reader, length);
	}
	public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException {
		rs.updateNClob(columnLabel, reader, length);
	}
	public void updateNCharacterStream(int columnIndex, Reader reader) throws SQLException {
		rs.updateNCharacterStream(columnIndex, reader);
	}
	public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException {
		rs.updateNCharacterStream(columnLabel, reader);
	}
	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException {
		rs.updateAsciiStream(columnIndex, x);
	}
	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
		rs.updateBinaryStream(columnIndex, x);
	}
	public void updateCharacterStream(int columnIndex, Reader reader) throws SQLException {
		rs.updateCharacterStream(columnIndex, reader);
	}
	public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException {
		rs.updateAsciiStream(columnLabel, x);
	}
	public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException {
		rs.updateBinaryStream(columnLabel, x);
	}
	public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException {
		rs.updateCharacterStream(columnLabel, reader);
	}
	public void updateBlob(int columnIndex, InputStream x) throws SQLException {
		rs.updateBlob(columnIndex, x);
	}
	public void updateBlob(String columnLabel, InputStream x) throws SQLException {
		rs.updateBlob(columnLabel, x);
	}
	public void updateClob(int columnIndex, Reader reader) throws SQLException {
		rs.updateClob(columnIndex, reader);
	}
	public void updateClob(String columnLabel, Reader reader) throws SQLException {
		rs.updateClob(columnLabel, reader);
	}
	public void updateNClob(int columnIndex, Reader reader) throws SQLException {
		rs.updateNClob(columnIndex, reader);
	}
	public void updateNClob(String columnLabel, Reader reader) throws SQLException {
		rs.updateNClob(columnLabel, reader);
	}
	/**
	 * The conversion to the requested type happens in the held set, which throws SQLException for
	 * a type it cannot give.
	 */
	public Object getObject(int columnIndex, Class type) throws SQLException {
		return rs.getObject(columnIndex, type);
	}
	public Object getObject(String columnLabel, Class type) throws SQLException {
		return rs.getObject(columnLabel, type);
	}
	/**
	 * Returns this when the object already implements the requested type, so ResultSet.class or
	 * RecordSet.class gives the wrapper itself. Only other types are passed to rs, which is how a
	 * caller reaches the held set's own interfaces.
	 */
	public Object unwrap(Class type) throws SQLException {
		return type.isInstance(this) ? this : rs.unwrap(type);
	}
	/**
	 * Checks in the same order as unwrap: this object first, then rs.
	 */
	public boolean isWrapperFor(Class type) throws SQLException {
		return type.isInstance(this) || rs.isWrapperFor(type);
	}
}
