/*
 * Drives DefaultCodeManager's singleton, loaded from code.xml on the test classpath, through
 * lookups, edits with setCode and setGroup, and reloads through a CodeReader. It then renders HTML
 * selects with CodeCombo, ArrayCombo and GeneralCombo. The manager is shared by all tests in the
 * JVM, so the editing test rereads code.xml at its end, and the combo test sees the file's groups.
 */
package enet.cnt.util.code;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import enet.cnt.util.combo.ArrayCombo;
import enet.cnt.util.combo.CodeCombo;
import enet.cnt.util.combo.GeneralCombo;

import java.util.HashMap;
import java.util.HashSet;

import org.junit.Test;

/** code.xml of the test classpath, read by XmlCodeReader through DefaultCodeManager. */
public class CodeManagerTest {

    @Test
    public void codeFileLoadsIntoTheManager() {
        DefaultCodeManager manager = DefaultCodeManager.getInstance();
        // Both accessors return the same instance.
        assertSame(manager, DefaultCodeManager.getCodeManager());
        assertEquals("Fruits", manager.getGroupName("FRUIT"));
        assertEquals("Apple", manager.getCodeName("FRUIT", "A"));
        // Given only a code id, the lookups search every group; an unknown id gives "".
        assertEquals("Red", manager.getCodeName("R"));
        assertEquals("B", manager.getCodeIdBy("FRUIT", "Banana"));
        assertEquals("Colors", manager.getGroupNameBy("G"));
        assertEquals("COLOR", manager.getGroupIdBy("G"));
        assertEquals("", manager.getGroupIdBy("none"));
        // C, B, A is not id order, so the order comes from the loaded data.
        assertArrayEquals(new String[] {"C", "B", "A"}, manager.getCodeIdsOrdered("FRUIT"));
        assertArrayEquals(new String[] {"Colors", "Fruits"}, manager.getGroupNamesOrdered());
        assertEquals(2, manager.getCodes("COLOR").length);
    }

    @Test
    public void setCodeAddsChangesAndRemoves() {
        DefaultCodeManager manager = DefaultCodeManager.getInstance();
        // For a new id, setCode adds the code. An array of names replaces the old name, and index
        // 1 selects the second one.
        manager.setCode("COLOR", "B", "Blue", 3, "added");
        assertEquals("Blue", manager.getCodeName("COLOR", "B"));
        manager.setCode("COLOR", "B", new String[] {"Navy", "Dark blue"}, 3, "changed");
        assertEquals("Dark blue", manager.getCodeName("COLOR", "B", 1));
        assertArrayEquals(new String[] {"Navy", "Dark blue"}, manager.getCodeNames("COLOR", "B"));
        // A null name removes the code; an unknown group throws NullPointerException.
        manager.setCode("COLOR", "B", (String) null, 0, null);
        assertNull(manager.getCode("COLOR", "B"));
        try {
            manager.setCode("NONE", "X", "x", 0, null);
            fail("a missing group is an error");
        } catch (NullPointerException expected) {
        }
        SimpleCodeGroup sizes = new SimpleCodeGroup("SIZE", "Sizes");
        sizes.addCode(new SimpleCode("L", "Large"));
        manager.setGroup(sizes);
        assertEquals("Large", manager.getCodeName("SIZE", "L"));
        // Codes with the same id are equal whatever their names, and groups with the same id are
        // equal whatever their names or codes. The set keeps two entries, and a nameless SIZE
        // group is found.
        HashSet set = new HashSet();
        set.add(new SimpleCode("L", "Large"));
        set.add(new SimpleCode("L", "Big"));
        set.add(new SimpleCodeGroup("SIZE", "Sizes"));
        set.add(sizes);
        assertEquals(2, set.size());
        assertTrue(set.contains(new SimpleCodeGroup("SIZE")));

        // reading again through a CodeReader replaces the codes
        DefaultCodeManager.getCodeManager(new CodeReader() {
            public HashMap read() {
                HashMap codes = new HashMap();
                codes.put("ONLY", new SimpleCodeGroup("ONLY", "Only group"));
                return codes;
            }
        }, true);
        assertEquals("", manager.getGroupName("FRUIT"));
        assertEquals("Only group", manager.getGroupName("ONLY"));
        // Rereading code.xml restores the groups for the other tests.
        DefaultCodeManager.getCodeManager(new XmlCodeReader(), true);
        assertEquals("Fruits", manager.getGroupName("FRUIT"));
    }

    @Test
    public void combosPrintHtmlSelects() {
        CodeCombo fruits = new CodeCombo("FRUIT", "fruit");
        // BY_TEXT selects the option whose text is Banana. deleteOption removes Apple, and
        // insertOption adds "-" with an empty value.
        fruits.setDefault("Banana", GeneralCombo.BY_TEXT);
        fruits.deleteOption("A");
        fruits.insertOption("-", "");
        // The handler gets a ';' appended, and the select opens with four tabs.
        String html = fruits.printCombo("onChange", "pick()");
        assertTrue(html, html.startsWith("\t\t\t\t<select  name='fruit' onChange='pick();'>\n"));
        assertTrue(html, html.contains("<option value='B'  SELECTED>Banana</option>"));
        // The & in a code name is printed as &amp;.
        assertTrue(html, html.contains("<option value='C' >Cherry &amp; co</option>"));
        assertTrue(html, html.indexOf("Apple") < 0);
        // With a null group, the options list the groups themselves.
        html = new CodeCombo(null, "groups").printCombo();
        assertTrue(html, html.contains("<option value='COLOR' >Colors</option>"));

        // The first row holds the values and the second the texts; "sel" becomes the class.
        // setDisable adds the groove style and "disabled".
        ArrayCombo sizes = new ArrayCombo("size", new String[][] {{"S", "L"}, {"Small", "Large"}}, "sel");
        sizes.setDefault("L", GeneralCombo.BY_VALUE);
        sizes.setDisable();
        sizes.setAdditionalInfo("id='size'");
        html = sizes.printCombo();
        assertTrue(html, html.contains("<select  name='size'  class='sel'  style='border-style:groove' disabled  id='size' >"));
        assertTrue(html, html.contains("<option value='L'  SELECTED>Large</option>"));

        GeneralCombo plain = new GeneralCombo("g", null, null);
        // The third argument is printed only after setOptAttribute names the attribute; its
        // apostrophe becomes &#39;.
        plain.insertOption("One", "1", "x'1");
        plain.insertOption("Two", "2");
        html = plain.printCombo();
        assertEquals("<select  name='g' >\n\t<option value='1' >One</option>\n\t<option value='2' >Two</option>\n</select>\n", html);
        plain.setOptAttribute("title");
        html = plain.printCombo();
        assertTrue(html, html.contains("<option value='1'  title='x&#39;1'>One</option>"));
    }
}
