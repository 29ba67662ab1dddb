/*
 * Creates random secret keys for DES, Blowfish or DESede through the JCE key generator, and saves
 * or loads them as serialized files via FileUtility. main is a command-line tool that takes an
 * algorithm name and an optional file path, generates the matching key and writes it to that file.
 * All members are static, and the constructor is protected.
 */
package enet.cnt.util.security;

import enet.cnt.util.FileUtility;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.SecretKey;

import org.apache.log4j.Logger;

public class KeyGenerator {

  private static final Logger log = Logger.getLogger(KeyGenerator.class);

  protected KeyGenerator() { }

  public static SecretKey generateKey(String algorithm) {
    SecretKey key = null;
    try {
      javax.crypto.KeyGenerator keyGen = javax.crypto.KeyGenerator.getInstance(algorithm);
      key = keyGen.generateKey();
    } catch (NoSuchAlgorithmException nae) {
      // An unknown algorithm name is only logged; the method returns null, which callers must
      // check, as main does.
      log.warn("Can't create crypto key for algorithm " + algorithm, nae);
    }
    return key;
  }

  public static SecretKey generateDESKey() {
    return generateKey(Algorithm.ALGORITHM_DES);
  }

  public static SecretKey generateBlowfishKey() {
    return generateKey(Algorithm.ALGORITHM_BLOWFISH);
  }

  public static SecretKey generateDESedeKey() {
    return generateKey(Algorithm.ALGORITHM_DESEDE);
  }

  public static void storeKeyFile(SecretKey key, String filePath) throws IOException {
    FileUtility.serialize(key, filePath);
  }

  public static SecretKey loadKeyFile(String filePath) throws IOException {
    // The cast expects the file to hold a serialized SecretKey, such as one written by
    // storeKeyFile; any other object type raises ClassCastException.
    return (SecretKey) FileUtility.deserialize(filePath);
  }

  public static void main(String[] args) {
    if (args.length <= 0) {
      System.out.println("\nKeyGenerator [algorithm] [filePath]\n\n");
      System.out.println("\t[algorithm] can be DES, DESede, Blowfish\n\n");

      return;
    }

    String algorithm = args[0];
    String filePath = null;

    if (args.length > 1) {
      filePath = args[1];
    } else {
      // Without a path, the file is named after the algorithm, so "DES" writes DES.key in the
      // working directory.
      filePath = algorithm + ".key";
    }

    // generate key file
    System.out.println("\nGenerating SecretKey -");
    System.out.println("\tAlgorithm: " + algorithm);
    System.out.println("\tFile: " + filePath);

    SecretKey key = null;
    // Matching is case-sensitive against the constants, so "des" or "AES" leaves key null and
    // prints the unsupported message.
    if (Algorithm.ALGORITHM_DES.equals(algorithm)) {
      key = generateDESKey();
    } else if (Algorithm.ALGORITHM_BLOWFISH.equals(algorithm)) {
      key = generateBlowfishKey();
    } else if (Algorithm.ALGORITHM_DESEDE.equals(algorithm)) {
      key = generateDESedeKey();
    }

    if (key == null) {
      System.out.println("Not supported algorithm!!");
    } else {
      try {
        storeKeyFile(key, filePath);
        System.out.println("Done!!");
      } catch (IOException ioe) {
        System.out.println("Can't write key to file");
        ioe.printStackTrace();
      }
    }
  }

}
