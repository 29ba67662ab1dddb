package enet.cnt.jdbc.dao;

import enet.cnt.jdbc.dto.BeanExtractor;
import enet.cnt.jdbc.dto.BeanSet;
import enet.cnt.jdbc.dto.ManualSettingBean;
import enet.cnt.jdbc.dto.SilentResultSet;
import enet.cnt.jdbc.util.ConnectionUtil;
import enet.cnt.sql.SqlCommander;
import enet.cnt.sql.SqlParam;
import enet.cnt.sql.repository.Sql;
import enet.cnt.util.BeanParser;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * It is the class to access the database with Bean object
 */
public class BeanSetDao extends BaseDao {

	private static final Logger log = Logger.getLogger(BeanSetDao.class);
	private static final Logger sqlLog = Logger.getLogger("sqlMonitor");
	/**
	 * When true, every mapping path except reflective setters reads through SilentResultSet. The
	 * DaoExtender and BeanExtractor constructors leave it false.
	 */
	private boolean isSilent = false;

	// Sample instances used to match setter parameter types
	private static final String strInstance = new String("");
	private static final Integer intInstance = new Integer(0);
	private static final Long longInstance = new Long(0);
	/**
	 * Only the type of these samples is used, never their value.
	 */
	private static final Short shortInstance = new Short(Short.MIN_VALUE);
	private static final Byte byteInstance = new Byte(Byte.MIN_VALUE);
	private static final Double doubleInstance = new Double(0);
	private static final Float floatInstance = new Float(0);
	private static final BigDecimal bigInstance = new BigDecimal(0);
	private static final Boolean boolInstance = new Boolean(true);
	private static final Date dateInstance = new Date(System. currentTimeMillis());

	/**
	 * Default Constructor
	 */
	public BeanSetDao() {
		super();
	}
	
	public BeanSetDao(boolean isSilent) {
		super();
		this.isSilent = isSilent;
	}
	
	public BeanSetDao(DaoExtender daoExtender){
		super(daoExtender);
	}
	
	public BeanSetDao(BeanExtractor beanExtractor){
		super(beanExtractor);
	}
	
	public BeanSetDao(DaoExtender daoExtender, BeanExtractor beanExtractor){
		super(daoExtender, beanExtractor);
	}
	
	public void setSilent(boolean isSilent) {
		this.isSilent = isSilent;
	}
	
	public boolean isSilent() {
		return this.isSilent;
	}

	/**
	 * Executes the given SQL statement in the sqlXMLFile
	 * @param sqlCateg sql category on sqlXMLFile
	 * @param sqlName sql name on sqlXMLFile
	 * @param params user parameters(SQL parameters)
	 * @return <code>true</code> if the first result is a <code>ResultSet</code>
	 *		   object; <code>false</code> if the first result is an update
	 *		   count or there is no result
	 * @throws SQLException if a database access error occurs
	 */
	public boolean execute(String sqlCateg, String sqlName, Map params)
				throws SQLException {
		Connection con = null;
		try {
			List stmtParams = new ArrayList();
			SqlCommander sqlCommander = new SqlCommander();
			Sql sql = sqlCommander.getSql(sqlCateg, sqlName);
			// The connection is opened for the data source named by the SQL entry and closed in
			// finally. Errors from close are ignored, so they never hide the result or the
			// original exception.
			con = ConnectionUtil.getConnection(sql.getDataSource());
			String sqlStr = sqlCommander.getSqlStr(sql.getSqlStr(),
					params, stmtParams);
			// The extender rewrites the SQL after parameters have been bound into stmtParams. Any
			// placeholders it adds will not have matching values.
			if(daoExtender != null){
				sqlStr = daoExtender.extendSql(sqlStr);
			}
			// Logs the final SQL, after any extension, together with the bound parameter values.
			sqlCommander.logSql(sqlCateg, sqlName, sqlStr, stmtParams);
			// The whole statement runs on this method's connection. Nothing here commits or rolls
			// back.
			return execute(con, sqlStr, stmtParams.toArray());
		} catch (SQLException sqle) {
			throw sqle;
		} finally {
			try {
				if (con != null) {
					con.close();
				}
			} catch (Exception e) {}
		}
	}

	/**
	 * Executes the given SQL statement in the sqlXMLFile
	 * @param sqlCateg sql category on sqlXMLFile
	 * @param sqlName sql name on sqlXMLFile
	 * @param bean user parameters using Bean class
	 * @return <code>true</code> if the first result is a <code>ResultSet</code>
	 *		   object; <code>false</code> if the first result is an update
	 *		   count or there is no result
	 * @throws SQLException if a database access error occurs
	 */
	public boolean execute(String sqlCateg, String sqlName, Object bean)
				throws SQLException {
		// Bean properties are turned into a named parameter map, and then the map-based path runs.
		return execute(sqlCateg, sqlName, getParamMapByBeanParams(bean));
	}

	/**
	 * Executes the given SQL statement in the sqlXMLFile
	 * @param sqlCateg sql category on sqlXMLFile
	 * @param sqlName sql name on sqlXMLFile
	 * @param params user parameters using <code>Object[][]</code> class
	 * @return <code>true</code> if the first result is a <code>ResultSet</code>
	 *		   object; <code>false</code> if the first result is an update
	 *		   count or there is no result
	 * @throws SQLException if a database access error occurs
	 */ 
	public boolean execute(String sqlCateg, String sqlName, Object[][] params)
				throws SQLException {
		return execute(sqlCateg, sqlName, getParamMapByArrayParams(params));
	}

	/**
	 * Executes the given SQL statement in the sqlXMLFile
	 * @param sqlCateg sql category on sqlXMLFile
	 * @param sqlName sql name on sqlXMLFile
	 * @param params user parameters using <code>List</code> class
	 * @return <code>true</code> if the first result is a <code>ResultSet</code>
	 *		   object; <code>false</code> if the first result is an update
	 *		   count or there is no result
	 * @throws SQLException if a database access error occurs
	 */
	public boolean execute(String sqlCateg, String sqlName, List params)
				throws SQLException {
		return execute(sqlCateg, sqlName, getParamMapByListParams(params));
	}

	/**
	 * Executes the given SQL statement in the sqlXMLFile
	 * @param sqlCateg sql category on sqlXMLFile
	 * @param sqlName sql name on sqlXMLFile
	 * @param params user parameters using <code>SqlParam[]</code> class
	 * @return <code>true</code> if the first result is a <code>ResultSet</code>
	 *		   object; <code>false</code> if the first result is an update
	 *		   count or there is no result
	 * @throws SQLException if a database access error occurs
	 */
	public boolean execute(String sqlCateg, String sqlName, SqlParam[] params)
				throws SQLException {
		return execute(sqlCateg, sqlName, getParamMapBySqlParams(params));
	}

	/**
	 * Executes the given SQL statement
	 * @param conn a <code>java.sql.Connection</code> object
	 * @param sql SQL statement
	 * @param params user parameters using <code>List</code> class
	 * @return <code>true</code> if the first result is a <code>ResultSet</code>
	 *		   object; <code>false</code> if the first result is an update
	 *		   count or there is no result
	 * @throws SQLException if a database access error occurs
	 */
	public boolean execute(Connection conn, String sql, List params)
				throws SQLException {
		// params must not be null, because toArray is called on it directly.
		return execute(conn, sql, params.toArray());
	}

