/*
 * Runs QuartzInitializer through its command-line main and inspects the Quartz scheduler that
 * results. With -init and a config file, the named scheduler should be started with its echoTime
 * job scheduled. With a bare -init followed by -destroy, the default scheduler should start and
 * then shut down.
 */
package enet.cnt.util.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;

public class QuartzInitializerTest {

    @Test
    public void initWithTheExampleConfigFileSchedulesItsJob() throws Exception {
        QuartzInitializer.main(new String[] {"-init", "-configFile=example/quartz/quartz.properties"});
        // A factory built on the same file finds the scheduler that main started, because Quartz
        // looks schedulers up by name.
        Scheduler scheduler = new StdSchedulerFactory("example/quartz/quartz.properties").getScheduler();
        try {
            assertEquals("ExampleScheduler", scheduler.getSchedulerName());
            assertTrue(scheduler.isStarted());
            assertTrue(scheduler.checkExists(new JobKey("echoTime")));
        } finally {
            scheduler.shutdown();
        }
    }

    @Test
    public void initAndDestroyTheDefaultScheduler() throws Exception {
        QuartzInitializer.main(new String[] {"-init"});
        Scheduler scheduler = StdSchedulerFactory.getDefaultScheduler();
        assertTrue(scheduler.isStarted());
        QuartzInitializer.main(new String[] {"-destroy"});
        assertTrue(scheduler.isShutdown());
    }
}
