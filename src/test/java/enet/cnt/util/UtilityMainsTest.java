/*
 * Checks UtilityApplet.urlEncode under the charset named by its "encoding" parameter,
 * LogTimeStamp's numbered debug messages, and the line VersionPrinter prints. The applet runs with
 * a stub that answers only "encoding". The log appender and System.out are swapped in for capture
 * and restored in finally blocks, so later tests keep their logger and console.
 */
package enet.cnt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.net.URL;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

/** UtilityApplet with a host's AppletStub, LogTimeStamp and VersionPrinter. */
public class UtilityMainsTest {

    /**
     * The stub's getParameter returns the given encoding for "encoding" and null for any other
     * name. Its other methods return fixed values.
     */
    private static UtilityApplet applet(final String encoding) {
        UtilityApplet applet = new UtilityApplet();
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return null; }
            public URL getCodeBase() { return null; }
            public String getParameter(String name) { return "encoding".equals(name) ? encoding : null; }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        return applet;
    }

    @Test
    public void appletUrlEncodesWithItsEncodingParameter() {
        // Spaces become "+" and & and = are percent-encoded; the Hangul character takes three
        // bytes in UTF-8.
        assertEquals("a+b%26c%3D%ED%95%9C", applet("UTF-8").urlEncode("a b&c=한"));
        // The same character takes two bytes in EUC-KR.
        assertEquals("%C7%D1", applet("EUC-KR").urlEncode("한"));
        // With no encoding parameter, the text is still encoded.
        assertEquals("a+b", applet(null).urlEncode("a b"));
        // An unknown charset gives the input back unchanged, and null gives "".
        assertEquals("a b", applet("NO-SUCH-CHARSET").urlEncode("a b"));
        assertEquals("", applet("UTF-8").urlEncode(null));
    }

    @Test
    public void logTimeStampLogsEachStepAtDebugLevel() throws Exception {
        StringWriter out = new StringWriter();
        Logger logger = Logger.getLogger(LogTimeStamp.class);
        // "%m%n" keeps only the message, so each line can be split on ':' below.
        WriterAppender appender = new WriterAppender(new PatternLayout("%m%n"), out);
        logger.addAppender(appender);
        logger.setLevel(Level.DEBUG);
        try {
            // The call with true writes no line and restarts the count, so the next steps are
            // numbered 1 and 2.
            LogTimeStamp.logMsg("start", true);
            LogTimeStamp.logMsg("one");
            Thread.sleep(20);
            LogTimeStamp.logMsg("two");
            // Below DEBUG, logMsg writes nothing.
            logger.setLevel(Level.INFO);
            LogTimeStamp.logMsg("not logged");
        } finally {
            logger.removeAppender(appender);
        }
        String[] lines = out.toString().split("\n");
        assertEquals(2, lines.length);
        String thread = Thread.currentThread().getName();
        assertTrue(lines[0], lines[0].startsWith(thread + ":1:one:"));
        assertTrue(lines[1], lines[1].startsWith(thread + ":2:two:"));
        // The last field is the time since the previous step, at least 20 after the sleep.
        assertTrue(lines[1], Long.parseLong(lines[1].substring(lines[1].lastIndexOf(':') + 1)) >= 20);
    }

    @Test
    public void versionPrinterPrintsTheVersion() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(bytes));
        try {
            VersionPrinter.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        // The output must be exactly this line, apart from surrounding whitespace.
        assertEquals("cnt.framework version: 1.5.0", bytes.toString().trim());
    }
}
