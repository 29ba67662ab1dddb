/*
 * Writes a small XML configuration into target/config-test and points the config.filename system
 * property at it. It then checks DefaultConfig's typed getters and the defaults they give for keys
 * and sections that are missing. Finally it rewrites the file with a newer modification time and
 * expects the next lookup to return the new value.
 */
package enet.cnt.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

public class DefaultConfigTest {

    /**
     * write fills %s with the app/name value; the other app entries feed the typed getters: hosts
     * as a comma list, ratio as a float, count as an int and on as a boolean.
     */
    private static final String CONFIG = "<CONFIGURATION>\n"
            + "  <section name=\"system\"><entry key=\"reloadable\" value=\"true\"/></section>\n"
            + "  <section name=\"app\">\n"
            + "    <entry key=\"name\" value=\"%s\"/>\n"
            + "    <entry key=\"hosts\" value=\"a,b,c\"/>\n"
            + "    <entry key=\"ratio\" value=\"1.5\"/>\n"
            + "    <entry key=\"count\" value=\"7\"/>\n"
            + "    <entry key=\"on\" value=\"true\"/>\n"
            + "  </section>\n"
            + "</CONFIGURATION>\n";

    /**
     * Each call replaces the whole file, and String.format fills the single %s in CONFIG.
     */
    private void write(File f, String name) throws Exception {
        FileWriter w = new FileWriter(f);
        w.write(String.format(CONFIG, new Object[] {name}));
        w.close();
    }

    @Test
    public void valuesDefaultsAndReload() throws Exception {
        File dir = new File("target/config-test");
        dir.mkdirs();
        File f = new File(dir, "config.xml");
        write(f, "first");
        System.setProperty("config.filename", f.getPath());

        assertEquals("first", DefaultConfig.getValue("app", "name"));
        assertArrayEquals(new String[] {"a", "b", "c"}, DefaultConfig.getArrayValue("app", "hosts"));
        assertEquals(1.5f, DefaultConfig.getFloatValue("app", "ratio"), 0.0f);
        assertEquals(7, DefaultConfig.getIntegerValue("app", "count"));
        assertTrue(DefaultConfig.getBooleanValue("app", "on"));

        assertNull(DefaultConfig.getValue("app", "none"));
        assertEquals("x", DefaultConfig.getValue("app", "none", "x"));
        assertEquals(3, DefaultConfig.getIntegerValue("app", "none", "3"));
        // A missing key with no default gives 0 from the integer getter, where getValue gives
        // null.
        assertEquals(0, DefaultConfig.getIntegerValue("app", "none"));
        assertEquals(2.5f, DefaultConfig.getFloatValue("app", "none", "2.5"), 0.0f);
        // A section that does not exist at all still yields the default, here split into the
        // one-element array {"d"}.
        assertArrayEquals(new String[] {"d"}, DefaultConfig.getArrayValue("other", "none", "d"));

        long before = f.lastModified();
        write(f, "second");
        // Moving the time 2 seconds past the earlier value makes the change visible even on a file
        // system that stores modification times coarsely. Without it, a rewrite within the same
        // second could leave the time unchanged.
        f.setLastModified(before + 2000);
        assertEquals("second", DefaultConfig.getValue("app", "name"));
    }
}
