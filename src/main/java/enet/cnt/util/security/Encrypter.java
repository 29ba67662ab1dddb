/*
 * Encrypts strings to Base64 text and decrypts them back with one SecretKey and a JCE algorithm
 * name, defaulting to DES. It keeps one encrypting and one decrypting Cipher, built eagerly by
 * init or lazily on first use. Both public methods are synchronized because those Cipher objects
 * are shared across calls. Empty input, cipher setup errors and cipher errors all give null rather
 * than an exception.
 */
package enet.cnt.util.security;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class Encrypter {

  private static final Logger log = Logger.getLogger(Encrypter.class);

  private String    algorithm = null;
  private SecretKey key = null;
  private Cipher    ecipher = null;
  private Cipher    dcipher = null;

  public Encrypter(SecretKey key) {
    this(key, null);
  }

  public Encrypter(SecretKey key, String algorithm) {
    this.key = key;
    this.algorithm = algorithm;
    if (this.algorithm == null) this.algorithm = Algorithm.ALGORITHM_DES;
  }

  public void init() throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException {
    ecipher = initCipher(Cipher.ENCRYPT_MODE);
    dcipher = initCipher(Cipher.DECRYPT_MODE);
  }

  /**
   * Cipher.getInstance receives only the algorithm name, so mode and padding are whatever the
   * installed provider picks by default.
   */
  protected Cipher initCipher(int mode) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException {
    Cipher cipher = Cipher.getInstance(algorithm);
    cipher.init(mode, key);
    return cipher;
  }

  public synchronized String encrypt(String src) {
    // Lazy setup covers callers that skipped init or whose init failed; a failure here is logged
    // and returns null.
    if (ecipher == null) {
      try {
        ecipher = initCipher(Cipher.ENCRYPT_MODE);
      } catch (GeneralSecurityException se) {
        log.warn("Can't get a Cipher instance because " + se.getMessage(), se);
        return null;
      }
    }
    if (StringUtils.isEmpty(src)) {
      return null;
    }

    byte[] bytes = src.getBytes();

    try {
      // doFinal processes the whole input in one pass and resets the cipher, so the same instance
      // can serve the next call.
      byte[] enc = ecipher.doFinal(bytes);
      return Base64Util.encode(enc);
    } catch (GeneralSecurityException se) {
      log.warn("Can't execute Cipher.doFinal because " + se.getMessage(), se);
      return null;
    }
  }

  public synchronized String decrypt(String src) {
    if (dcipher == null) {
      try {
        dcipher = initCipher(Cipher.DECRYPT_MODE);
      } catch (GeneralSecurityException se) {
        log.warn("Can't get a Cipher instance because " + se.getMessage(), se);
        return null;
      }
    }
    if (StringUtils.isEmpty(src)) {
      return null;
    }
    byte[] srcBytes = Base64Util.decodeByte(src);
    if (srcBytes == null) {
      return null;
    }
    try {
      byte[] dec = dcipher.doFinal(srcBytes);
      return new String(dec);
    } catch (GeneralSecurityException se) {
      log.warn("Can't execute Cipher.doFinal because " + se.getMessage(), se);
      return null;
    }
  }

}
