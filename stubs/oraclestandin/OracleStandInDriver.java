/*
 * Stand-in for an Oracle database server, which these machines lack (used by ExePlanGenerator).
 * A JDBC driver for URLs "jdbc:oraclestandin:<H2 database>" that hands every call to H2 in Oracle
 * mode, except Oracle's "EXPLAIN PLAN [SET statement_id = '...'] [INTO table] FOR <sql>": for that
 * it runs H2's own EXPLAIN on the SQL (":name" bind markers become "?") and stores the plan as rows
 * of the plan table (statement_id, timestamp, operation, options, object_owner, object_name,
 * object_type, optimizer, id, parent_id, position, access_predicates), the way Oracle fills
 * PLAN_TABLE. As in Oracle, the plan table must already exist.
 */
package oraclestandin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OracleStandInDriver implements Driver {

    private static final String PREFIX = "jdbc:oraclestandin:";

    private static final Pattern EXPLAIN_PLAN = Pattern.compile(
            "\\s*EXPLAIN\\s+PLAN\\s+(?:SET\\s+STATEMENT_ID\\s*=\\s*'([^']*)'\\s+)?(?:INTO\\s+(\\S+)\\s+)?FOR\\s+(.*)",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private static final Pattern BIND_MARKER = Pattern.compile("(?<![:\\w]):\\w+");

    /** a table read in H2's plan text: FROM/JOIN/UPDATE/INTO schema.table [alias], then its access comment */
    private static final Pattern TABLE_ACCESS = Pattern.compile(
            "(?:FROM|JOIN|UPDATE|INTO)\\s+\"?(\\w+)\"?\\.\"?(\\w+)\"?(?:\\s+\"?\\w+\"?)?\\s*/\\*\\s*([^*]+?)\\s*\\*/");

    static {
        try {
            DriverManager.registerDriver(new OracleStandInDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) return null;
        String h2Url = "jdbc:h2:" + url.substring(PREFIX.length());
        if (h2Url.toUpperCase().indexOf(";MODE=") < 0) h2Url += ";MODE=Oracle";
        final Connection h2 = new org.h2.Driver().connect(h2Url, info);
        return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Connection.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        Object result = call(h2, method, args);
                        // Only plain Statements handle EXPLAIN PLAN; through a PreparedStatement
                        // or CallableStatement it reaches H2 unchanged, while Oracle accepts it
                        // from either.
                        if (result instanceof Statement && !(result instanceof PreparedStatement)) {
                            return explainingStatement(h2, (Statement) result);
                        }
                        return result;
                    }
                });
    }

    /** a Statement whose execute and executeUpdate of EXPLAIN PLAN fill the plan table */
    private Statement explainingStatement(final Connection h2, final Statement stmt) {
        return (Statement) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Statement.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        String name = method.getName();
                        if (args != null && args.length == 1 && args[0] instanceof String
                                && ("execute".equals(name) || "executeUpdate".equals(name))) {
                            Matcher m = EXPLAIN_PLAN.matcher((String) args[0]);
                            if (m.matches()) {
                                int rows = explainPlan(h2, m.group(1), m.group(2) == null ? "PLAN_TABLE" : m.group(2), m.group(3));
                                return "execute".equals(name) ? (Object) Boolean.FALSE : (Object) new Integer(rows);
                            }
                        }
                        return call(stmt, method, args);
                    }
                });
    }

    private static Object call(Object target, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /**
     * Runs H2's EXPLAIN and writes the plan rows: the statement (id 0), a NESTED LOOPS join when
     * several tables are read, and for each table a TABLE ACCESS, FULL for a table scan or BY
     * INDEX ROWID over an INDEX RANGE SCAN row naming the index and its condition.
     *
     * @return the number of plan rows written
     */
    private int explainPlan(Connection h2, String statementId, String planTable, String sql) throws SQLException {
        String plan;
        Statement st = h2.createStatement();
        try {
            ResultSet rs = st.executeQuery("EXPLAIN " + BIND_MARKER.matcher(sql).replaceAll("?"));
            rs.next();
            plan = rs.getString(1);
        } finally {
            st.close();
        }
        List accesses = new ArrayList();
        Matcher m = TABLE_ACCESS.matcher(plan);
        while (m.find()) {
            accesses.add(new String[] {m.group(1), m.group(2), m.group(3)});
        }

        // Only these columns are written; COST, CARDINALITY and BYTES stay null, where Oracle's
        // cost-based optimizer fills them.
        PreparedStatement ins = h2.prepareStatement("INSERT INTO " + planTable
                + " (STATEMENT_ID, \"TIMESTAMP\", OPERATION, OPTIONS, OBJECT_OWNER, OBJECT_NAME, OBJECT_TYPE,"
                + " OPTIMIZER, ID, PARENT_ID, POSITION, ACCESS_PREDICATES)"
                + " VALUES (?, CURRENT_TIMESTAMP, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
        try {
            int id = 0;
            String kind = plan.trim().split("\\s+")[0].toUpperCase();
            // The root row's OPTIMIZER holds H2, where Oracle puts its optimizer mode, such as
            // ALL_ROWS.
            insert(ins, statementId, id, -1, 1, kind + " STATEMENT", null, null, null, null, "H2", null);
            int parent = 0;
            if (accesses.size() > 1) {
                insert(ins, statementId, ++id, 0, 1, "NESTED LOOPS", null, null, null, null, null, null);
                parent = 1;
            }
            for (int i = 0; i < accesses.size(); i++) {
                String[] a = (String[]) accesses.get(i);
                String comment = a[2];
                if (comment.endsWith(".tableScan")) {
                    insert(ins, statementId, ++id, parent, i + 1, "TABLE ACCESS", "FULL", a[0], a[1], "TABLE", null, null);
                } else {
                    int colon = comment.indexOf(':');
                    String index = colon < 0 ? comment : comment.substring(0, colon);
                    String predicate = colon < 0 ? null : comment.substring(colon + 1).trim();
                    int tableId = ++id;
                    insert(ins, statementId, tableId, parent, i + 1, "TABLE ACCESS", "BY INDEX ROWID", a[0], a[1], "TABLE", null, null);
                    insert(ins, statementId, ++id, tableId, 1, "INDEX", predicate == null ? "FULL SCAN" : "RANGE SCAN", a[0],
                            index.substring(index.lastIndexOf('.') + 1), "INDEX", null, predicate);
                }
            }
            return id + 1;
        } finally {
            ins.close();
        }
    }

    private static void insert(PreparedStatement ins, String statementId, int id, int parentId, int position,
            String operation, String options, String owner, String objectName, String objectType,
            String optimizer, String accessPredicates) throws SQLException {
        ins.setString(1, statementId);
        ins.setString(2, operation);
        ins.setString(3, options);
        ins.setString(4, owner);
        ins.setString(5, objectName);
        ins.setString(6, objectType);
        ins.setString(7, optimizer);
        ins.setInt(8, id);
        if (parentId < 0) ins.setNull(9, Types.INTEGER); else ins.setInt(9, parentId);
        ins.setInt(10, position);
        ins.setString(11, accessPredicates);
        ins.executeUpdate();
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
