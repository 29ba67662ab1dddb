package enet.cnt.jdbc.dao;

import enet.cnt.jdbc.dto.RecordSet;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Dao 객체로부터 전달받은 파라미터의 타입과 값을 표준출력으로 출력하고, SQL을 실행해 RecordSet 으로 돌려주는 클래스
 *
 */
public class RecordSetDao {
	
	private static final Logger log = Logger.getLogger(RecordSetDao.class);
	
	public RecordSet getRecordSet(Connection conn, String sql, List params) {
		
		// Prints each parameter's type and value to standard output, binds it, and runs the SQL.
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
		pstmt = conn.prepareStatement(sql);
		Iterator iter = params.iterator();
		int i = 0;
		while (iter.hasNext()) {
			Object o = iter.next();
			String type = null;
			if (o instanceof Boolean) {
				type = "Boolean";
			} else if (o instanceof Byte) {
				type = "Byte";
			} else if (o instanceof Character) {
				type = "Character";
			} else if (o instanceof Double) {
				type = "Double";
			} else if (o instanceof Float) {
				type = "Float";
			} else if (o instanceof Integer) {
				type = "Integer";
			} else if (o instanceof Long) {
				type = "Long";
			} else if (o instanceof Short) {
				type = "Short";
			} else if (o instanceof String) {
				type = "String";
			} else if (o instanceof StringBuffer) {
				type = "StringBuffer";
			} else if (o instanceof BigDecimal) {
				type = "BigDecimal";
			} else if (o instanceof BigInteger) {
				type = "BigInteger";
			} else {
				// Any other type, and null, print as "Nothing".
				type = "Nothing";
			}
			System.out.println("===== Parameter " + (i++) + " is " + type + " => " + o);
			pstmt.setObject(i, o);
		}

		// The rows are copied, so the RecordSet stays readable after the statement is closed.
		rs = pstmt.executeQuery();
		return new RecordSet(rs);
		} catch (SQLException e) {
			log.error("Can't get a RecordSet!", e);
			return null;
		} finally {
			try {
				if (rs != null) rs.close();
				if (pstmt != null) pstmt.close();
			} catch (SQLException e) {
				log.warn("Can't close the statement!", e);
			}
		}
	}

}