	/**
	 * Executes the given SQL statement
	 * @param conn a <code>java.sql.Connection</code> object
	 * @param sql SQL statement
	 * @param params user parameters using <code>Object[]</code> class
	 * @return <code>true</code> if the first result is a <code>ResultSet</code>
	 *		   object; <code>false</code> if the first result is an update
	 *		   count or there is no result
	 * @throws SQLException if a database access error occurs
	 */
	public boolean execute(Connection conn, String sql, Object[] params)
				throws SQLException {
		PreparedStatement pstmt = null;
		try {
			pstmt = getPreparedStatement(conn, sql, params);
			return execute(pstmt);
		} catch (SQLException sqle) {
			throw sqle;
		} finally {
			try {
				if (pstmt != null) {
					// The statement is always closed here, even when execution fails.
					pstmt.close();
				}
			} catch (Exception e) {}
		}
	}

	/**
	 * Executes the given SQL statement in the sqlXMLFile
	 * @param sqlCateg sql category on sqlXMLFile
	 * @param sqlName sql name on sqlXMLFile
	 * @param params user parameters(SQL parameters)
	 * @return either (1) the row count for SQL Data Manipulation Language (DML)
	 *		   statements or (2) 0 for SQL statements that return nothing
	 * @throws SQLException if a database access error occurs
	 */
	public int executeUpdate(String sqlCateg, String sqlName, Map params)
				throws SQLException {
		Connection con = null;
		try {
			List stmtParams = new ArrayList();
			SqlCommander sqlCommander = new SqlCommander();
			Sql sql = sqlCommander.getSql(sqlCateg, sqlName);
			con = ConnectionUtil.getConnection(sql.getDataSource());
			String sqlStr = sqlCommander.getSqlStr(sql.getSqlStr(),
					params, stmtParams);
			if(daoExtender != null){
				sqlStr = daoExtender.extendSql(sqlStr);
			}
			sqlCommander.logSql(sqlCateg, sqlName, sqlStr, stmtParams);
			return executeUpdate(con, sqlStr, stmtParams.toArray());
		} catch (SQLException sqle) {
			throw sqle;
		} finally {
			try {
				if (con != null) {
					con.close();
				}
			} catch (Exception e) {}
		}
	}

	/**
	 * Executes the given SQL statement in the sqlXMLFile
	 * @param sqlCateg sql category on sqlXMLFile
	 * @param sqlName sql name on sqlXMLFile
	 * @param bean user parameters using Bean class
	 * @return either (1) the row count for SQL Data Manipulation Language (DML)
	 *		   statements or (2) 0 for SQL statements that return nothing
	 * @throws SQLException if a database access error occurs
	 */
	public int executeUpdate(String sqlCateg, String sqlName, Object bean)
				throws SQLException {
		return executeUpdate(sqlCateg, sqlName, getParamMapByBeanParams(bean));
	}
	
	/**
	 * Executes the given SQL statement in the sqlXMLFile
	 * @param sqlCateg sql category on sqlXMLFile
	 * @param sqlName sql name on sqlXMLFile
	 * @param params user parameters using <code>Object[][]</code> class
	 * @return either (1) the row count for SQL Data Manipulation Language (DML)
	 *		   statements or (2) 0 for SQL statements that return nothing
	 * @throws SQLException if a database access error occurs
	 */ 
	public int executeUpdate(String sqlCateg, String sqlName, Object[][] params)
				throws SQLException {
		return executeUpdate(sqlCateg, sqlName, getParamMapByArrayParams(params));
	}

	/**
	 * Executes the given SQL statement in the sqlXMLFile
	 * @param sqlCateg sql category on sqlXMLFile
	 * @param sqlName sql name on sqlXMLFile
	 * @param params user parameters using <code>List</code> class
	 * @return either (1) the row count for SQL Data Manipulation Language (DML)
	 *		   statements or (2) 0 for SQL statements that return nothing
	 * @throws SQLException if a database access error occurs
	 */
	public int executeUpdate(String sqlCateg, String sqlName, List params)
				throws SQLException {
		return executeUpdate(sqlCateg, sqlName, getParamMapByListParams(params));
	}

	/**
	 * Executes the given SQL statement in the sqlXMLFile
	 * @param sqlCateg sql category on sqlXMLFile
	 * @param sqlName sql name on sqlXMLFile
	 * @param params user parameters using <code>SqlParam[]</code> class
	 * @return either (1) the row count for SQL Data Manipulation Language (DML)
	 *		   statements or (2) 0 for SQL statements that return nothing
	 * @throws SQLException if a database access error occurs
	 */
	public int executeUpdate(String sqlCateg, String sqlName, SqlParam[] params)
				throws SQLException {
		return executeUpdate(sqlCateg, sqlName, getParamMapBySqlParams(params));
	}

	/**
	 * Executes the given SQL statement
	 * @param conn a <code>java.sql.Connection</code> object
	 * @param sql SQL statement
	 * @param params user parameters using <code>List</code>class
	 * @return either (1) the row count for SQL Data Manipulation Language (DML)
	 *		   statements or (2) 0 for SQL statements that return nothing
	 * @throws SQLException if a database access error occurs
	 */
	public int executeUpdate(Connection conn, String sql, List params)
				throws SQLException {
		return executeUpdate(conn, sql, params.toArray());
	}

