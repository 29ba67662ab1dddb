package enet.cnt.util.security;

import java.io.IOException;

import org.apache.log4j.Logger;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

public class Base64Util {

  private static final Logger log = Logger.getLogger(Base64Util.class);

  public static String encode(String src) {
    byte[] srcBytes = src.getBytes();
    return new BASE64Encoder().encode(srcBytes);
  }

  public static String encode(byte[] src) {
    return new BASE64Encoder().encode(src);
  }

  public static String decode(String src) {
    return new String(decodeByte(src));
  }

  public static byte[] decodeByte(String src) {
    byte[] destBytes = null;
    try {
      destBytes = new BASE64Decoder().decodeBuffer(src);
    } catch (IOException ioe) {
      log.warn("Can't decode base64 string.", ioe);
      return null;
    }
    return destBytes;
  }
}
