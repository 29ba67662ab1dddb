/*
 * Plan tree contract: a column header line and the whole tree's explain text.
 */
package enet.cnt.sql.plan;

public interface PlanTable {

  public String getResultHeader();

  public String getExplain();

}
