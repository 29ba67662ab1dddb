/*
 * Formats one plan as a block headed by its category and SQL name, writes it to the given stream
 * and also prints it to the console.
 */
package enet.cnt.sql.plan;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.log4j.Logger;

public class PlanWriter {
  private static Logger logger = Logger.getLogger(PlanWriter.class);

  public PlanWriter() {
  }
  
  public void writePlan(OutputStream out, PlanTable planTable, String category, String sqlKey) {
    StringBuffer output = new StringBuffer();
    output.append("Execution plan for ").append("=====\n");
    output.append("Category name: ").append(category).append("\n");
    output.append("Sql name: ").append(sqlKey).append("\n");
    output.append(planTable.getExplain()).append("\n\n");

    String strPlan = output.toString();
    try {
      // A null stream means console output only; bytes use the platform default charset, and after
      // a write error the console copy is still printed.
      if(out != null)
        out.write(strPlan.getBytes());
    } catch(IOException ioe) {
      LogUtil.warn(logger, "Can't write a execution plan for " + category + "." + sqlKey, ioe);
    }

    System.out.println(strPlan);
  }
}
