/*
 * Robolectric tests that pin the library's behaviour: the MD5 helpers' three output forms, DES and
 * AES round trips that yield null on a wrong or badly sized key, loading the entry selected by
 * currentIndex from an app-mode JSON stream, and the logger writing to logcat and, on request, to
 * a CSV file.
 */
package com.lanvonix.lib.yx_basic_library;

import android.os.Environment;

import com.lanvonix.lib.yx_basic_library.util.YXAppModeUtil;
import com.lanvonix.lib.yx_basic_library.util.YXStringUtil;
import com.lanvonix.lib.yx_basic_library.util.logger.YXLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class YXLibraryTest {
    @Test
    public void md5GivesTheMiddle16The32HexAndTheBase64Digest() {
        assertEquals("5d41402abc4b2a76b9719d911017c592", YXStringUtil.Md5.md5_32("hello"));
        assertEquals("bc4b2a76b9719d91", YXStringUtil.Md5.md5("hello"));
        // Base64 of the raw 16-byte digest, hence 24 characters ending in "==".
        assertEquals("XUFAKrxLKna5cZ2REBfFkg==", YXStringUtil.Md5.md5_64("hello"));
    }

    @Test
    public void desAndAesRoundTripAndFailWithTheWrongKey() {
        String des = YXStringUtil.Crypt.encryptDES("教研 text", "8bytekey");
        assertNotEquals("教研 text", des);
        assertEquals("教研 text", YXStringUtil.Crypt.decryptDES(des, "8bytekey"));
        // A wrong key must yield null rather than throw or return garbage.
        assertNull(YXStringUtil.Crypt.decryptDES(des, "otherkey"));
        // DES needs an 8-byte key; "short" has 5 bytes, so the call returns null.
        assertNull(YXStringUtil.Crypt.encryptDES("text", "short"));

        String aes = YXStringUtil.Crypt.encryptAES("教研 text", "0123456789abcdef");
        assertEquals("教研 text", YXStringUtil.Crypt.decryptAES(aes, "0123456789abcdef"));
        assertNull(YXStringUtil.Crypt.decryptAES(aes, "fedcba9876543210"));
        // AES keys must be 16, 24 or 32 bytes; this key has 17, so the call returns null.
        assertNull(YXStringUtil.Crypt.encryptAES("text", "17-byte-key-12345"));
    }

    @Test
    public void parseFileLoadsTheCurrentEntryAndIsEmptyAfterAMismatchOrBadJson() throws Exception {
        assertEquals("b", parse("{\"currentIndex\":\"1\",\"data\":[{\"index\":\"0\",\"k\":\"a\"},{\"index\":\"1\",\"k\":\"b\"}]}"));
        // No entry has index "1", so key lookup must find nothing.
        assertNull(parse("{\"currentIndex\":\"1\",\"data\":[{\"index\":\"0\",\"k\":\"a\"},{\"index\":\"0\",\"k\":\"b\"}]}"));
        // Truncated JSON must leave the util empty instead of throwing.
        assertNull(parse("{\"currentIndex\":"));
    }

    private static String parse(String json) throws Exception {
        // A fresh instance per call keeps one case's loaded data out of the next.
        YXAppModeUtil appModeUtil = new YXAppModeUtil();
        appModeUtil.parseFile(new ByteArrayInputStream(json.getBytes("UTF-8")));
        return appModeUtil.stringValueForKey("k");
    }

    @Test
    public void theLoggerWritesToLogcatAndToAFileWhenAsked() throws Exception {
        YXLogger.d("yx", "to logcat");
        assertEquals("to logcat", ShadowLog.getLogsForTag("yx").get(0).msg);

        YXLogger.e(true, "yx", "to file %d", 1);
        File file = new File(Environment.getExternalStorageDirectory(), "logger/logs_0.csv");
        // The file write is asynchronous, so the test polls up to 100 × 50 ms = 5 s for the file
        // to appear.
        for (int i = 0; i < 100 && !file.exists(); i++) {
            Thread.sleep(50);
        }
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("to file 1"));
    }
}
