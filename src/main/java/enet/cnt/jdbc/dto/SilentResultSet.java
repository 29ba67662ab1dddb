/*
 * Lets a caller read columns of a live ResultSet without one bad column stopping the read. Each
 * getter traps SQLException, returns the type's empty value and records the failure in failed,
 * which wasNull() reports. It extends RecordSet to inherit the forwarding of cursor moves,
 * updates, metadata and close, with rs pointing at the caller's set instead of a copy. A getter
 * and the wasNull() call after it work as a pair, because the flag describes only the most recent
 * getter. Methods not overridden here, such as next, findColumn and the updates, still throw
 * whatever rs throws.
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
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * Wraps a ResultSet and passes every call on to it, but its getters do not throw when a column is
 * missing or can't be read: they give the type's empty value (null, 0, false) and wasNull() then
 * answers true. Beans read through it keep their other columns when one column is wrong.
 * It takes RecordSet's pass-through calls, but holds the live ResultSet itself, not a copy.
 */
public class SilentResultSet extends RecordSet {

	/** true when the last getter could not read its column */
	private boolean failed = false;

	/**
	 * @param rs ResultSet to wrap; it stays the live cursor
	 */
	public SilentResultSet(ResultSet rs) {
		// No copy is made, unlike with RecordSet's public constructor, so rs's statement and
		// connection must stay open while this is read, and close() here closes the caller's set.
		// The protected RecordSet constructor leaves rs unset, which is why it is assigned here
		// before any call. A null rs makes every call throw NullPointerException.
		this.rs = rs;
	}

	/**
	 * After a failed getter this answers true without asking rs; after a successful one, failed is
	 * false and the answer is rs's own. For example, getInt("PRICE") on a query without that
	 * column returns 0 and wasNull() is true; a following getString("NAME") that reads "Pencil"
	 * clears the flag. Only the getters change failed, so after next() and before any getter,
	 * wasNull() may still report the previous row's last failure.
	 */
	public boolean wasNull() throws SQLException {
		return failed || rs.wasNull();
	}

