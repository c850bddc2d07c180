/*
 * String hashing and symmetric encryption helpers. Md5 hashes a string's UTF-8 bytes in digest and
 * formats the result three ways: 32 lowercase hex characters, the middle 16 of them, or Base64.
 * Crypt sends all four public methods through crypt, which builds the key, runs the cipher and
 * converts between text and Base64. Every method catches its own exceptions, logs them under
 * kTagBasic and returns null, so callers test for null.
 */
package com.lanvonix.lib.yx_basic_library.util;

import android.util.Base64;

import com.lanvonix.lib.yx_basic_library.YXConstants;
import com.lanvonix.lib.yx_basic_library.util.logger.YXLogger;

import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class YXStringUtil {
    private static final String UTF_8 = "UTF-8";

    public static class Md5 {
        /**
         * The middle 16 of the 32 hex characters.
         */
        public static String md5(String stringValue) {
            String md5 = md5_32(stringValue);
            // Characters 8 through 23 of the 32 correspond to digest bytes 4 to 11.
            return md5 == null ? null : md5.substring(8, 24);
        }

        public static String md5_32(String stringValue) {
            byte[] digest = digest(stringValue);
            if (digest == null) {
                return null;
            }
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes each byte non-negative so it prints as exactly two hex
                // digits; e.g. byte -1 becomes 255 and prints "ff".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        }

        /**
         * The Base64 of the 16-byte digest.
         */
        public static String md5_64(String stringValue) {
            byte[] digest = digest(stringValue);
            return digest == null ? null : Base64.encodeToString(digest, Base64.NO_WRAP);
        }

        private static byte[] digest(String stringValue) {
            try {
                // A null input throws inside the try and is caught, so it yields null rather than
                // an exception.
                return MessageDigest.getInstance("MD5").digest(stringValue.getBytes(UTF_8));
            } catch (Exception e) {
                YXLogger.e(YXConstants.kTagBasic, String.valueOf(e));
                return null;
            }
        }
    }

    /**
     * ECB with PKCS5 padding; the key is the key string's UTF-8 bytes (DES takes the first 8, AES
     * needs 16, 24 or 32), and cipher text is Base64 without line breaks. Failures return null.
     */
    public static class Crypt {
        public static String encryptDES(String stringValue, String key) {
            return crypt(Cipher.ENCRYPT_MODE, "DES", stringValue, key);
        }

        public static String decryptDES(String stringValue, String key) {
            return crypt(Cipher.DECRYPT_MODE, "DES", stringValue, key);
        }

        public static String encryptAES(String stringValue, String key) {
            return crypt(Cipher.ENCRYPT_MODE, "AES", stringValue, key);
        }

        public static String decryptAES(String stringValue, String key) {
            return crypt(Cipher.DECRYPT_MODE, "AES", stringValue, key);
        }

        private static String crypt(int mode, String algorithm, String stringValue, String key) {
            try {
                byte[] keyBytes = key.getBytes(UTF_8);
                // DESKeySpec reads the first 8 key bytes and throws for fewer than 8, so a short
                // DES key makes crypt return null; AES uses the bytes as given and a wrong length
                // fails in init.
                Key secretKey = "DES".equals(algorithm)
                        ? SecretKeyFactory.getInstance(algorithm).generateSecret(new DESKeySpec(keyBytes))
                        : new SecretKeySpec(keyBytes, algorithm);
                Cipher cipher = Cipher.getInstance(algorithm + "/ECB/PKCS5Padding");
                cipher.init(mode, secretKey);
                if (mode == Cipher.ENCRYPT_MODE) {
                    return Base64.encodeToString(cipher.doFinal(stringValue.getBytes(UTF_8)), Base64.NO_WRAP);
                }
                // Decryption expects the Base64 text that encryption produced and decodes the
                // plain bytes as UTF-8; bad Base64, a wrong key or bad padding lands in the catch
                // and returns null.
                return new String(cipher.doFinal(Base64.decode(stringValue, Base64.NO_WRAP)), UTF_8);
            } catch (Exception e) {
                YXLogger.e(YXConstants.kTagBasic, String.valueOf(e));
                return null;
            }
        }
    }
}
