/*
 * Logs a warning with its exception, and echoes both to the console.
 */
package enet.cnt.sql.plan;

import org.apache.log4j.Logger;

public class LogUtil {

  public static void warn(Logger logger, String message, Exception e) {
    logger.warn(message, e);
    System.out.println(message);
    e.printStackTrace();
  }

}
