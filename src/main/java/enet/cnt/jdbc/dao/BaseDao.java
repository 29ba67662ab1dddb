package enet.cnt.jdbc.dao;

import enet.cnt.jdbc.dto.BeanExtractor;
import enet.cnt.sql.SqlParam;
import enet.cnt.util.BeanMapper;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 시스템에서 사용되는 Dao 객체가 상속 받는 상위 클래스
 *
 */
public class BaseDao {
	
	private static final Logger log = Logger.getLogger(BaseDao.class);
	private static final Logger sqlLog = Logger.getLogger("sqlMonitor");
	
	protected DaoExtender daoExtender = null;
	protected BeanExtractor beanExtractor = null;
	
	/**
	 * 기본 생성자
	 *
	 */
	protected BaseDao() {
		;
	}

	/**
	 * 생성자
	 *
	 * @param DaoExtender Object
	 */
	protected BaseDao(DaoExtender daoExtender) {
		this.daoExtender = daoExtender;
	}
	
	/**
	 * 생성자
	 *
	 * @param beanExtractor
	 */
	protected BaseDao(BeanExtractor beanExtractor) {
		this.beanExtractor = beanExtractor;
	}

	/**
	 * 생성자
	 *
	 * @param daoExtender
	 * @param beanExtractror
	 */
	protected BaseDao(DaoExtender daoExtender, BeanExtractor beanExtractor) {
		this.daoExtender = daoExtender;
		this.beanExtractor = beanExtractor;
	}

	/**
	 * PreparedStatement Instance를 구한다.
	 *
	 * @param conn
	 * @param sql
	 * @param params
	 * @return PreparedStatement 객체
	 * @throws SQLException
	 */
	protected PreparedStatement getPreparedStatement(Connection conn, String sql, Object[] params) throws SQLException {
		
		PreparedStatement pstmt = null;
		

		pstmt = conn.prepareStatement(sql);
		setParameter(pstmt, 1, params);
		
		return pstmt;
	}
	
	protected PreparedStatement getPreparedStatement(Connection conn, String sql, Object[] params, int resultSetType, int resultSetConcurrency) throws SQLException {
		
		PreparedStatement pstmt = null;
		
		
		pstmt = conn.prepareStatement(sql, resultSetType, resultSetConcurrency);
		setParameter(pstmt, 1, params);
		
		return pstmt;
	}

	protected CallableStatement getCallableStatement(Connection conn, String sql, Object[] params) throws SQLException {
		
		CallableStatement cstmt = null;
		
		cstmt = conn.prepareCall(sql);
		setParameter(cstmt, 1, params);
		
		return cstmt;
	}	
	
	/**
	 * PreparedStatement에 Parameter Value Binding
	 *
	 * @param pstmt
	 * @param idx
	 * @param params
	 * @return PreparedSatement의 parameter 위치값
	 * @throws SQLException
	 */
	private int setParameter(PreparedStatement pstmt, int idx, Object[] params) throws SQLException {
		
		// Lists and arrays inside params are flattened in place, so {1, [2, 3], 4} binds four
		// placeholders, numbered 1 to 4.
		int index = idx;
		for (int i = 0 ; i < params.length ; i++) {
			if (params[i] instanceof java.util.List || params[i] instanceof Object[]) {
				if (params[i] instanceof java.util.List)
					index = setParameter(pstmt, index, ((List) params[i]).toArray());
				else
					index = setParameter(pstmt, index, (Object[])params[i]);
			} else {
				// Nulls go to setObject untyped, which some JDBC drivers refuse.
				pstmt.setObject(index++, params[i]);
			}
		}

		// Returns the next free placeholder index, so the caller can go on binding after a nested
		// array.
		return index;
	}


	
	/**
	 * ResultSet을 구한다.
	 *
	 * @param pstmt
	 * @return ResultSet
	 * @throws SQLException
	 */
	protected ResultSet getResultSet(PreparedStatement pstmt) throws SQLException {

		return pstmt.executeQuery();
	}
	
	/**
	 * Statement를 실행하고 true/false를 리턴
	 *
	 * @param pstmt
	 * @return true/false
	 * @throws SQLException
	 */
	protected boolean execute(PreparedStatement pstmt) throws SQLException {
		
		return pstmt.execute();
	}
	
	protected boolean execute(CallableStatement cstmt) throws SQLException {
		
		return cstmt.execute();
	}
	
	/**
	 * Statement를 실행하고 실행결과 건수를 리턴
	 *
	 * @param pstmt
	 * @return 실행결과 건수
	 * @throws SQLException
	 */
	protected int executeUpdate(PreparedStatement pstmt) throws SQLException {
		
		return pstmt.executeUpdate();
	}
	
	/**
	 * The count query replaces the select list with COUNT(*), so the same params still bind to the
	 * same placeholders.
	 */
	protected int getTotCount(Connection conn, String sql, Object[] params) throws SQLException {
		
		PreparedStatement pstmt = getPreparedStatement(conn, makeCountSql(sql, null), params);
		ResultSet rs = null;
		int tot = 0;		
		try {
			rs = getResultSet(pstmt);
			// The column label "totrow" must match the alias written by makeCountSql.
			if (rs != null && rs.next()) tot = rs.getInt("totrow");
		} finally {
			if (rs != null) rs.close();
			pstmt.close();
		}

		return tot;	
	}
	
