/*
 * Template for reading one statement's plan: readPlan prepares the subclass's SELECT, binds the
 * key as its only parameter and folds each row into a tree through readResultSet, returning the
 * root.
 */
package enet.cnt.sql.plan;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public abstract class PlanReader {
  private static final Logger logger = Logger.getLogger(PlanReader.class);

  protected abstract String getStatementSql(String planTable);

  /**
   * Returns null when no row matches or the query can't be prepared or run; if reading fails part
   * way, the tree built so far is returned. Errors are logged through LogUtil rather than thrown,
   * and closing the statement is attempted in every case.
   */
  public PlanTable readPlan(Connection con, String planTable, String key) {
    PreparedStatement pstmtSelect = null;
    ResultSet rs = null;
    PlanTable root = null;

    String ptableSql = getStatementSql(planTable);

    try {
      pstmtSelect = con.prepareStatement(ptableSql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
      try {
        pstmtSelect.setString(1, key);
        rs = pstmtSelect.executeQuery();
        try {
          while(rs != null && rs.next()) {
            root = readResultSet(root, rs);
          }
        } catch(SQLException sqle) {
          LogUtil.warn(logger, "Can't read ResultSet.", sqle);
        }
        finally {
          rs.close();
        }
      } catch(SQLException sqle) {
        LogUtil.warn(logger, "Can't make ResultSet from database.", sqle);
        root = null;
      }
    } catch(SQLException sqle) {
      LogUtil.warn(logger, "Can't create PreparedStatement from Connection.", sqle);
    } finally {
      try {
        pstmtSelect.close();
      } catch (Exception ignore) {
      }
    }
    return root;
  }

  protected abstract PlanTable readResultSet(PlanTable root, ResultSet rs) throws SQLException;
}
