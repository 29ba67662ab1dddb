/*
 * Points config.filename at a file that does not exist and checks that DefaultConfig then answers
 * as if every key were absent. Plain lookups give null or the given default, the boolean getter
 * gives false, and the integer and array getters parse their default strings.
 */
package enet.cnt.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DefaultConfigMissingFileTest {

    @Test
    public void defaultsWhenTheFileIsMissing() {
        System.setProperty("config.filename", "target/no-such-config.xml");
        assertNull(DefaultConfig.getValue("app", "name"));
        assertEquals("d", DefaultConfig.getValue("app", "name", "d"));
        assertFalse(DefaultConfig.getBooleanValue("app", "on"));
        assertEquals(4, DefaultConfig.getIntegerValue("app", "count", "4"));
        assertArrayEquals(new String[] {"x"}, DefaultConfig.getArrayValue("app", "hosts", "x"));
    }
}