	protected int getTotCount(Connection conn, String sql, Object[] params, String hint) throws SQLException {
		
		PreparedStatement pstmt = getPreparedStatement(conn, makeCountSql(sql, hint), params);
		ResultSet rs = null;
		int tot = 0;		
		try {
			rs = getResultSet(pstmt);
			if (rs != null && rs.next()) tot = rs.getInt("totrow");
		} finally {
			if (rs != null) rs.close();
			pstmt.close();
		}

		return tot;	
	}
	
	/**
	 * 개수를 구하는 SQL을 생성한다.
	 *
	 * @param sql
	 * @return COUNT(*) SQL
	 */
	private String makeCountSql(String sql, String hint) {
		
		long sTime = System.currentTimeMillis();
		int start = -1, end = -1;
		String cntSql = null;
		// Matching is done on the upper-case copy; its indexes are then used on the original text,
		// so the keywords are found in any letter case.
		String upperSql = sql.toUpperCase();
		// Uses the first FROM word and the last ORDER BY, so a FROM inside a subquery in the select
		// list cuts the SQL at that point; a name such as FROM_DATE is not a FROM.
		Matcher fromMatcher = Pattern.compile("\\bFROM\\b").matcher(upperSql);
		start = fromMatcher.find() ? fromMatcher.start() : -1;
		end = upperSql.lastIndexOf("ORDER BY");
		
		if ((start >= 0) && (end >= 0)) {
			cntSql = sql.substring(start, end);
		} else if (start >= 0) {
			cntSql = sql.substring(start);
		} else if (end >= 0) {
			cntSql = sql.substring(0, end);
		} else {
			cntSql = sql;
		}
		// Example: "select a from t where x=? order by a" becomes "SELECT COUNT(*) totrow from t
		// where x=? ".
		StringBuffer sb = new StringBuffer("SELECT ");
		if (StringUtils.isNotEmpty(hint)) {
			// The hint goes right after SELECT, for example an optimizer hint comment.
			sb.append(hint).append(" ");
		}
		sb.append("COUNT(*) totrow ").append(cntSql);
		if (sqlLog.isDebugEnabled()) sqlLog.debug("COUNT SQL = " + sb.toString());
		long eTime = System.currentTimeMillis();
		if (sqlLog.isDebugEnabled()) sqlLog.debug("===== Time to makeCountSql(): " + (eTime - sTime));
		return sb.toString();
	}

	/**
	 * SqlParam Array를 Map으로 변환
	 *
	 * @param params
	 * @return SqlParam parameter에 대한 Map값
	 */
	protected Map getParamMapBySqlParams(SqlParam[] params) {
		
		HashMap hm = new HashMap();
		for (int i = 0; i < params.length; i++) {
			String key = params[i].getKey();
			if (key != null) key=key.trim();
			// Keys are trimmed; keys that are null or blank are skipped, and a repeated key keeps
			// its last value.
			if (StringUtils.isEmpty(key)) continue;
			hm.put(key, params[i].getValue());
		}
		
		return hm;
	}
	
	/**
	 * DB업무 parameter에 대해 List Type을 Map형으로 변환
	 *
	 * @param params
	 * @return DB업무 파라미터의 Map Type
	 */
	protected Map getParamMapByListParams(List params) {
		
		HashMap hm = new HashMap();
		Iterator iter = params.iterator();
		while (iter.hasNext()) {
			SqlParam param = (SqlParam)iter.next();
			String key = param.getKey();
			if (key != null) key=key.trim();
			if (StringUtils.isEmpty(key)) continue;
			hm.put(key, param.getValue());
		}
		
		return hm;
	}

	/**
	 * Array Type의 파라미터를 Map으로 변환
	 *
	 * @param params
	 * @return Map Type
	 */
	protected Map getParamMapByArrayParams(Object[][] params) {
		
		HashMap hm = new HashMap();
		for (int i = 0; i < params.length; i++) {
			
			// Each row is read as {key, value}; a row shorter than two elements throws
			// ArrayIndexOutOfBoundsException.
			String key = (String) params[i][0];
			if (key != null) key=key.trim();
			if (StringUtils.isEmpty(key)) continue;
			hm.put(key, params[i][1]);
		}
		
		return hm;
	}

	/**
	 * Bean으로부터 Map Type을 추출
	 *
	 * @param bean
	 * @return Map Type
	 */
	protected Map getParamMapByBeanParams(Object bean) {
		
		return getParamMapByBeanParams(bean, true);
	}
	
	/**
	 * Bean으로부터 Map Type을 추출
	 *
	 * @param bean
	 * @param ignoreNull
	 * @return Map Type
	 */
	protected Map getParamMapByBeanParams(Object bean, boolean ignoreNull) {
		
		return BeanMapper.toMap(bean, ignoreNull);
	}
}
