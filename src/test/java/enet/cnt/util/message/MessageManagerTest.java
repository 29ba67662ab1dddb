/*
 * Checks that message sets loaded through MessageManager.doLoadMessages and fetched by the same
 * name through MessageManager.getInstance format positional {n} markers with the given arguments.
 * The sources are XML streams, XML files, DOM documents, properties streams, properties files and
 * Properties objects. Each load uses a name of its own, and every lookup that follows uses that
 * same name. The no-argument getInstance is expected to serve defaults found on the classpath.
 * Message is also tested on its own for escapes and for markers at the end of a pattern.
 */
package enet.cnt.util.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import enet.cnt.lang.MessageException;
import enet.cnt.util.message.reader.MessageDomDocumentReader;
import enet.cnt.util.message.reader.MessagePopertiesFilesReader;
import enet.cnt.util.message.reader.MessagePropertiesInputStreamReader;
import enet.cnt.util.message.reader.MessagePropertiesReader;
import enet.cnt.util.message.reader.MessageXMLFilesReader;
import enet.cnt.util.message.reader.MessageXMLInputStreamReader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

public class MessageManagerTest {

    /**
     * Categories nest, and a key joins the category names and the message name with dots, as the
     * lookups user.hello, user.err.empty and order.done show. order.done puts {1} before {0}, so
     * with Kim and 3 it must read Order 3 of Kim done, which shows that markers are filled by
     * index and not by where they appear in the text.
     */
    private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<messages>\n"
            + "  <category name=\"user\">\n"
            + "    <message name=\"hello\">Hello {0}, you have {1} mails</message>\n"
            + "    <category name=\"err\"><message name=\"empty\">{0} is empty</message></category>\n"
            + "  </category>\n"
            + "  <category name=\"order\">\n"
            + "    <message name=\"done\">Order {1} of {0} done</message>\n"
            + "  </category>\n"
            + "</messages>\n";

    /**
     * The Java literal holds two backslashes before %, and a properties load turns them into one.
     * The tests then expect the message to render the escaped percent sign as it stands, so a.b
     * with Kim gives 100% of Kim. c has no markers.
     */
    private static final String PROPERTIES = "a.b=100\\\\% of {0}\nc=plain\n";

    /**
     * Writes text under target/message-test in the platform default encoding and returns the file,
     * so the file-based readers have something to read. A file of the same name is overwritten.
     * The result of mkdirs is ignored because the directory may already exist.
     */
    private static File write(String name, String text) throws Exception {
        File dir = new File("target/message-test");
        dir.mkdirs();
        File f = new File(dir, name);
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f;
    }

    @Test
    public void defaultMessagesFromTheClasspath() {
        MessageManager mm = MessageManager.getInstance();
        // The default instance is expected to hold common.required and common.error from the
        // classpath, and a missing key comes back wrapped in double question marks instead of
        // throwing.
        assertEquals("name is required.", mm.getMessageText("common.required", new String[] {"name"}));
        assertEquals("??common.none??", mm.getMessageText("common.none"));
        // The exception carries both the key and its arguments, so the manager can format it
        // directly.
        assertEquals("An error occurred: disk", mm.getMessageText(new MessageException("common.error", new String[] {"disk"})));
        // With no arguments, the {0} marker is expected to become empty instead of staying in the
        // text.
        assertEquals("An error occurred: ", mm.getMessageText("common.error"));
    }

