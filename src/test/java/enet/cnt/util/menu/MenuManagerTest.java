/*
 * Writes a menu XML file, points "menu.xml.file" at it, and checks MenuManager's MenuItem tree:
 * child order, URLs with params appended, hidden input tags, role matching and targets. It then
 * rewrites the file with a later modification time and expects the same manager to return the new
 * name, so the reload depends on the file's timestamp.
 */
package enet.cnt.util.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

public class MenuManagerTest {

    /**
     * The %s is the home item's name; changing it shows whether the file was read again.
     */
    private static final String MENU = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<menu>\n"
            + "  <item id=\"home\" name=\"%s\" url=\"/home.do\"/>\n"
            + "  <item id=\"admin\" name=\"Admin\" url=\"/admin.do?mode=list\" role=\"admin,manager\" tooltip=\"tools\">\n"
            + "    <param name=\"page\" value=\"1\"/>\n"
            + "    <param name=\"sort\" value=\"name\"/>\n"
            + "    <item id=\"users\" name=\"Users\" url=\"/users.do\" target=\"main\">\n"
            + "      <param name=\"type\" value=\"all\"/>\n"
            + "    </item>\n"
            + "    <item id=\"logs\" name=\"Logs\"/>\n"
            + "  </item>\n"
            + "</menu>\n";

    private void write(File f, String homeName) throws Exception {
        FileWriter w = new FileWriter(f);
        w.write(String.format(MENU, new Object[] {homeName}));
        w.close();
    }

    @Test
    public void menuFileBecomesATreeAndIsReadAgainWhenChanged() throws Exception {
        File dir = new File("target/menu-test");
        dir.mkdirs();
        File f = new File(dir, "menu.xml");
        write(f, "Home");
        // The property must be set before the first call to getMenuManager.
        System.setProperty("menu.xml.file", f.getPath());

        MenuManager manager = MenuManager.getMenuManager();
        MenuItem main = manager.getMainMenu();
        assertEquals(2, main.getSubMenu().size());
        MenuItem home = main.getSubMenu(0);
        assertEquals("Home", home.getName());
        assertEquals("/home.do", home.getFullUrl());
        assertEquals("", home.getHiddenTag());

        MenuItem admin = main.getSubMenu("admin");
        // The URL already has a '?', so the params are joined with '&'. getQueryString uses the
        // prefix it is given.
        assertEquals("/admin.do?mode=list&page=1&sort=name", admin.getFullUrl());
        assertEquals("?page=1&sort=name", admin.getQueryString("?"));
        assertEquals("1", admin.getParamValue("page"));
        assertEquals("<input type=\"hidden\" name=\"page\" value=\"1\">\n<input type=\"hidden\" name=\"sort\" value=\"name\">\n", admin.getHiddenTag());
        assertEquals(2, admin.getRoles().length);
        assertTrue(admin.hasRole("manager"));
        assertFalse(admin.hasRole("guest"));
        // Roles match whole entries only, so "man" does not match "manager". Home has no role
        // attribute and accepts any role.
        assertFalse(admin.hasRole("man"));
        assertTrue(home.hasRole("guest"));
        MenuItem users = admin.getSubMenu("users");
        assertEquals("main", users.getTarget());
        assertEquals("/users.do?type=all", users.getFullUrl());
        // An item with no url gives "", and an index past the end gives null.
        assertEquals("", admin.getSubMenu(1).getFullUrl());
        assertNull(admin.getSubMenu(5));

        // a change right after the first load is seen by the next call
        long before = f.lastModified();
        write(f, "Start");
        // Pushing the time 2 seconds ahead makes the change visible even when the rewrite lands
        // within the file system's timestamp resolution.
        f.setLastModified(before + 2000);
        assertSame(manager, MenuManager.getMenuManager());
        assertEquals("Start", manager.getMainMenu().getSubMenu(0).getName());
    }
}