	/**
	 * Executes the given SQL statement
	 * @param conn a <code>java.sql.Connection</code> object
	 * @param sql SQL statement
	 * @param params user parameters using <code>Object[]</code> class
	 * @return either (1) the row count for SQL Data Manipulation Language (DML)
	 *		   statements or (2) 0 for SQL statements that return nothing
	 * @throws SQLException if a database access error occurs
	 */
	public int executeUpdate(Connection conn, String sql, Object[] params)
				throws SQLException {
		PreparedStatement pstmt = null;
		try {
			pstmt = getPreparedStatement(conn, sql, params);
			return executeUpdate(pstmt);
		} catch (SQLException sqle) {
			throw sqle;
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
				}
			} catch (Exception e) {}
		}
	}

	/**
	 * Executes the given SQL statement(Procedure)
	 * @param conn a <code>java.sql.Connection</code> object
	 * @param sql SQL statement
	 * @param params user parameters using <code>Object[]</code> class
	 * @return <code>true</code> if the first result is a <code>ResultSet</code>
	 *		   object; <code>false</code> if the first result is an update
	 *		   count or there is no result
	 * @throws SQLException if a database access error occurs
	 */
	public boolean executeProcedure(Connection conn, String sql, Object[] params)
				throws SQLException {
		CallableStatement cstmt = null;
		try {			
			cstmt = getCallableStatement(conn, sql, params);
			return execute(cstmt);
		} catch (SQLException sqle) {
			throw sqle;
		} finally {
			try {
				if (cstmt != null) {
					cstmt.close();
				}
			} catch (Exception e) {}
		}
	}

	/**
	 * Executes the given SQL statement in the sqlXMLFile
	 * @param sqlCateg sql category on sqlXMLFile
	 * @param sqlName sql name on sqlXMLFile
	 * @param params user parameters(SQL parameters)
	 * @param bean Entity Class 
	 * @return A BeanSet Object containing all rows of the result
	 *		   returned from the query
	 * @throws SQLException if a database access error occurs
	 */
	public BeanSet getBeanSet(String sqlCateg, String sqlName, Map params, Class bean)
				throws SQLException {
		// Page and row of 0 turn paging off and load all rows.
		return getBeanSet(sqlCateg, sqlName, params, bean, 0, 0);
	}

	/**
	 * Executes the given SQL statement in the sqlXMLFile
	 * @param sqlCateg sql category on sqlXMLFile
	 * @param sqlName sql name on sqlXMLFile
	 * @param paramBean user parameters using Bean class
	 * @param bean Entity Class 
	 * @return A BeanSet Object containing all rows of the result
	 *		   returned from the query
	 * @throws SQLException if a database access error occurs
	 */
	public BeanSet getBeanSet(String sqlCateg, String sqlName, Object paramBean, Class bean)
			throws SQLException {
		return getBeanSet(sqlCateg, sqlName, getParamMapByBeanParams(paramBean), bean);
	}

	/**
	 * Executes the given SQL statement in the sqlXMLFile
	 * @param sqlCateg sql category on sqlXMLFile
	 * @param sqlName sql name on sqlXMLFile
	 * @param params user parameters using <code>Object[][]</code> class
	 * @param bean Entity Class 
	 * @return A BeanSet Object containing all rows of the result
	 *		   returned from the query
	 * @throws SQLException if a database access error occurs
	 */
	public BeanSet getBeanSet(String sqlCateg, String sqlName, Object[][] params, Class bean)
				throws SQLException {
		return getBeanSet(sqlCateg, sqlName, getParamMapByArrayParams(params), bean);
	}

	/**
	 * Executes the given SQL statement in the sqlXMLFile
	 * @param sqlCateg sql category on sqlXMLFile
	 * @param sqlName sql name on sqlXMLFile
	 * @param params user parameters using <code>List</code> class
	 * @param bean Entity Class 
	 * @return A BeanSet Object containing all rows of the result
	 *		   returned from the query
	 * @throws SQLException if a database access error occurs
	 */
	public BeanSet getBeanSet(String sqlCateg, String sqlName, List params, Class bean)
				throws SQLException {		
		return getBeanSet(sqlCateg, sqlName, getParamMapByListParams(params), bean);
	}

	/**
	 * Executes the given SQL statement in the sqlXMLFile
	 * @param sqlCateg sql category on sqlXMLFile
	 * @param sqlName sql name on sqlXMLFile
	 * @param params user parameters using <code>SqlParam[]</code> class
	 * @param bean Entity Class 
	 * @return A BeanSet Object containing all rows of the result
	 *		   returned from the query
	 * @throws SQLException if a database access error occurs
	 */
	public BeanSet getBeanSet(String sqlCateg, String sqlName, SqlParam[] params, Class bean)
				throws SQLException {
		return getBeanSet(sqlCateg, sqlName, getParamMapBySqlParams(params), bean);
	}

	/**
	 * Executes the given SQL statement in the sqlXMLFile
	 * @param sqlCateg sql category on sqlXMLFile
	 * @param sqlName sql name on sqlXMLFile
	 * @param params user parameters(SQL parameters)
	 * @param bean Entity Class 
	 * @param page the first number of divided pieces
	 * @param row The number of Rows per page
	 * @return A BeanSet Object containing all rows of the result
	 *		   returned from the query
	 * @throws SQLException if a database access error occurs
	 */
	public BeanSet getBeanSet(String sqlCateg, String sqlName, Map params, Class bean,
			int page, int row) throws SQLException {
		Connection con = null;
		try {
			// Timing is measured and logged only when the sqlMonitor logger is at debug level.
			long fTime = System.currentTimeMillis();
			List stmtParams = new ArrayList();
			SqlCommander sqlCommander = new SqlCommander();
			Sql sql = sqlCommander.getSql(sqlCateg, sqlName);
			con = ConnectionUtil.getConnection(sql.getDataSource());
			String sqlStr = sqlCommander.getSqlStr(sql.getSqlStr(),
					params, stmtParams);
			long sqlTime = System.currentTimeMillis();
			if (sqlLog.isDebugEnabled()) {
				sqlLog.debug("===== Time to getSqlStr(): " + ( sqlTime - fTime ));
			}
			if(daoExtender != null){
				sqlStr = daoExtender.extendSql(sqlStr);
			}
			sqlCommander.logSql(sqlCateg, sqlName, sqlStr, stmtParams);
			// The whole result, or the requested page, is read into memory before the connection
			// closes. The returned BeanSet does not depend on the open connection.
			BeanSet bs = getBeanSet(con, sqlStr, stmtParams.toArray(), bean, page, row);
			long exeTime = System.currentTimeMillis();
			if (sqlLog.isDebugEnabled()) {
				sqlLog.debug("===== Time to totalExecute(): " + ( exeTime - fTime ));
			}
			return bs;
		} catch (SQLException sqle) {
			throw sqle;
		} finally {
			try {
				if (con != null) {
					con.close();
				}
			} catch (Exception e) {}
		}
	}

	/**
	 * Executes the given SQL statement in the sqlXMLFile
	 * @param sqlCateg sql category on sqlXMLFile
	 * @param sqlName sql name on sqlXMLFile
	 * @param paramBean user parameters using Bean class
	 * @param bean Entity Class 
	 * @param page the first number of divided pieces
	 * @param row The number of Rows per page
	 * @return A BeanSet Object containing all rows of the result
	 *		   returned from the query
	 * @throws SQLException if a database access error occurs
	 */
	public BeanSet getBeanSet(String sqlCateg, String sqlName,
			Object paramBean, Class bean, int page, int row)
			throws SQLException {
		return getBeanSet(sqlCateg, sqlName, getParamMapByBeanParams(paramBean), bean, page, row);
	}

	/**
	 * Executes the given SQL statement in the sqlXMLFile
	 * @param sqlCateg sql category on sqlXMLFile
	 * @param sqlName sql name on sqlXMLFile
	 * @param params user parameters using <code>Object[][]</code> class
	 * @param bean Entity Class 
	 * @param page the first number of divided pieces
	 * @param row The number of Rows per page
	 * @return A BeanSet Object containing all rows of the result
	 *		   returned from the query
	 * @throws SQLException if a database access error occurs
	 */
	public BeanSet getBeanSet(String sqlCateg, String sqlName, Object[][] params, Class bean,
				int page, int row) throws SQLException {
		return getBeanSet(sqlCateg, sqlName, getParamMapByArrayParams(params), bean, page, row);
	}

	/**
	 * Executes the given SQL statement in the sqlXMLFile
	 * @param sqlCateg sql category on sqlXMLFile
	 * @param sqlName sql name on sqlXMLFile
	 * @param params user parameters using <code>List</code> class
	 * @param bean Entity Class 
	 * @param page the first number of divided pieces
	 * @param row The number of Rows per page
	 * @return A BeanSet Object containing all rows of the result
	 *		   returned from the query
	 * @throws SQLException if a database access error occurs
	 */
	public BeanSet getBeanSet(String sqlCateg, String sqlName, List params, Class bean,
				int page, int row) throws SQLException {
		return getBeanSet(sqlCateg, sqlName, getParamMapByListParams(params), bean, page, row);
	}

	/**
	 * Executes the given SQL statement in the sqlXMLFile
	 * @param sqlCateg sql category on sqlXMLFile
	 * @param sqlName sql name on sqlXMLFile
	 * @param params user parameters using <code>SqlParam[]</code> class
	 * @param bean Entity Class 
	 * @param page the first number of divided pieces
	 * @param row The number of Rows per page
	 * @return A BeanSet Object containing all rows of the result
	 *		   returned from the query
	 * @throws SQLException if a database access error occurs
	 */
	public BeanSet getBeanSet(String sqlCateg, String sqlName, SqlParam[] params, Class bean,
				int page, int row) throws SQLException {
		return getBeanSet(sqlCateg, sqlName, getParamMapBySqlParams(params), bean, page, row);
	}

	/**
	 * Executes the given SQL statement in the sqlXMLFile
	 * using User Queries on XML file
	 * @param sqlCateg sql category on sqlXMLFile
	 * @param sqlName sql name on sqlXMLFile
	 * @param countSqlName SQL statements for Count
	 * @param paramBean user parameters using Bean class
	 * @param bean Entity Class 
	 * @param page the first number of divided pieces
	 * @param row The number of Rows per page
	 * @return A BeanSet Object containing all rows of the result
	 *		   returned from the query
	 * @throws SQLException if a database access error occurs
	 */
	public BeanSet getBeanSet(String sqlCateg, String sqlName, String countSqlName,
			Object paramBean, Class bean, int page, int row) throws SQLException {
		// The bean is converted using getParamMapByBeanParams with false, not the one-argument
		// form used by the other overloads.
		return getBeanSet(sqlCateg, sqlName, countSqlName,
				getParamMapByBeanParams(paramBean, false), bean, page, row);

	}

	/**
	 * Executes the given SQL statement in the sqlXMLFile
	 * using User Queries on XML file
	 * @param sqlCateg sql category on sqlXMLFile
	 * @param sqlName sql name on sqlXMLFile
	 * @param countSqlName SQL statements for Count on SQL XML file
	 * @param params user parameters(SQL parameters)
	 * @param bean Entity Class 
	 * @param page the first number of divided pieces
	 * @param row The number of Rows per page
	 * @return A BeanSet Object containing all rows of the result
	 *		   returned from the query
	 * @throws SQLException if a database access error occurs
	 */
	public BeanSet getBeanSet(String sqlCateg, String sqlName, String countSqlName,
			Map params, Class bean, int page, int row) throws SQLException {
		Connection con = null;
		try {
			List stmtParams = new ArrayList();
			SqlCommander sqlCommander = new SqlCommander();
			Sql sql = sqlCommander.getSql(sqlCateg, sqlName);
			con = ConnectionUtil.getConnection(sql.getDataSource());
			String sqlStr = sqlCommander.getSqlStr(sql.getSqlStr(),
					params, stmtParams);
			// The count runs on the same connection before the page query. It uses its own
			// parameter list, so the bounds added below do not reach it.
			int total = getTotalByUserQuery(sqlCateg, countSqlName, sqlCommander, con, params);
			if(daoExtender != null){
				sqlStr = daoExtender.extendSql(sqlStr);
			}
			// The user query must end with two placeholders for the upper and lower row bounds,
			// bound as end then start. Page 2 with 20 rows binds 40 and 20. Page and row are not
			// clamped, so zero or negative values produce empty or reversed bounds.
			int end = row * page;
			int start = end - row;
			stmtParams.add(new Integer(end));
			stmtParams.add(new Integer(start));
			sqlCommander.logSql(sqlCateg, sqlName, sqlStr, stmtParams);
			return getBeanSetByUserQuery(con, sqlStr, stmtParams.toArray(), bean, total, page, row);
		} catch (SQLException sqle) {
			throw sqle;
		} finally {
			try {
				if (con != null) {
					con.close();
				}
			} catch (Exception e) {}
		}
	}
	
	/**
	 * Executes the sql for Count using User Queries on XML file, and return total Count
	 * @param sqlCateg sql category on sqlXMLFile
	 * @param countSqlName SQL statements for Count
	 * @param sqlCommander a instance of SqlCommander
	 * @param conn a <code>java.sql.Connection</code> object
	 * @param params user parameters(SQL parameters)
	 * @return the total count of query
	 * @throws SQLException if a database access error occurs
	 */
	private int getTotalByUserQuery(String sqlCateg, String countSqlName,
			SqlCommander sqlCommander, Connection conn, Map params) throws SQLException {
		// Counts using the same named parameters as the page query. Only the first column of the
		// first row is used.
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			List stmtParams = new ArrayList();
			Sql totalSql = sqlCommander.getSql(sqlCateg, countSqlName);
			String sqlStr = sqlCommander.getSqlStr(totalSql.getSqlStr(),
				params, stmtParams);
			if(daoExtender != null){
				sqlStr = daoExtender.extendSql(sqlStr);
			}
			sqlCommander.logSql(sqlCateg, countSqlName, sqlStr, stmtParams);
			// A forward-only cursor is enough, because only one row is read.
			pstmt = getPreparedStatement(conn, sqlStr, stmtParams.toArray(),
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			rs = getResultSet(pstmt);
			if (rs != null && rs.next()) {
				try {
					// A count value that can't be read as an int is swallowed, and the total falls
					// back to 0, the same as when no row is returned.
					return rs.getInt(1);
				} catch (Exception e) { }
			}
			return 0;
		} catch (SQLException sqle) {
			throw sqle;
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {}
			try {
				if (pstmt != null) {
					pstmt.close();
				}
			} catch (Exception e) {}
		}
	}

	/**
	 * Executes the sql for BeanSet using User Queries on XML file, and return BeanSet
	 * @param conn a <code>java.sql.Connection</code> object
	 * @param sql SQL statement
	 * @param stmtParams user parameters using <code>Object[]</code> class
	 * @param bean Entity Class 
	 * @param total Total count of query
	 * @param page the first number of divided pieces
	 * @param row The number of Rows per page
	 * @return A BeanSet Object containing all rows of the result
	 *		   returned from the query
	 * @throws SQLException if a database access error occurs
	 */
	private BeanSet getBeanSetByUserQuery(Connection conn, String sql, Object[] stmtParams, Class bean,
			int total, int page, int row) throws SQLException {
		
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			pstmt = getPreparedStatement(conn, sql, stmtParams,
				ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			rs = getResultSet(pstmt);
			// The query is expected to return only the page's rows. Every row it returns is kept,
			// and no limit is applied here.
			return getBeanSet(rs, bean, total, page, row);
		} catch (SQLException sqle) {
			throw sqle;
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {}
			try {
				if (pstmt != null) {
					pstmt.close();
				}
			} catch (Exception e) {}
		}
	}

	/**
	 * Executes the given SQL statement in the sqlXMLFile
	 * @param sqlCateg sql category on sqlXMLFile
	 * @param sqlName sql name on sqlXMLFile
	 * @param params user parameters(SQL parameters)
	 * @param bean Entity Class 
	 * @param page the first number of divided pieces
	 * @param row The number of Rows per page
	 * @return A BeanSet Object containing all rows of the result
	 *		   returned from the query
	 * @throws SQLException if a database access error occurs
	 */
	public BeanSet getBeanSetByRownum(String sqlCateg, String sqlName, Map params, Class bean,
			int page, int row) throws SQLException {
		// Oracle-style paging: the total comes from a separate count over the unwrapped SQL, and
		// then only the page's rows are fetched through a ROWNUM wrapper.
		Connection con = null;
		try {
			long fTime = System.currentTimeMillis();
			List stmtParams = new ArrayList();
			SqlCommander sqlCommander = new SqlCommander();
			Sql sql = sqlCommander.getSql(sqlCateg, sqlName);
			con = ConnectionUtil.getConnection(sql.getDataSource());
			String sqlStr = sqlCommander.getSqlStr(sql.getSqlStr(),
					params, stmtParams);
			long sqlTime = System.currentTimeMillis();
			if (sqlLog.isDebugEnabled()) {
				sqlLog.debug("===== Time to getSqlStr(): " + ( sqlTime - fTime ));
			}
			// The extender runs before the count, so the count and the page see the same SQL.
			if(daoExtender != null){
				sqlStr = daoExtender.extendSql(sqlStr);
			}
			int totCount = 0;
			// params must not be null here, even though getSqlStr has already accepted it. A
			// non-empty _hint value selects the getTotCount variant that takes a hint.
			String hint = ( String ) params.get("_hint");
			if (StringUtils.isEmpty(hint)) {
				totCount = getTotCount(con, sqlStr, stmtParams.toArray());
			} else {
				totCount = getTotCount(con, sqlStr,
					stmtParams.toArray(), hint);
			}
			long totTime = System.currentTimeMillis();
			if (sqlLog.isDebugEnabled()) {
				sqlLog.debug("===== Time to getTotCount(): " + ( totTime - sqlTime ));
			}
			// The total is counted before the page wrapper is added, so it covers the full unpaged
			// result. The page bounds are appended to stmtParams here.
			sqlStr = makePageSql(sqlStr, stmtParams, page, row);
			sqlCommander.logSql(sqlCateg, sqlName, sqlStr, stmtParams);
			// Both the total and the rows are fetched on this one connection.
			BeanSet bs = getBeanSetByRownum(con, sqlStr, stmtParams.toArray(), bean, totCount, page, row);
			long exeTime = System.currentTimeMillis();
			if (sqlLog.isDebugEnabled()) {
				sqlLog.debug("===== Time to getBeanSetByRownum(): " + ( exeTime - totTime ));
			}
			if (sqlLog.isDebugEnabled()) {
				sqlLog.debug("===== Time to totalExecute(): " + ( exeTime - fTime ));
			}
			return bs;
		} catch (SQLException sqle) {
			throw sqle;
		} finally {
			try {
				if (con != null) {
					con.close();
				}
			} catch (Exception e) {}
		}
	}

	/**
	 * Executes the given SQL statement in the sqlXMLFile
	 * @param sqlCateg sql category on sqlXMLFile
	 * @param sqlName sql name on sqlXMLFile
	 * @param paramBean user parameters using Bean class
	 * @param bean Entity Class 
	 * @param page the first number of divided pieces
	 * @param row The number of Rows per page
	 * @return A BeanSet Object containing all rows of the result
	 *		   returned from the query
	 * @throws SQLException if a database access error occurs
	 */
	public BeanSet getBeanSetByRownum(String sqlCateg, String sqlName, Object paramBean, Class bean,
						int page, int row) throws SQLException {
		return getBeanSetByRownum(sqlCateg, sqlName,
				getParamMapByBeanParams(paramBean), bean, page, row);
	}

	/**
	 * Executes the given SQL statement in the sqlXMLFile
	 * @param sqlCateg sql category on sqlXMLFile
	 * @param sqlName sql name on sqlXMLFile
	 * @param params user parameters using <code>Object[][]</code> class
	 * @param bean Entity Class 
	 * @param page the first number of divided pieces
	 * @param row The number of Rows per page
	 * @return A BeanSet Object containing all rows of the result
	 *		   returned from the query
	 * @throws SQLException if a database access error occurs
	 */
	public BeanSet getBeanSetByRownum(String sqlCateg, String sqlName, Object[][] params, Class bean,
						int page, int row) throws SQLException {
		return getBeanSetByRownum(sqlCateg, sqlName,
				getParamMapByArrayParams(params), bean, page, row);
	}

	/**
	 * Executes the given SQL statement in the sqlXMLFile
	 * @param sqlCateg sql category on sqlXMLFile
	 * @param sqlName sql name on sqlXMLFile
	 * @param params user parameters using <code>List</code> class
	 * @param bean Entity Class 
	 * @param page the first number of divided pieces
	 * @param row The number of Rows per page
	 * @return A BeanSet Object containing all rows of the result
	 *		   returned from the query
	 * @throws SQLException if a database access error occurs
	 */
	public BeanSet getBeanSetByRownum(String sqlCateg, String sqlName, List params, Class bean,
							int page, int row) throws SQLException {
		return getBeanSetByRownum(sqlCateg, sqlName,
				getParamMapByListParams(params), bean, page, row);
	}

	/**
	 * Executes the given SQL statement in the sqlXMLFile
	 * @param sqlCateg sql category on sqlXMLFile
	 * @param sqlName sql name on sqlXMLFile
	 * @param params user parameters using <code>SqlParam[]</code> class
	 * @param bean Entity Class 
	 * @param page the first number of divided pieces
	 * @param row The number of Rows per page
	 * @return A BeanSet Object containing all rows of the result
	 *		   returned from the query
	 * @throws SQLException if a database access error occurs
	 */
	public BeanSet getBeanSetByRownum(String sqlCateg, String sqlName, SqlParam[] params, Class bean,
						int page, int row) throws SQLException {
		return getBeanSetByRownum(sqlCateg, sqlName,
				getParamMapBySqlParams(params), bean, page, row);
	}

	/**
	 * Executes the given SQL statement
	 * @param conn a <code>java.sql.Connection</code> object
	 * @param sql SQL statement
	 * @param stmtParams user parameters using <code>List</code> class
	 * @param bean Entity Class 
	 * @return A BeanSet Object containing all rows of the result
	 *		   returned from the query
	 * @throws SQLException if a database access error occurs
	 */
	public BeanSet getBeanSet(Connection conn, String sql, List stmtParams, Class bean)
				throws SQLException {
		// Passing 0 for page and row reads every row into one page.
		return getBeanSet(conn, sql, stmtParams.toArray(), bean, 0 , 0);
	}

	/**
	 * Executes the given SQL statement
	 * @param conn a <code>java.sql.Connection</code> object
	 * @param sql SQL statement
	 * @param stmtParams user parameters using <code>Object[]</code> class
	 * @param bean Entity Class 
	 * @return A BeanSet Object containing all rows of the result
	 *		   returned from the query
	 * @throws SQLException if a database access error occurs
	 */
	public BeanSet getBeanSet(Connection conn, String sql, Object[] stmtParams, Class bean)
				throws SQLException {
		return getBeanSet(conn, sql, stmtParams, bean, 0 , 0);
	}

	/**
	 * Executes the given SQL statement
	 * @param conn a <code>java.sql.Connection</code> object
	 * @param sql SQL statement
	 * @param stmtParams user parameters using <code>List</code> class
	 * @param bean Entity Class 
	 * @param page the first number of divided pieces
	 * @param row The number of Rows per page
	 * @return A BeanSet Object containing all rows of the result
	 *		   returned from the query
	 * @throws SQLException if a database access error occurs
	 */
	public BeanSet getBeanSet(Connection conn, String sql, List stmtParams, Class bean,
			int page, int row) throws SQLException {
		return getBeanSet(conn, sql, stmtParams.toArray(), bean, page, row);
	}

	/**
	 * Executes the given SQL statement
	 * @param conn a <code>java.sql.Connection</code> object
	 * @param sql SQL statement
	 * @param stmtParams user parameters using <code>Object[]</code> class
	 * @param bean Entity Class 
	 * @param page the first number of divided pieces
	 * @param row The number of Rows per page
	 * @return A BeanSet Object containing all rows of the result
	 *		   returned from the query
	 * @throws SQLException if a database access error occurs
	 */
	public BeanSet getBeanSet(Connection conn, String sql, Object[] stmtParams, Class bean,
									int page, int row) throws SQLException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		long stTime = System.currentTimeMillis();
		try {
			// A scrollable cursor is requested only when paging, because getTotal and absolute()
			// need it. Unpaged reads use forward-only.
			if ((page > 0) && (row > 0)) {
				pstmt = getPreparedStatement(conn, sql, stmtParams,
						ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			} else {
				pstmt = getPreparedStatement(conn, sql, stmtParams,
						ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			}
			rs = getResultSet(pstmt);
			long exeTime = System.currentTimeMillis();
			if (sqlLog.isDebugEnabled()) {
				sqlLog.debug("===== Time to getResultSet(): " + ( exeTime - stTime ));
			}
			return getBeanSet(rs, bean, page, row);
		} catch (SQLException sqle) {
			throw sqle;
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {}
			try {
				if (pstmt != null) {
					pstmt.close();
				}
			} catch (Exception e) {}
		}
	}

	/**
	 * Executes the given SQL statement
	 * @param conn a <code>java.sql.Connection</code> object
	 * @param sql SQL statement
	 * @param stmtParams user parameters using <code>Object[]</code> class
	 * @param bean Entity Class 
	 * @param total Total count of query
	 * @param page the first number of divided pieces
	 * @param row The number of Rows per page
	 * @return A BeanSet Object containing all rows of the result
	 *		   returned from the query
	 * @throws SQLException if a database access error occurs
	 */
	public BeanSet getBeanSetByRownum(Connection conn, String sql, Object[] stmtParams, Class bean,
									int total, int page, int row) throws SQLException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// Defaults apply only here: a page of 0 or less becomes 1, and a row of 0 or less becomes
		// 10. The SQL already built by makePageSql used the caller's original values, so fix bad
		// input before that point.
		if (page <= 0) {
			page = 1;
		}
		if (row <= 0) {
			row = 10;
		}
		try {
			// Forward-only is enough here, because the SQL already limits the rows to one page.
			pstmt = getPreparedStatement(conn, sql, stmtParams,
												ResultSet.TYPE_FORWARD_ONLY,
												ResultSet.CONCUR_READ_ONLY);
			rs = getResultSet(pstmt);
			// All rows returned are kept, so the row count comes from the SQL's own bounds.
			return getBeanSet(rs, bean, total, page, row);
		} catch (SQLException sqle) {
			throw sqle;
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {}
			try {
				if (pstmt != null) {
					pstmt.close();
				}
			} catch (Exception e) {}
		}
	}

	/**
	 * Create SQL Statement for getting page
	 * @param sql SQL Statements defined in SQL XML File
	 * @param stmtParams PreparedStatement Parameters
	 * @param page the first number of divided pieces
	 * @param row The number of Rows per page
	 * @return SQL Statement for page
	 */	
	private String makePageSql(String sql, List stmtParams, int page, int row) {
		// Page bounds for the ROWNUM wrapper, in the same order as its placeholders: the upper
		// bound first, then the exclusive lower bound. Page 3 with 10 rows binds end=30 and
		// start=20, which selects rows 21 through 30.
		int end = row * page;
		int start = end - row;
		// These two values must be appended after the query's own parameters, because the
		// wrapper's placeholders come after all placeholders in the inner SQL.
		stmtParams.add(new Integer(end));
		stmtParams.add(new Integer(start));
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT * FROM ( \n");
		// The ROWNUM pseudo-column and this nested form are Oracle syntax. The extra numb column
		// appears in every row passed to the bean mapping.
		sb.append("   SELECT originalquery.*, ROWNUM numb FROM (\n");
		sb.append(sql);
		sb.append("\n   ) originalquery \n");
		sb.append(" WHERE ROWNUM <= ? \n");
		sb.append(") WHERE numb > ? \n");
		if (log.isDebugEnabled()) {
			log.debug("PAGE SQL = " + sb.toString());
		}
		return sb.toString();
	}

	/**
	 * Extract BeanSet from ResultSet
	 * @param rs a <code>java.sql.ResultSet</code> object
	 * @param bean Entity Class 
	 * @param page the first number of divided pieces
	 * @param row The number of Rows per page
	 * @return A BeanSet Object containing all rows of the result
	 *		   returned from the query
	 * @throws SQLException if a database access error occurs
	 */
	private BeanSet getBeanSet(ResultSet rs, Class bean, int page, int row)
				throws SQLException {
		long stTime = System.currentTimeMillis();
		BeanSet bs = new BeanSet();
		int size = 0;
		int firstNo = 0;
		int total = 0;
		int pages = 0;
		int cPage = 0;

		if (log.isDebugEnabled()) {
			log.debug("page =  " + page + ", row = " + row);
		}
		// Paging happens in memory. The full result set is counted with last(), and only the
		// requested page's rows are turned into beans.
		if ((page > 0) && (row > 0)) {
			// This needs a scrollable cursor. The caller asks for TYPE_SCROLL_INSENSITIVE whenever
			// page and row are both positive, and getTotal moves to the last row and then back.
			total = getTotal(rs);
			// Clamps the requested page into range: with 25 rows and 10 per page there are 3
			// pages, so page 7 becomes 3. With no rows the ceiling is 0 and the outer max still
			// gives page 1.
			cPage = Math.max(1, Math.min(page, (total + row - 1) / row));
			firstNo = (cPage - 1) * row;
			if(firstNo > 0){
				// Positions the cursor on the last row of the previous page so the next call to
				// next() lands on the page's first row. For page 3 at 10 rows this moves to row 20
				// and reading starts at row 21. On the first page firstNo is 0, and absolute(0)
				// would move the cursor before the first row, so the call is skipped.
				rs.absolute(firstNo);
			}
			firstNo++;
			int idx = 0;
			
			// Row mapping is chosen in this order: the DAO-wide extractor first, then a bean class
			// that fills itself, then a bean class that is itself an extractor, and reflective
			// setters last.
			if(beanExtractor != null){
				// In silent mode the result set is wrapped in SilentResultSet before any row is
				// read. The reflective branch below is never wrapped.
				if(isSilent){
					rs = new SilentResultSet(rs);
				}
				// rs.next() is tested before idx < row, so one extra row is read once the page is
				// full. That row is never added to the set.
				for (idx = 0; rs.next() && idx < row; idx++) {
					bs.addRow(beanExtractor.getBean(rs));
				}
			} else if (ManualSettingBean.class.isAssignableFrom(bean)) {
				if(isSilent){
					rs = new SilentResultSet(rs);
				}
				try {
					for (idx = 0; rs.next() && idx < row; idx++) {
						// Each row needs a new instance. A bean class without an accessible no-arg
						// constructor ends the loop, and the rows mapped so far are kept.
						Object beanObj = bean.newInstance();
						((ManualSettingBean)beanObj).doSetFromResultSet(rs);
						bs.addRow(beanObj);
					}
				} catch (Exception e) {
					// SQL errors still reach the caller. Any other failure is only logged, and a
					// partial BeanSet is returned.
					if(e instanceof SQLException){
						throw(SQLException)e;
					}
					log.warn("Can't complete to make a BeanSet!", e);
				}
				
			} else if (BeanExtractor.class.isAssignableFrom(bean)) {
				if(isSilent){
					rs = new SilentResultSet(rs);
				}
				try {
					// A single extractor instance is created and reused for every row on the page.
					BeanExtractor beanExtr = (BeanExtractor)bean.newInstance();
					for (idx = 0; rs.next() && idx < row; idx++) {
						bs.addRow(beanExtr.getBean(rs));
					}
				} catch (Exception e) {
					if(e instanceof SQLException){
						throw(SQLException)e;
					}
					log.warn("Can't complete to make a BeanSet!", e);
				}
				
			} else {
				for (idx = 0; rs.next() && idx < row; idx++) {
					bs.addRow(getBean(rs, bean));
				}
			}
			// size is the number of beans actually added, which can be fewer than row on the last
			// page. For 25 rows at 10 per page, page 3 has size 5 and lastNo 25.
			size = idx;
			// Ceiling division: 25 rows at 10 per page gives 3 pages. A total of 0 gives 0 pages
			// while the page is still reported as 1.
			pages = (total + row - 1) / row; 
		} else {
			if(beanExtractor != null){
				if(isSilent){
					rs = new SilentResultSet(rs);
				}
				while (rs.next()) {
					bs.addRow(beanExtractor.getBean(rs));
					total++;
				}
			} else if (ManualSettingBean.class.isAssignableFrom(bean)) {
				if(isSilent){
					rs = new SilentResultSet(rs);
				}
				try {
					while (rs.next()) {
						Object beanObj = bean.newInstance();
						((ManualSettingBean)beanObj).doSetFromResultSet(rs);
						bs.addRow(beanObj);
						total++;
					}
				} catch (Exception e) {
					if(e instanceof SQLException){
						throw(SQLException)e;
					}
					log.warn("Can't complete to make a BeanSet!", e);
				}
				
			} else if (BeanExtractor.class.isAssignableFrom(bean)) {
				if(isSilent){
					rs = new SilentResultSet(rs);
				}
				try {
					BeanExtractor beanExtr = (BeanExtractor)bean.newInstance();
					while (rs.next()) {
						bs.addRow(beanExtr.getBean(rs));
						total++;
					}
				} catch (Exception e) {
					if(e instanceof SQLException){
						throw(SQLException)e;
					}
					log.warn("Can't complete to make a BeanSet!", e);
				}
				
			} else {
				int i = 0;
				while (rs.next()) {
					if (log.isDebugEnabled()) {
						log.debug("row number is " + i);
					}
					bs.addRow(getBean(rs, bean));
					total++;
					i++;
				}
			}
			// When paging is off, the whole result is one page starting at row 1. rowPerPage is
			// still stored as the row argument that was passed in, usually 0.
			cPage = 1;
			firstNo = 1;
			size = total;
			pages = 1;
		}

		bs.setSize(size);
		bs.setFirstNo(firstNo);
		// An empty result gives lastNo = firstNo - 1, for example 0 when firstNo is 1.
		bs.setLastNo(firstNo + size - 1);
		bs.setTotal(total);
		bs.setPages(pages);
		bs.setPage(cPage);
		bs.setRowPerPage(row);
		if (log.isDebugEnabled()) {
			log.debug("BeanSet is " + bs);
		}
		long exeTime = System.currentTimeMillis();
		if (sqlLog.isDebugEnabled()) {
			sqlLog.debug("===== Time to getBeanSet(): " + ( exeTime - stTime ));
		}
		return bs;
	}

	/**
	 * Extract BeanSet from ResultSet
	 * @param rs a <code>java.sql.ResultSet</code> object
	 * @param bean Entity Class 
	 * @param total Total count of query
	 * @param page the first number of divided pieces
	 * @param row The number of Rows per page
	 * @return A BeanSet Object containing all rows of the result
	 *		   returned from the query
	 * @throws SQLException if a database access error occurs
	 */
	private BeanSet getBeanSet(ResultSet rs, Class bean, int total,
			int page, int row) throws SQLException {
		long sTime = System.currentTimeMillis();
		BeanSet bs = new BeanSet();
		int size = 0;
		int firstNo = 0;
		int pages = 0;
		int cPage = 0;

		if (log.isDebugEnabled()) {
			log.debug("page =  " + page + ", row = " + row);
		}
		
		// Same clamp as the scrollable path, but the total comes from a separate count query. Page
		// 5 with 42 rows at 10 per page stays page 5, since the ceiling is 5. An empty result
		// still reports page 1 with firstNo 1.
		cPage = Math.max(1, Math.min(page, (total + row - 1) / row));
		firstNo = (cPage - 1) * row;
		firstNo++;
		// Page count from the supplied total, for example 42 rows at 10 per page gives 5.
		pages = (total + row - 1) / row;

		if(beanExtractor != null){
			if(isSilent){
				rs = new SilentResultSet(rs);
			}
			// Every fetched row is added, and size counts what was actually returned, which may
			// differ from row.
			while (rs.next()) {
				bs.addRow(beanExtractor.getBean(rs));
				size++;
			}
		} else if (ManualSettingBean.class.isAssignableFrom(bean)) {
			if(isSilent){
				rs = new SilentResultSet(rs);
			}
			try {
				while (rs.next()) {
					Object beanObj = bean.newInstance();
					((ManualSettingBean)beanObj).doSetFromResultSet(rs);
					bs.addRow(beanObj);
					size++;
				}
			} catch (Exception e) {
				if(e instanceof SQLException){
					throw(SQLException)e;
				}
				log.warn("Can't complete to make a BeanSet!", e);
			}
			
		} else if (BeanExtractor.class.isAssignableFrom(bean)) {
			if(isSilent){
				rs = new SilentResultSet(rs);
			}
			try {
				BeanExtractor beanExtr = (BeanExtractor)bean.newInstance();
				while (rs.next()) {
					bs.addRow(beanExtr.getBean(rs));
					size++;
				}
			} catch (Exception e) {
				if(e instanceof SQLException){
					throw(SQLException)e;
				}
				log.warn("Can't complete to make a BeanSet!", e);
			}
			
		} else {
			int i = 0;
			while (rs.next()) {
				if (log.isDebugEnabled()) {
					log.debug("row number is " + i);
				}
				bs.addRow(getBean(rs, bean));
				size++;
				i++;
			}
		}

		bs.setSize(size);
		bs.setFirstNo(firstNo);
		bs.setLastNo(firstNo + size - 1);
		bs.setTotal(total);
		bs.setPages(pages);
		bs.setPage(cPage);
		bs.setRowPerPage(row);
		if (log.isDebugEnabled()) {
			log.debug("BeanSet is " + bs);
		}
		long eTime = System.currentTimeMillis();
		if (sqlLog.isDebugEnabled()) {
			sqlLog.debug("===== Time to getBeanSet(): " + ( eTime - sTime ));
		}
		return bs;
	}

	/**
	 * Getting total count
	 * @param rs a <code>java.sql.ResultSet</code> object
	 * @return Total count of result
	 * @throws SQLException if a database access error occurs
	 */	
	private int getTotal(ResultSet rs) throws SQLException {
		// A result set with no rows makes last() return false, and the count stays 0.
		int rows = 0;
		if (rs.last()) {
			rows = rs.getRow();
		}
		// The cursor must go back before the first row so the caller can use absolute() and next()
		// as if the set were unread. This runs even when last() finds no rows.
		rs.beforeFirst();
		return rows;
	}

	/**
	 * Make a Bean
	 * @param rs a <code>java.sql.ResultSet</code> object
	 * @param bean Entity Class
	 * @return Entity Bean
	 * @throws SQLException if a database access error occurs
	 */		
	private Object getBean(ResultSet rs, Class bean)
				throws SQLException {
		// Builds a bean by calling each setter found by BeanParser with the column named by
		// getFieldNameDB. Each setter's type picks the matching ResultSet getter. A column that is
		// missing or fails to convert leaves that property at its default value. If the bean
		// cannot be created, the result is null.
		Object objBean = null;
		try {
			// The bean class needs an accessible no-arg constructor.
			objBean = bean.newInstance();
			BeanParser bp = new BeanParser(objBean);
			Method[] methods = bp.extractSetMethods();
			for (int i = 0; i < methods.length; i++) {
				Class[] pTypes = methods[i].getParameterTypes();
				String fieldName = bp.getFieldNameDB(methods[i]);
				if (log.isDebugEnabled()) {
					log.debug("fieldName = " + fieldName);
				}
				// isInstance tests whether a sample object fits the setter's parameter type, so
				// order matters. A setter taking Object matches the String sample first and
				// receives strings. Primitive parameter types match none of the samples and fall
				// through to the string branch.
				if (pTypes[0].isInstance(strInstance)) {
					try {
						String strValue = rs.getString(fieldName);
						bp.setFieldValue(methods[i], strValue);
					} catch (Exception e) {}
				} else if (pTypes[0].isInstance(intInstance)) {
					try {
						// getInt returns 0 for SQL NULL, so null columns reach int-like setters as
						// 0 rather than null. The same applies to the other numeric and boolean
						// branches.
						int intValue = rs.getInt(fieldName);
						bp.setFieldValue(methods[i], new Integer(intValue));
					} catch (Exception e) {}
				} else if (pTypes[0].isInstance(longInstance)) {
					try {
						long longValue = rs.getLong(fieldName);
						bp.setFieldValue(methods[i], new Long(longValue));
					} catch (Exception e) {}
				} else if (pTypes[0].isInstance(shortInstance)) {
					try {
						short shortValue = rs.getShort(fieldName);
						bp.setFieldValue(methods[i], new Short(shortValue));
					} catch (Exception e) {}
				} else if (pTypes[0].isInstance(byteInstance)) {
					try {
						byte byteValue = rs.getByte(fieldName);
						bp.setFieldValue(methods[i], new Byte(byteValue));
					} catch (Exception e) {}
				} else if (pTypes[0].isInstance(doubleInstance)) {
					try {
						double doubleValue = rs.getDouble(fieldName);
						bp.setFieldValue(methods[i], new Double(doubleValue));
					} catch (Exception e) {}
				} else if (pTypes[0].isInstance(floatInstance)) {
					try {
						float floatValue = rs.getFloat(fieldName);
						bp.setFieldValue(methods[i], new Float(floatValue));
					} catch (Exception e) {}
				} else if (pTypes[0].isInstance(bigInstance)) {
					try {
						BigDecimal bigDecimalValue = rs.getBigDecimal(fieldName);
						bp.setFieldValue(methods[i], bigDecimalValue);
					} catch (Exception e) {}
				} else if (pTypes[0].isInstance(boolInstance)) {
					try {
						boolean boolValue = rs.getBoolean(fieldName);
						bp.setFieldValue(methods[i], new Boolean(boolValue));
					} catch (Exception e) {}
				} else if (pTypes[0].isInstance(dateInstance)) {
					try {
						Date dateValue = rs.getDate(fieldName);
						bp.setFieldValue(methods[i], dateValue);
					} catch (Exception e) {}
				} else {
					// Any parameter type not matched above, primitives included, is given the
					// column's string value.
					try {
						String strValue = rs.getString(fieldName);
						bp.setFieldValue(methods[i], strValue);
					} catch (Exception e) {}
				}
			}
		} catch (Exception e) {
			// If one bean fails, the failure is only logged, and the row is still added by the
			// caller.
			log.warn("Can't complete to make a Bean!", e);
		}
		return objBean;
	}

	/**
	 * Executes the given SQL statement(Procedure) in the sqlXMLFile
	 * @param sqlCateg sql category on sqlXMLFile
	 * @param sqlName sql name on sqlXMLFile
	 * @param params user parameters(SQL parameters)
	 * @return <code>true</code> if the first result is a <code>ResultSet</code>
	 *		   object; <code>false</code> if the first result is an update
	 *		   count or there is no result
	 * @throws SQLException if a database access error occurs
	 */
	public boolean executeProcedure(String sqlCateg, String sqlName, Map params)
				throws SQLException {
		Connection con = null;
		try {
			List stmtParams = new ArrayList();
			SqlCommander sqlCommander = new SqlCommander();
			Sql sql = sqlCommander.getSql(sqlCateg, sqlName);
			con = ConnectionUtil.getConnection(sql.getDataSource());
			// Named parameters are resolved to positional values before the text is wrapped in a
			// call.
			String sqlStr = sqlCommander.getSqlStr(sql.getSqlStr(),
					params, stmtParams);
			if(daoExtender != null){
				sqlStr = daoExtender.extendSql(sqlStr);
			}
			// The stored SQL is wrapped in JDBC call escape syntax after daoExtender has run, so
			// the extender sees only the bare procedure text.
			sqlStr = new StringBuffer().append("{call ").append(sqlStr).append("}").toString();
			sqlCommander.logSql(sqlCateg, sqlName, sqlStr, stmtParams);
			return executeProcedure(con, sqlStr, stmtParams.toArray());
		} catch (SQLException sqle) {
			throw sqle;
		} finally {
			try {
				if (con != null) {
					con.close();
				}
			} catch (Exception e) {}
		}
	}

	/**
	 * Executes the given SQL statement(Procedure) in the sqlXMLFile
	 * @param sqlCateg sql category on sqlXMLFile
	 * @param sqlName sql name on sqlXMLFile
	 * @param bean user parameters using Bean class
	 * @return <code>true</code> if the first result is a <code>ResultSet</code>
	 *		   object; <code>false</code> if the first result is an update
	 *		   count or there is no result
	 * @throws SQLException if a database access error occurs
	 */
	public boolean executeProcedure(String sqlCateg, String sqlName, Object bean)
				throws SQLException {
		// The bean is converted to a parameter map before the call is built.
		return executeProcedure(sqlCateg, sqlName, getParamMapByBeanParams(bean));
	}
}
