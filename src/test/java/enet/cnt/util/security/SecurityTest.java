/*
 * Uses KeyGenerator to write a key file for each listed algorithm, loads each key back, and
 * round-trips text through Encrypter with it. SecurityManager is given a key file and an algorithm
 * and is tested the same way. Other tests expect decrypt to return null for a wrong key or
 * malformed input, and expect Base64Util to break long output into lines and still decode it.
 */
package enet.cnt.util.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class SecurityTest {

    @Test
    public void keyFilesAndRoundTripsForEachAlgorithm() throws Exception {
        File dir = new File("target/security-test");
        dir.mkdirs();
        String[] algorithms = {Algorithm.ALGORITHM_DES, Algorithm.ALGORITHM_DESEDE, Algorithm.ALGORITHM_BLOWFISH};
        for (int i = 0; i < algorithms.length; i++) {
            File keyFile = new File(dir, algorithms[i] + ".key");
            // Deleting the file first makes the load below read a key written by this run.
            keyFile.delete();
            KeyGenerator.main(new String[] {algorithms[i], keyFile.getPath()});
            SecretKey key = KeyGenerator.loadKeyFile(keyFile.getPath());
            assertEquals(algorithms[i], key.getAlgorithm());
            Encrypter enc = new Encrypter(key, algorithms[i]);
            String secret = enc.encrypt("계정 password 1234");
            assertFalse(secret.indexOf("password") >= 0);
            assertEquals("계정 password 1234", enc.decrypt(secret));
            // Empty input is expected to give null rather than empty ciphertext.
            assertNull(enc.encrypt(""));
        }
        File unknown = new File(dir, "AES.key");
        unknown.delete();
        KeyGenerator.main(new String[] {"AES", unknown.getPath()});
        // AES is not among the listed algorithms, so main is expected to write no file for it.
        assertFalse(unknown.exists());

        // This reuses the DESede key file written in the loop above.
        SecurityManager sm = SecurityManager.getSecurityManager(new File(dir, "DESede.key").getPath(), Algorithm.ALGORITHM_DESEDE);
        assertEquals("text", sm.decrypt(sm.encrypt("text")));
    }

    @Test
    public void aWrongKeyDoesNotDecrypt() throws Exception {
        // DES takes eight key bytes, so each eight-character ASCII string is a full key.
        SecretKey right = new SecretKeySpec("12345678".getBytes(), "DES");
        SecretKey wrong = new SecretKeySpec("87654321".getBytes(), "DES");
        Encrypter enc = new Encrypter(right);
        enc.init();
        String secret = enc.encrypt("hello");
        assertNull(new Encrypter(wrong).decrypt(secret));
        // A new Encrypter that was never passed to init is still expected to decrypt.
        assertEquals("hello", new Encrypter(right).decrypt(secret));
        // a===b is not valid Base64, so null is expected.
        assertNull(enc.decrypt("a===b"));
    }

    @Test
    public void base64() {
        assertEquals("aGVsbG8=", Base64Util.encode("hello"));
        assertEquals("hello", Base64Util.decode("aGVs\nbG8="));
        byte[] bytes = new byte[100];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
        String encoded = Base64Util.encode(bytes);
        // 100 bytes encode to 136 characters, which is enough for a line break to be expected.
        assertTrue(encoded, encoded.indexOf('\n') > 0);
        assertArrayEquals(bytes, Base64Util.decodeByte(encoded));
        assertNull(Base64Util.decodeByte("a===b"));
    }
}
