/*
 * Wraps the JDK MIME Base64 codec, turning strings or byte arrays into line-wrapped text and back,
 * with decode failures reported as null instead of an exception.
 */
package enet.cnt.util.security;

import java.util.Base64;

import org.apache.log4j.Logger;

public class Base64Util {

  private static final Logger log = Logger.getLogger(Base64Util.class);

  public static String encode(String src) {
    byte[] srcBytes = src.getBytes();
    // MIME output wraps at 76 characters with CRLF, so 57 input bytes fill one line and 58 begin a
    // second.
    return Base64.getMimeEncoder().encodeToString(srcBytes);
  }

  public static String encode(byte[] src) {
    return Base64.getMimeEncoder().encodeToString(src);
  }

  public static String decode(String src) {
    return new String(decodeByte(src));
  }

  public static byte[] decodeByte(String src) {
    byte[] destBytes = null;
    try {
      destBytes = Base64.getMimeDecoder().decode(src);
    } catch (IllegalArgumentException iae) {
      log.warn("Can't decode base64 string.", iae);
      return null;
    }
    return destBytes;
  }
}
