/*
 * Starts or shuts down a Quartz scheduler, either from calling code or from the command line. main
 * reads the options and checks -destroy before -init. For init it hands any -configFile value to
 * init, which builds a StdSchedulerFactory and starts its scheduler. destroy looks up the default
 * scheduler and shuts it down. With no recognized option, main prints usage.
 */
package enet.cnt.util.scheduler;

import org.apache.log4j.Logger;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;

public class QuartzInitializer {

  private static final Logger log = Logger.getLogger(QuartzInitializer.class);

  public void init(String configFile) throws Exception {

    if (log.isInfoEnabled()) {
      log.info("Quartz Initializer loaded, initializing Scheduler...");
    }

    try {
      // 2. 특정 파일을 수행해도 되고, 아니거나 Quartz.propertie를 이용하여도 된다.
      if (log.isDebugEnabled()) {
        log.debug("Quartz configFile = " + configFile);
      }
      StdSchedulerFactory factory;
      // A null path falls back to the factory's no-argument constructor, which uses Quartz's
      // default properties lookup instead of a named file.
      if (configFile != null) {
        factory = new StdSchedulerFactory(configFile);
      } else {
        factory = new StdSchedulerFactory();
      }
      // 2b. 스케줄러를 동작시킨다.
      Scheduler scheduler = factory.getScheduler();
      scheduler.start();
    } catch (Exception e) {
      log.error("Quartz Scheduler failed to initialize: " + e.toString());
      // The exception is rethrown after logging so the caller sees the failure; main catches it
      // and prints the stack trace.
      throw e;
    }
  }

  public void destroy() {
    try {
      Scheduler sched = StdSchedulerFactory.getDefaultScheduler();
      if (sched != null) {
        sched.shutdown();
      }
    } catch (Exception e) {
      // Shutdown errors are logged and printed but not rethrown, so destroy never throws.
      log.error("Quartz Scheduler failed to shutdown cleanly: " + e.toString());
      e.printStackTrace();
    }
    if (log.isInfoEnabled()) {
      log.info("Quartz Scheduler successful shutdown.");
    }
  }

  public boolean isDestroy(String[] args) {
    if (args == null) {
      return false;
    }
    return existIn(args, "-destroy");
  }

  public boolean isInit(String[] args) {
    // Null args count as an init request, whereas an empty array matches no option and leads main
    // to print usage.
    if (args == null) {
      return true;
    }
    return existIn(args, "-init");
  }

  private boolean existIn(String[] args, String option) {
    for (int i = 0; i < args.length; i++) {
      if (option.equals(args[i])) {
        return true;
      }
    }
    return false;
  }

  public static void main(String[] args) throws Exception {
    try {
      QuartzInitializer qi = new QuartzInitializer();

      // Destroy is tested first, so passing both -destroy and -init only shuts down.
      if (qi.isDestroy(args)) {
        qi.destroy();
      } else if (qi.isInit(args)) {
        String configFile = null;
        if (args != null) {
          for (int i = 0; i < args.length; i++) {
            if (args[i].startsWith("-configFile=")) {
              // The prefix "-configFile=" is 12 characters, so "-configFile=q.properties" yields
              // "q.properties"; if the option repeats, the last one wins.
              configFile = args[i].substring(12);
            }
          }
        }
        qi.init(configFile);
      } else {
        System.out.println("Usage: QuartzInitializer [options]");
        System.out.println("\t-init : Initializing Quartz Scheduler.");
        System.out.println("\t-destroy : Destroying already initialized Quartz Scheduler.");
        System.out.println("\t-configFile=[config file name] : Specify configuration file to initializ Quartz Scheculer. This is optional. If this is not set, quartz.proprtites is used.");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
