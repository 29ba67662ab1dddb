/*
 * Oracle form of the plan reader: builds the SELECT on the plan table and turns each selected row
 * into an OraclePlanTable node of a single tree.
 */
package enet.cnt.sql.plan;

import enet.cnt.jdbc.util.JDBCUtil;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.lang.StringUtils;

public class OraclePlanReader extends PlanReader {

  /**
   * A null table name falls back to PLAN_TABLE; ordering by id makes the first row the plan's top
   * step, so later rows can find their parent already in the tree.
   */
  protected String getStatementSql(String planTable) {
    String ptableSql = "SELECT *  FROM " + 
      StringUtils.defaultString(planTable, "PLAN_TABLE") + " WHERE statement_id = ?" +
      " ORDER BY id";
    return ptableSql;
  }

  protected PlanTable readResultSet(PlanTable root, ResultSet rs) throws SQLException {
    OraclePlanTable t = new OraclePlanTable();

    t.setStatementId(rs.getString("statement_id"));
    t.setTimestamp(rs.getTimestamp("timestamp"));
    t.setRemarks(rs.getString("remarks"));
    t.setOperation(rs.getString("operation"));
    t.setOptions(rs.getString("options"));
    t.setObjectNode(rs.getString("object_node"));
    t.setObjectOwner(rs.getString("object_owner"));
    t.setObjectName(rs.getString("object_name"));
    t.setObjectInstance(JDBCUtil.getLongObj(rs, "object_instance"));
    t.setObjectType(rs.getString("object_type"));
    t.setOptimizer(rs.getString("optimizer"));
    t.setSearchColumns(JDBCUtil.getLongObj(rs, "search_columns"));
    t.setId(JDBCUtil.getLongObj(rs, "id"));
    t.setParentId(JDBCUtil.getLongObj(rs, "parent_id"));
    t.setPosition(JDBCUtil.getLongObj(rs, "position"));
    t.setAccessPredicates(rs.getString("access_predicates"));
    t.setFilterPredicates(rs.getString("filter_predicates"));

    // The first row becomes the root; each later row is attached under its parent by addChild and
    // the same root is returned, so a row whose parent is not in the tree is not kept.
    if(root == null) return t;
    
    ((OraclePlanTable)root).addChild(t);
    return root;
  }

}
