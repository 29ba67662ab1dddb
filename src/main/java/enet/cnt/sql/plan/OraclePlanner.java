/*
 * Runs Oracle's EXPLAIN PLAN for one parsed SQL statement under a fresh statement id, reads the
 * resulting rows back as a tree with the plan reader and passes it to PlanWriter.
 */
package enet.cnt.sql.plan;

import enet.cnt.util.UniqueID;

import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class OraclePlanner extends Planner {
  private static final Logger logger = Logger.getLogger(OraclePlanner.class);

  protected void createPlan(Statement stmtExecPlan, String category, String sqlKey, String parsedSql) {
    // Blank SQL produces no plan and no output.
    if(StringUtils.isBlank(parsedSql)) return;

    // A unique key such as PlanGen. followed by the generated id tags this run's rows in the plan
    // table, and the same key selects them back below.
    String key = new StringBuffer().append("PlanGen.").append(UniqueID.getID()).toString();

    StringBuffer planSql = new StringBuffer();
    planSql.append("EXPLAIN PLAN SET statement_id = '").append(key).append("'");
    planSql.append("\n FOR ").append(parsedSql);

    if(logger.isInfoEnabled())
      logger.info("Plan sql = \n" + planSql);

    try {
      stmtExecPlan.execute(planSql.toString());

      System.out.println("Execution plan for "  + category + "." + sqlKey + " is inserted.");

      PlanTable planTable = PlanReaderFactory.getPlanReader().readPlan(con, this.planTableName, key);

      // readPlan gives null when no plan could be read; then only this SQL is left out.
      if(planTable != null)
        new PlanWriter().writePlan(out, planTable, category, sqlKey);
    } catch(SQLException sqle) {
      // SQL errors are logged here and not rethrown.
      LogUtil.warn(logger, "Can't execute EXPLAIN PLAN for " + category + "." + sqlKey, sqle);
    }
  }

}
