/*
 * Holds one shared Encrypter built from a key file, so callers can encrypt and decrypt through a
 * single lazily created instance.
 */
package enet.cnt.util.security;

import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.crypto.SecretKey;

import org.apache.log4j.Logger;

/**
 * SecretKey와 Encrypter를 포함하는 객체로 한 번에 SecurityManager 객체를 구하기 용이함.
 *
 * 이 SecurityManager는 Singleton pattern으로 구현되었음.
 */
public class SecurityManager {

  private final static Logger       log             = Logger.getLogger(SecurityManager.class);
  private static SecurityManager    securityManager = null;

  private Encrypter                 encrypter       = null;

  protected SecurityManager(SecretKey key, String algorithm) {
    encrypter = new Encrypter(key, algorithm);
    try {
      encrypter.init();
    } catch (GeneralSecurityException se) {
      // A failed init is only logged; the Encrypter then builds its ciphers on first use and
      // returns null if that still fails.
      log.warn("Can't initialize Encypter.", se);
    }
  }

  public synchronized static SecurityManager getSecurityManager(String keyFilePath, String algorithm) {
    try {
      // Only the first successful call loads the key; later calls return that instance and ignore
      // their arguments, while an IOException leaves the field null so a later call can try again.
      if (securityManager == null) {
        SecretKey key = KeyGenerator.loadKeyFile(keyFilePath);
        securityManager = new SecurityManager(key, algorithm);
      }
      return securityManager;
    } catch (IOException ioe) {
      log.warn("Can't get SecurityManager because " + ioe.getMessage(), ioe);
      return null;
    }
  }

  public String encrypt(String src) {
    return encrypter.encrypt(src);
  }

  public String decrypt(String src) {
    return encrypter.decrypt(src);
  }
}
