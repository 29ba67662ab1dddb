/*
 * Hands out a new OraclePlanReader on every call.
 */
package enet.cnt.sql.plan;

public class PlanReaderFactory {

  public static PlanReader getPlanReader() {
    return new OraclePlanReader();
  }
}