    @Test
    public void everyReaderLoadsItsMessages() throws Exception {
        String[] args = {"Kim", "3"};
        MessageManager.doLoadMessages("xml", new MessageXMLInputStreamReader(new ByteArrayInputStream(XML.getBytes("UTF-8"))));
        MessageManager mm = MessageManager.getInstance("xml");
        assertEquals("Hello Kim, you have 3 mails", mm.getMessageText("user.hello", args));
        // user.err.empty uses only {0}, so the extra argument 3 is ignored.
        assertEquals("Kim is empty", mm.getMessageText("user.err.empty", args));
        assertEquals("Order 3 of Kim done", mm.getMessageText("order.done", args));

        MessageManager.doLoadMessages("xmlFiles", new MessageXMLFilesReader(new File[] {write("m.xml", XML)}));
        assertEquals("Order 3 of Kim done", MessageManager.getInstance("xmlFiles").getMessageText("order.done", args));

        // both categories of the one messages element are read
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(XML.getBytes("UTF-8")));
        MessageManager.doLoadMessages("dom", new MessageDomDocumentReader(doc));
        mm = MessageManager.getInstance("dom");
        assertEquals("Hello Kim, you have 3 mails", mm.getMessageText("user.hello", args));
        assertEquals("Kim is empty", mm.getMessageText("user.err.empty", args));
        assertEquals("Order 3 of Kim done", mm.getMessageText("order.done", args));

        MessageManager.doLoadMessages("props", new MessagePropertiesInputStreamReader(new ByteArrayInputStream(PROPERTIES.getBytes())));
        assertEquals("100% of Kim", MessageManager.getInstance("props").getMessageText("a.b", args));
        MessageManager.doLoadMessages("propFiles", new MessagePopertiesFilesReader(new File[] {write("m.properties", PROPERTIES)}));
        assertEquals("plain", MessageManager.getInstance("propFiles").getMessageText("c"));
        Properties props = new Properties();
        props.setProperty("p", "{1}-{0}");
        // The Properties object is used as it is, with no escape parsing, so {1}-{0} with Kim and
        // 3 gives 3-Kim.
        MessageManager.doLoadMessages("properties", new MessagePropertiesReader(props));
        assertEquals("3-Kim", MessageManager.getInstance("properties").getMessageText("p", args));

        try {
            // The unclosed root element cannot be parsed, and the reader is expected to report
            // this as a MessageReadException rather than a parser exception.
            MessageManager.doLoadMessages("bad", new MessageXMLInputStreamReader(new ByteArrayInputStream("<messages>".getBytes())));
            fail("a broken XML stream is a MessageReadException");
        } catch (MessageReadException expected) {
        }
    }

    @Test
    public void markersAtTheEndEntitiesAndNestedCategoriesAreKept() throws Exception {
        // Two markers side by side at the very end must both be replaced: 7 followed by space-kg
        // gives Sum: 7 kg.
        assertEquals("Sum: 7 kg", new Message("Sum: {0}{1}").getText(new String[] {"7", " kg"}));
        assertEquals("alone", new Message("{0}").getText(new String[] {"alone"}));
        // The pattern holds a backslash before $ and a pair of backslashes. The escaping backslash
        // is dropped and the pair collapses to one, leaving Cost $5, one backslash, off.
        assertEquals("Cost $5 \\ off", new Message("Cost \\$5 \\\\ off").getText());

        String xml = "<messages><category name='shop'><message name='title'>Deli</message>"
                + "<message name='terms'> Salt &amp; pepper for {0} </message>"
                + "<category name='order'><message name='title'>Orders</message></category></category></messages>";
        MessageManager.doLoadMessages("entity", new MessageXMLInputStreamReader(new ByteArrayInputStream(xml.getBytes("UTF-8"))));
        // The &amp; entity is decoded, and the spaces around the text are trimmed.
        assertEquals("Salt & pepper for soup", MessageManager.getInstance("entity").getMessageText("shop.terms", new String[] {"soup"}));

        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        MessageManager.doLoadMessages("nested", new MessageDomDocumentReader(doc));
        assertEquals("Deli", MessageManager.getInstance("nested").getMessageText("shop.title"));
        // The inner title is keyed by its full path, so it does not clash with shop.title.
        assertEquals("Orders", MessageManager.getInstance("nested").getMessageText("shop.order.title"));
    }
}
