package enet.cnt.util.security;

/**
 * SecretKey를 생성하기 위한 Algorithm 리스트를 정의
 */
public class Algorithm {

  /**
   * These names are passed unchanged to Cipher.getInstance and KeyGenerator.getInstance.
   */
  public static final String ALGORITHM_DES      = "DES";
  public static final String ALGORITHM_BLOWFISH = "Blowfish";
  public static final String ALGORITHM_DESEDE   = "DESede";

}
