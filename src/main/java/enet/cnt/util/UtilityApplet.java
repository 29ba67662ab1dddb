/*
 * Applet that URL-encodes text using its "encoding" parameter. Null gives an empty string, an
 * unsupported charset returns the input unchanged, and a missing parameter uses the platform
 * default.
 */
package enet.cnt.util;

import java.applet.Applet;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UtilityApplet extends Applet {

    public String urlEncode(String src) {
        if (src == null)
            return "";

        String enc = getParameter("encoding");
        if (enc != null && enc.length() > 0) {
            try {
                return URLEncoder.encode(src, enc);
            } catch (UnsupportedEncodingException e) {
                System.out.println("===== " + e.getLocalizedMessage());
                return src;
            }
        } else {
            return URLEncoder.encode(src);
        }
    }

}