	public String getString(int columnIndex) throws SQLException {
		try {
			// The flag is cleared before every read, so a failure on an earlier column does not
			// make this column look null.
			failed = false;
			// Only SQLException is caught. Runtime exceptions from rs pass through and leave
			// failed at false.
			return rs.getString(columnIndex);
		} catch (SQLException e) {
			// The exception is dropped, so a closed set, a lost connection or a conversion error
			// looks the same as a missing column; only wasNull() tells a failure from a real
			// value.
			failed = true;
			return null;
		}
	}
	public boolean getBoolean(int columnIndex) throws SQLException {
		try {
			failed = false;
			return rs.getBoolean(columnIndex);
		} catch (SQLException e) {
			failed = true;
			// A false returned here cannot be told from a stored false except through wasNull().
			return false;
		}
	}
	public byte getByte(int columnIndex) throws SQLException {
		try {
			failed = false;
			return rs.getByte(columnIndex);
		} catch (SQLException e) {
			failed = true;
			return 0;
		}
	}
	public short getShort(int columnIndex) throws SQLException {
		try {
			failed = false;
			return rs.getShort(columnIndex);
		} catch (SQLException e) {
			failed = true;
			return 0;
		}
	}
	public int getInt(int columnIndex) throws SQLException {
		try {
			failed = false;
			return rs.getInt(columnIndex);
		} catch (SQLException e) {
			failed = true;
			// If rs throws while converting, the result is 0 with wasNull() true, while a stored
			// zero also gives 0 but with wasNull() false.
			return 0;
		}
	}
	public long getLong(int columnIndex) throws SQLException {
		try {
			failed = false;
			return rs.getLong(columnIndex);
		} catch (SQLException e) {
			failed = true;
			return 0;
		}
	}
	public float getFloat(int columnIndex) throws SQLException {
		try {
			failed = false;
			return rs.getFloat(columnIndex);
		} catch (SQLException e) {
			failed = true;
			// The int literal 0 widens to 0.0f here, and getDouble likewise gives 0.0.
			return 0;
		}
	}
	public double getDouble(int columnIndex) throws SQLException {
		try {
			failed = false;
			return rs.getDouble(columnIndex);
		} catch (SQLException e) {
			failed = true;
			return 0;
		}
	}
	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
		try {
			failed = false;
			return rs.getBigDecimal(columnIndex, scale);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	public byte[] getBytes(int columnIndex) throws SQLException {
		try {
			failed = false;
			return rs.getBytes(columnIndex);
		} catch (SQLException e) {
			failed = true;
			// The object-typed getters return null on failure, the same value a SQL NULL gives, so
			// wasNull() is true in both cases and cannot separate them.
			return null;
		}
	}
	public Date getDate(int columnIndex) throws SQLException {
		try {
			failed = false;
			return rs.getDate(columnIndex);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	public Time getTime(int columnIndex) throws SQLException {
		try {
			failed = false;
			return rs.getTime(columnIndex);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	public Timestamp getTimestamp(int columnIndex) throws SQLException {
		try {
			failed = false;
			return rs.getTimestamp(columnIndex);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	public InputStream getAsciiStream(int columnIndex) throws SQLException {
		try {
			failed = false;
			return rs.getAsciiStream(columnIndex);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	public InputStream getUnicodeStream(int columnIndex) throws SQLException {
		try {
			failed = false;
			return rs.getUnicodeStream(columnIndex);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	public InputStream getBinaryStream(int columnIndex) throws SQLException {
		try {
			failed = false;
			return rs.getBinaryStream(columnIndex);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	/**
	 * The label forms catch the same way, so a label that is not in the query gives the empty
	 * value instead of an exception at the caller.
	 */
	public String getString(String columnLabel) throws SQLException {
		try {
			failed = false;
			return rs.getString(columnLabel);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	public boolean getBoolean(String columnLabel) throws SQLException {
		try {
			failed = false;
			return rs.getBoolean(columnLabel);
		} catch (SQLException e) {
			failed = true;
			return false;
		}
	}
	public byte getByte(String columnLabel) throws SQLException {
		try {
			failed = false;
			return rs.getByte(columnLabel);
		} catch (SQLException e) {
			failed = true;
			return 0;
		}
	}
	public short getShort(String columnLabel) throws SQLException {
		try {
			failed = false;
			return rs.getShort(columnLabel);
		} catch (SQLException e) {
			failed = true;
			return 0;
		}
	}
	public int getInt(String columnLabel) throws SQLException {
		try {
			failed = false;
			return rs.getInt(columnLabel);
		} catch (SQLException e) {
			failed = true;
			return 0;
		}
	}
	public long getLong(String columnLabel) throws SQLException {
		try {
			failed = false;
			// The long result is 0L on failure, following the same pattern as the int and short
			// forms.
			return rs.getLong(columnLabel);
		} catch (SQLException e) {
			failed = true;
			return 0;
		}
	}
	public float getFloat(String columnLabel) throws SQLException {
		try {
			failed = false;
			return rs.getFloat(columnLabel);
		} catch (SQLException e) {
			failed = true;
			return 0;
		}
	}
	public double getDouble(String columnLabel) throws SQLException {
		try {
			failed = false;
			return rs.getDouble(columnLabel);
		} catch (SQLException e) {
			failed = true;
			return 0;
		}
	}
	/**
	 * The scale overload is guarded too, so both getBigDecimal forms give null on failure, not a
	 * zero value.
	 */
	public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
		try {
			failed = false;
			return rs.getBigDecimal(columnLabel, scale);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	public byte[] getBytes(String columnLabel) throws SQLException {
		try {
			failed = false;
			return rs.getBytes(columnLabel);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	public Date getDate(String columnLabel) throws SQLException {
		try {
			failed = false;
			return rs.getDate(columnLabel);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	public Time getTime(String columnLabel) throws SQLException {
		try {
			failed = false;
			return rs.getTime(columnLabel);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	public Timestamp getTimestamp(String columnLabel) throws SQLException {
		try {
			failed = false;
			return rs.getTimestamp(columnLabel);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	public InputStream getAsciiStream(String columnLabel) throws SQLException {
		try {
			failed = false;
			return rs.getAsciiStream(columnLabel);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	public InputStream getUnicodeStream(String columnLabel) throws SQLException {
		try {
			failed = false;
			return rs.getUnicodeStream(columnLabel);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	public InputStream getBinaryStream(String columnLabel) throws SQLException {
		try {
			failed = false;
			return rs.getBinaryStream(columnLabel);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	/**
	 * getObject gives null on failure, so a caller that copies the result into a bean property
	 * gets null for that property.
	 */
	public Object getObject(int columnIndex) throws SQLException {
		try {
			failed = false;
			return rs.getObject(columnIndex);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	public Object getObject(String columnLabel) throws SQLException {
		try {
			failed = false;
			return rs.getObject(columnLabel);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	/**
	 * The stream and reader getters give null on failure, so a caller must check for null before
	 * reading, just as for a SQL NULL column.
	 */
	public Reader getCharacterStream(int columnIndex) throws SQLException {
		try {
			failed = false;
			return rs.getCharacterStream(columnIndex);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	public Reader getCharacterStream(String columnLabel) throws SQLException {
		try {
			failed = false;
			return rs.getCharacterStream(columnLabel);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		try {
			failed = false;
			return rs.getBigDecimal(columnIndex);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
		try {
			failed = false;
			return rs.getBigDecimal(columnLabel);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	/**
	 * The type map is passed on unchanged, and a failure while mapping a user-defined type is
	 * trapped like any other.
	 */
	public Object getObject(int columnIndex, Map map) throws SQLException {
		try {
			failed = false;
			return rs.getObject(columnIndex, map);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	public Ref getRef(int columnIndex) throws SQLException {
		try {
			failed = false;
			return rs.getRef(columnIndex);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	public Blob getBlob(int columnIndex) throws SQLException {
		try {
			failed = false;
			return rs.getBlob(columnIndex);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	/**
	 * Only getting the Clob is guarded. Errors raised later by the returned Clob itself are not
	 * trapped here.
	 */
	public Clob getClob(int columnIndex) throws SQLException {
		try {
			failed = false;
			return rs.getClob(columnIndex);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	public Array getArray(int columnIndex) throws SQLException {
		try {
			failed = false;
			return rs.getArray(columnIndex);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	public Object getObject(String columnLabel, Map map) throws SQLException {
		try {
			failed = false;
			return rs.getObject(columnLabel, map);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	public Ref getRef(String columnLabel) throws SQLException {
		try {
			failed = false;
			return rs.getRef(columnLabel);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	public Blob getBlob(String columnLabel) throws SQLException {
		try {
			failed = false;
			return rs.getBlob(columnLabel);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	public Clob getClob(String columnLabel) throws SQLException {
		try {
			failed = false;
			return rs.getClob(columnLabel);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	public Array getArray(String columnLabel) throws SQLException {
		try {
			failed = false;
			return rs.getArray(columnLabel);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	/**
	 * The Calendar forms are guarded the same way, and cal is passed on unchanged.
	 */
	public Date getDate(int columnIndex, Calendar cal) throws SQLException {
		try {
			failed = false;
			return rs.getDate(columnIndex, cal);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	public Date getDate(String columnLabel, Calendar cal) throws SQLException {
		try {
			failed = false;
			return rs.getDate(columnLabel, cal);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	public Time getTime(int columnIndex, Calendar cal) throws SQLException {
		try {
			failed = false;
			return rs.getTime(columnIndex, cal);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	public Time getTime(String columnLabel, Calendar cal) throws SQLException {
		try {
			failed = false;
			return rs.getTime(columnLabel, cal);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
		try {
			failed = false;
			return rs.getTimestamp(columnIndex, cal);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException {
		try {
			failed = false;
			return rs.getTimestamp(columnLabel, cal);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	/**
	 * When the stored text is not a valid URL, rs throws, and the caller gets null with wasNull()
	 * true.
	 */
	public URL getURL(int columnIndex) throws SQLException {
		try {
			failed = false;
			return rs.getURL(columnIndex);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	public URL getURL(String columnLabel) throws SQLException {
		try {
			failed = false;
			return rs.getURL(columnLabel);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	public RowId getRowId(int columnIndex) throws SQLException {
		try {
			failed = false;
			return rs.getRowId(columnIndex);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	public RowId getRowId(String columnLabel) throws SQLException {
		try {
			failed = false;
			return rs.getRowId(columnLabel);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	public NClob getNClob(int columnIndex) throws SQLException {
		try {
			failed = false;
			return rs.getNClob(columnIndex);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	public NClob getNClob(String columnLabel) throws SQLException {
		try {
			failed = false;
			return rs.getNClob(columnLabel);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	public SQLXML getSQLXML(int columnIndex) throws SQLException {
		try {
			failed = false;
			return rs.getSQLXML(columnIndex);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	public SQLXML getSQLXML(String columnLabel) throws SQLException {
		try {
			failed = false;
			return rs.getSQLXML(columnLabel);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	/**
	 * The N forms are guarded exactly like their plain counterparts.
	 */
	public String getNString(int columnIndex) throws SQLException {
		try {
			failed = false;
			return rs.getNString(columnIndex);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	public String getNString(String columnLabel) throws SQLException {
		try {
			failed = false;
			return rs.getNString(columnLabel);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	public Reader getNCharacterStream(int columnIndex) throws SQLException {
		try {
			failed = false;
			return rs.getNCharacterStream(columnIndex);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	public Reader getNCharacterStream(String columnLabel) throws SQLException {
		try {
			failed = false;
			return rs.getNCharacterStream(columnLabel);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	/**
	 * The Class forms return null on failure even when a wrapper type such as Integer.class was
	 * asked for. Because the Class is raw, the result is an Object that callers must cast.
	 */
	public Object getObject(int columnIndex, Class type) throws SQLException {
		try {
			failed = false;
			return rs.getObject(columnIndex, type);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
	/**
	 * Any ResultSet getter not overridden in this class falls back to RecordSet's plain forwarding
	 * and throws as rs does; getCursorName and getMetaData are such methods.
	 */
	public Object getObject(String columnLabel, Class type) throws SQLException {
		try {
			failed = false;
			return rs.getObject(columnLabel, type);
		} catch (SQLException e) {
			failed = true;
			return null;
		}
	}
}
