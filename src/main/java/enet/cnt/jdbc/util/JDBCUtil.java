/*
 * Reads nullable numeric columns, converts between Date, Timestamp and date strings, and checks
 * the int arrays that batch execution returns. The numeric getters read a primitive and then ask
 * wasNull, so SQL NULL becomes null instead of 0. With no format given, string parsing picks a
 * default pattern from the string's length, and formatting uses the date-time pattern. The batch
 * checks all scan for Statement.EXECUTE_FAILED, and firstBatchFail drives isBatchSuccess.
 */
package enet.cnt.jdbc.util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class JDBCUtil {
	
	/**
	 * SimpleDateFormat is not thread-safe, so each call works on its own clone of these.
	 */
	private static final SimpleDateFormat DEFAULT_DATETIME_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss"); 
	private static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd"); 
	private static final SimpleDateFormat DEFAULT_TIME_FORMAT = new SimpleDateFormat("HHmmss"); 
	
	/**
	 * wasNull reports on the last column read, so it must follow getLong directly to tell a NULL
	 * from a stored 0.
	 */
	public static Long getLongObj(ResultSet rs, String fieldName) throws SQLException {
		long l = rs.getLong(fieldName);
		return rs.wasNull() ? null : new Long(l);
	}
	
	public static Long getLongObj(ResultSet rs, int fieldIdx) throws SQLException {
		long l = rs.getLong(fieldIdx);
		return rs.wasNull() ? null : new Long(l);
	}
	
	public static Double getDoubleObj(ResultSet rs, String fieldName) throws SQLException {
		double d = rs.getDouble(fieldName);
		return rs.wasNull() ? null : new Double(d);
	}
	
	public static Double getDoubleObj(ResultSet rs, int fieldIdx) throws SQLException {
		double d = rs.getDouble(fieldIdx);
		return rs.wasNull() ? null : new Double(d);
	}
	
	public static Timestamp getTimestamp(Date date) {
		if (date == null)
			return null;
		
		return new Timestamp(date.getTime());
	}
	
	public static Timestamp getTimestamp(String date) {
		return getTimestamp(date, null);
	}
	
	public static Timestamp getTimestamp(String date, String format) {
		if (StringUtils.isBlank(date))
			return null;
		
		SimpleDateFormat fmt;
		if (StringUtils.isBlank(format)) {
			// Length picks the default pattern: 8 characters use yyyyMMdd, 6 use HHmmss, and 14
			// use yyyyMMddHHmmss; any other length is refused.
			int len = date.length();
			if (len == 8)
				fmt = (SimpleDateFormat) DEFAULT_DATE_FORMAT.clone();
			else if (len == 6)
				fmt = (SimpleDateFormat) DEFAULT_TIME_FORMAT.clone();
			else if(len == 14)
				fmt = (SimpleDateFormat) DEFAULT_DATETIME_FORMAT.clone();
			else 
				throw new IllegalArgumentException("Invalid date length! " + len);
		} else {
			// An explicit format replaces the length rule, and a malformed pattern makes the
			// SimpleDateFormat constructor throw IllegalArgumentException.
			fmt = new SimpleDateFormat(format);
		}
		
		// If parsing fails, parse returns null and the date is refused.
		Date parsed = fmt.parse(date, new ParsePosition(0));
		if (parsed == null)
			throw new IllegalArgumentException("Invalid date! " + date);
		return new Timestamp(parsed.getTime());
	}

	public static String getTimestampStr(Timestamp date) {
		return getTimestampStr(date, null);
	}

	public static String getTimestampStr(Timestamp date, String format) {
		if (date == null)
			return null;
		
		SimpleDateFormat sdf;
		if (StringUtils.isBlank(format))
			sdf = (SimpleDateFormat) DEFAULT_DATETIME_FORMAT.clone();
		else 
			sdf = new SimpleDateFormat(format);
		return sdf.format(date);
	}

	/**
	 * A length mismatch, such as exeCount 3 against 2 results, fails at once; a null array skips
	 * that check and still fails in the one-argument form.
	 */
	public static boolean isBatchSuccess(int[] batchResults, int exeCount) {
		if (batchResults != null 
				&& exeCount != batchResults.length)
			return false;
		else 
			return isBatchSuccess(batchResults);
	}

	/**
	 * A null or empty array counts as failure; otherwise any entry other than EXECUTE_FAILED,
	 * including row counts and SUCCESS_NO_INFO, counts as success.
	 */
	public static boolean isBatchSuccess(int[] batchResults) {
		if (batchResults != null 
				&& batchResults.length > 0) {
			int firstFail = firstBatchFail(batchResults);
			if (firstFail >= 0)
				return false;
			else
				return true;
		}
		
		return false;
	}
	
	/**
	 * return the indexes of those batch failed module
	 * 
	 * @param batchResults
	 * @return
	 */
	public static int[] whichBatchFail(int[] batchResults) {
		if (batchResults != null 
				&& batchResults.length > 0) {
			// Failed indexes are collected as a comma-separated string and parsed back; for
			// example, failures at positions 1 and 3 give "1,3" and then {1, 3}.
			StringBuffer failsBuffer = new StringBuffer();
			boolean bSet = false;
			for (int i = 0; i < batchResults.length; i++) {
				if (Statement.EXECUTE_FAILED == batchResults[i]) {
					if (bSet) failsBuffer.append(",");
					failsBuffer.append(i);
					if (!bSet) bSet = true;
				}
			}
			
			String[] strFails = failsBuffer.toString().split(",");
			if (strFails != null && strFails.length > 0) {
				// With no failures the buffer is empty, and splitting it yields one blank element,
				// which maps to an empty array here.
				if (strFails.length == 1 
						&& StringUtils.isBlank(strFails[0])) 
					return new int[0];
				else {
					int[] fails = new int[strFails.length];
					for (int i = 0; i < fails.length; i++) {
						fails[i] = Integer.parseInt(strFails[i]);
					}
					return fails;
				}
			} else {
				return new int[0];
			}
		} else {
			return new int[0];
		}
	}
	
	/**
	 * return the index of first batch failed module 
	 * 
	 * @param batchResults
	 * @return
	 */
	public static int firstBatchFail(int[] batchResults) {
		// Returns -1 for a null or empty array as well as when no entry failed.
		if (batchResults != null 
				&& batchResults.length > 0) {
			for (int i = 0; i < batchResults.length; i++) {
				if (Statement.EXECUTE_FAILED == batchResults[i])
					return i;
			}
			return -1;
		} else {
			return -1;
		}
	}
}
