/*
 * Reads a whole text stream into one string using the platform default charset and joins lines
 * with no separator, so "a\nb" becomes "ab". Returns null for a null or empty stream and leaves
 * closing the stream to the caller.
 */
package com.lanvonix.lib.yx_basic_library.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class YXFileUtil {
    public static String readStringContent(InputStream inputStream) throws IOException {
        String fileContent = null;
        String line;
        if (inputStream != null) {
            InputStreamReader inputreader = new InputStreamReader(inputStream);
            BufferedReader buffreader = new BufferedReader(inputreader);
            while ((line = buffreader.readLine()) != null) {
                if (fileContent == null) {
                    fileContent = line;
                } else {
                    fileContent += line;
                }
            }
        }

        return fileContent;
    }
}
