package enet.cnt.jdbc.util;

import enet.cnt.sql.repository.SqlDataSource;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.DataSource;
import javax.sql.XAConnection;
import javax.sql.XADataSource;

import org.apache.commons.lang.StringUtils;

public class ConnectionUtil {
	
	/**
	 * Picks a connection source in fixed order: a resource reference first, then a JNDI name, then
	 * a plain driver connection. A null data source gives null instead of an exception.
	 */
	public static Connection getConnection(SqlDataSource ds) throws SQLException {
		if (null == ds)
			return null;
		
		String refName = ds.getResourceRef();
		if (StringUtils.isNotEmpty(refName))
			return getRefConnection(refName);
		
		String jndiName = ds.getJndiName();
		String className = ds.getClassName();
		String url = ds.getUrl();
		String user = ds.getUser();
		String passwd = ds.getPassword();
		
		// When a JNDI name is set, the class name, URL, user and password are read as JNDI
		// environment settings, not as driver settings.
		if (StringUtils.isNotEmpty(jndiName))
			return getJndiConnection(jndiName, className, url, user, passwd);
		else {
			try {
				return getConnection(className, url, user, passwd);
			} catch (ClassNotFoundException cnfe) {
				// The driver-loading failure is rethrown as an SQLException, so callers of this
				// overload only handle one checked exception type.
				throw new SQLException("Can't find class named " + className);
			}
		}
	}
	
	/** 
	 * Get a jdbc connection. 
	 * 
	 * @param className name of jdbc driver class
	 * @param url url of jdbc
	 * @param user user name
	 * @param passwd password 
	 * @return the connection
	 * @throws ClassNotFoundException
	 * @throws SQLException 
	 */
	public static Connection getConnection(String className, String url, String user, String passwd) throws ClassNotFoundException, SQLException {
		// Loads the driver class so it can register itself with DriverManager before the
		// connection is requested.
		Class.forName(className);
		return DriverManager.getConnection(url, user, passwd);
	}
	
	/** 
	 * get a reference connection. 
	 * 
	 * @param refName name of ResourceRef
	 * @return Connection if found, null otherwise;
	 * @throws SQLException
	 */
	public static Connection getRefConnection(String refName) throws SQLException {
		try {
			Context context = new InitialContext();
			// The name is looked up relative to the component environment, so a reference name
			// such as "jdbc/x" resolves to "java:comp/env/jdbc/x".
			Object dsObj = context.lookup("java:comp/env/" + refName);
			// XADataSource is checked first because an object may implement both interfaces; the
			// plain connection is taken from the XA connection, which closes with it.
			if (dsObj instanceof XADataSource) 
				return getXAConnection((XADataSource)dsObj);
			else if (dsObj instanceof DataSource) 
				return ((DataSource)dsObj).getConnection();
		} catch (NamingException ne) {
			ne.printStackTrace();
			throw new SQLException(ne.getMessage());
		}
		
		// Reached when the bound object is neither kind of data source, so callers must handle
		// null here.
		return null;
	}
	
	/** 
	 * get a JNDI connection 
	 * 
	 * @param jndiName name of JNDI
	 * @param ctxClass 'java.naming.factory.initial'
	 * @param url 'java.naming.provider.url'
	 * @param user 'java.naming.security.principal'
	 * @param passwd 'java.naming.security.credentials'
	 * @return Connection if found, null otherwise;
	 * @throws SQLException
	 */
	public static Connection getJndiConnection(String jndiName, String ctxClass, String url, String user, String passwd) throws SQLException {
		try {
			Hashtable h = new Hashtable();
			// Only non-blank values are put in the environment, so missing ones fall back to the
			// defaults of InitialContext.
			if (StringUtils.isNotBlank(ctxClass))
				h.put("java.naming.factory.initial", ctxClass);
			if (StringUtils.isNotBlank(url))
				h.put("java.naming.provider.url", url);
			if (StringUtils.isNotBlank(user))
				h.put("java.naming.security.principal", user);
			if (StringUtils.isNotBlank(passwd))
				h.put("java.naming.security.credentials", passwd);
			
			Context context = new InitialContext(h);
			Object dsObj = context.lookup(jndiName);
			if (dsObj instanceof XADataSource) 
				return getXAConnection((XADataSource)dsObj);
			else if (dsObj instanceof DataSource) 
				return ((DataSource)dsObj).getConnection();
		} catch (NamingException ne) {
			ne.printStackTrace();
			throw new SQLException(ne.getMessage());
		}
		
		// Reached when the bound object is neither kind of data source.
		return null;
	}
	
	/**
	 * get the connection of a new XA connection, which is closed when that connection is closed.
	 */
	private static Connection getXAConnection(XADataSource xaDs) throws SQLException {
		final XAConnection xaCon = xaDs.getXAConnection();
		xaCon.addConnectionEventListener(new ConnectionEventListener() {
			public void connectionClosed(ConnectionEvent event) {
				try {
					xaCon.close();
				} catch (SQLException e) {}
			}
			public void connectionErrorOccurred(ConnectionEvent event) {}
		});
		return xaCon.getConnection();
	}
	
	/**
	 * prepare the sql statement to adapt to pagenated resultset. 
	 */
	public static PreparedStatement prepareStatement(Connection conn, String sql, boolean isPagenated) throws SQLException {
		if (null == conn || conn.isClosed())
			throw new SQLException("Connection is NULL or is closed!");
		if (StringUtils.isEmpty(sql))
			throw new SQLException("SQL is NULL or empty!");
		
		// Paginated results use a scroll-insensitive cursor so the caller can jump to a row
		// offset; otherwise the cheaper forward-only cursor is used. Both are read-only.
		if (isPagenated)
			return conn.prepareStatement(sql, 
					ResultSet.TYPE_SCROLL_INSENSITIVE, 
					ResultSet.CONCUR_READ_ONLY);
		else 
			return conn.prepareStatement(sql, 
					ResultSet.TYPE_FORWARD_ONLY, 
					ResultSet.CONCUR_READ_ONLY);
	}
	
	/**
	 * prepare the sql statement to be read only and unpagenated. 
	 */
	public static PreparedStatement prepareStatement(Connection conn, String sql) throws SQLException {
		return prepareStatement(conn, sql, false);
	}
}
