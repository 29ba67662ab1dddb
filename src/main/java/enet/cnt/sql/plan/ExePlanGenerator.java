/*
 * Command-line tool that reads connection and selection options, opens a JDBC connection and hands
 * it, with the plan table name and output file, to a planner that explains the SQL picked by
 * category and key from the SQL repository. main must call setArgs first and prints usage instead
 * of running when it fails. generatePlan opens the connection and closes it when it is done, so
 * the planner has to finish all its database work inside createPlan.
 */
package enet.cnt.sql.plan;

import enet.cnt.jdbc.util.ConnectionUtil;
import enet.cnt.sql.repository.SqlRepository;

import java.sql.Connection;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ExePlanGenerator {
  private static Logger logger = Logger.getLogger(ExePlanGenerator.class);

  private String jdbcDriver = null;
  private String jdbcUrl = null;
  private String userId = null;
  private String password = null;

  private String category = null;
  private String sqlKey = null;
  private String planTable = null;
  private String outFile = null;

  private SqlRepository sqlRepository = null;
  
  
  /**
   * Needs at least four arguments, and returns true only when driver, URL, user id and password
   * all end up non-empty; plan table, category, key and output file may stay null.
   */
  public boolean setArgs(String[] args) {
    if(args == null || args.length < 4) return false;

    // Arguments are applied in order, so a later option overrides an earlier one: -cA followed by
    // -kB.C leaves category B.
    for(int i = 0; i < args.length; ++i)
      parseArg(args[i]);

    if(StringUtils.isEmpty(jdbcDriver) || StringUtils.isEmpty(jdbcUrl) ||
      StringUtils.isEmpty(userId) || StringUtils.isEmpty(password))
      return false;

    return true;
  }

  /**
   * The first two characters choose the option and the rest is its value, so -tMY_PLAN sets
   * planTable to MY_PLAN; strings shorter than two characters are skipped.
   */
  private void parseArg(String arg) {
    if(StringUtils.isEmpty(arg) || arg.length() < 2) return;

    String prop = arg.substring(0, 2);
    String value = StringUtils.defaultString(arg.substring(2)); 

    if("-d".equals(prop))
      jdbcDriver = value;
    else if("-u".equals(prop))
      jdbcUrl = value;
    else if("-i".equals(prop))
      userId = value;
    else if("-p".equals(prop))
      password = value;
    else if("-t".equals(prop))
      planTable = value;
    else if("-c".equals(prop))
      category = value;
    else if("-s".equals(prop))
      sqlKey = value;
    else if("-k".equals(prop)) {
      // -k gives category and key together, split at the last dot: -korder.item.find yields
      // category order.item and sqlKey find, while a value with no dot changes neither.
      int pos = value.lastIndexOf(".");
      if(pos >= 0) {
        category = value.substring(0, pos);
        sqlKey = value.substring(pos + 1);
      }
    } else if("-o".equals(prop))
      outFile = value;
    else
      logger.warn("Un-necessary argument: " + arg);
  } 

  public void printUsage() {
    System.out.println("=====");
    System.out.println("Usage: ExecutionPlanner -d[jdbc driver] -u[jdbc url] -i[user id] -p[password] " +
      "-t[planTable] -c[category] -s[sqlKey] -o[outFile]");

  }

  public void generatePlan() throws Exception {
    // The password is masked in debug output.
    if (logger.isDebugEnabled()) {
      logger.debug("jdbcDriver: " + jdbcDriver);
      logger.debug("jdbcUrl: " + jdbcUrl);
      logger.debug("userId: " + userId);
      logger.debug("password: ****");
      logger.debug("category: " + category);
      logger.debug("sqlKey: " + sqlKey);
      logger.debug("planTable: " + planTable);
      logger.debug("outFile: " + outFile);
    }

    Connection con = null;

    sqlRepository = SqlRepository.getRepository();
    sqlRepository.getCategoryMap();

    try {
      System.out.println("Get a database connection ...");
      con = ConnectionUtil.getConnection(jdbcDriver, jdbcUrl, userId, password);

      System.out.println("Make execution plan to " + planTable  + " ...");
      // init must run before createPlan, which receives the repository plus the category and key
      // to select.
      Planner planner = PlannerFactory.getPlanner();
      planner.init(con, planTable, outFile);
      planner.createPlan(sqlRepository, category, sqlKey);

      System.out.println("Execution plan is made successfully!");
    } catch (Exception e) {
      // The failure is logged and then rethrown so main reports it; the finally block still closes
      // the connection and ignores errors from close.
      LogUtil.warn(logger, "Can't generate execution plan", e);
      throw e;

    } finally {
      if (con != null) {
        try {
          con.close();
        } catch (Exception ignore) {

        }
      }
    }
  }

  private void generatePlanFile(Connection con, String[] keys) {
    System.out.println("Read execution plan from " + planTable + "...");

    PlanReader planReader = PlanReaderFactory.getPlanReader();

    for(int i = 0; i < keys.length; ++i) {
      planReader.readPlan(con, planTable, keys[i]);

      System.out.println("Generate execution plan file to " + outFile + "...");

      System.out.println("Execution plan file is generated successfully!");
    }
    System.out.println("Execution plans are read successfully!");
  }

  public static void main(String[] args) {
    ExePlanGenerator epGen = new ExePlanGenerator();

    if(!epGen.setArgs(args)) {
      epGen.printUsage();
      return;
    }
    try {
      System.out.println("===== START to make Execution Plan.");
      epGen.generatePlan();
      System.out.println("===== END of making Execution Plan.");
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

}
