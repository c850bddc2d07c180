package com.lanvonix.lib.yx_basic_library.util;

/**
 * Md5 and Crypt are static nested classes, called as YXStringUtil.Md5.md5(...) or
 * YXStringUtil.Crypt.encryptAES(...), with no instance needed.
 */
public class YXStringUtil {
    public static class Md5 {
        public static String md5(String stringValue) {
            return null;
        }

        public static String md5_32(String stringValue) {
            return null;
        }

        public static String md5_64(String stringValue) {
            return null;
        }

    }

    public static class Crypt {
        public static String encryptDES(String stringValue, String key) {
            return null;
        }

        public static String decryptDES(String stringValue, String key) {
            return null;
        }

        public static String encryptAES(String stringValue, String key) {
            return null;
        }

        public static String decryptAES(String stringValue, String key) {
            return null;
        }
    }
}
