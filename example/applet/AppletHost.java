import enet.cnt.util.UtilityApplet;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

/**
 * Does the part of a browser's applet runtime for UtilityApplet: it creates the applet, gives it
 * an AppletStub that answers the "encoding" parameter, and calls urlEncode.
 * Run with -Djava.awt.headless=false (Applet refuses a headless JVM).
 */
public class AppletHost {

    /**
     * Each call builds a new applet, so every encoding below runs on its own instance and no
     * setting carries over between runs.
     */
    static UtilityApplet start(final String encoding) {
        UtilityApplet applet = new UtilityApplet();
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return null; }
            public URL getCodeBase() { return null; }
            // Only "encoding" has a value, and start(null) makes even that parameter read as null.
            public String getParameter(String name) { return "encoding".equals(name) ? encoding : null; }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        return applet;
    }

    public static void main(String[] args) {
        // The default text mixes a space, '&', '=' and Hangul, so each encoding choice gives a
        // different result.
        String text = args.length > 0 ? args[0] : "a b&c=한글";
        System.out.println("UTF-8:   " + start("UTF-8").urlEncode(text));
        System.out.println("EUC-KR:  " + start("EUC-KR").urlEncode(text));
        System.out.println("none:    " + start(null).urlEncode(text));
        System.out.println("bad:     " + start("NO-SUCH-CHARSET").urlEncode(text));
        System.out.println("null:    [" + start("UTF-8").urlEncode(null) + "]");
    }
}
