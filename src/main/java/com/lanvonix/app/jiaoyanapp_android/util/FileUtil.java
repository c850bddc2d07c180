/*
 * Helpers for app files: reading an asset as one string, extracting a zip archive into a
 * directory, and deleting a file or a directory tree. readFileContent opens the asset through the
 * Context's AssetManager and passes the stream to YXFileUtil.readStringContent, logging failures
 * and closing the stream itself. unzip writes each entry below destDir and creates parent
 * directories as it goes. It stops with an IOException at the first entry that resolves outside
 * destDir.
 */
package com.lanvonix.app.jiaoyanapp_android.util;

import android.content.Context;

import com.lanvonix.lib.yx_basic_library.YXConstants;
import com.lanvonix.lib.yx_basic_library.util.YXFileUtil;
import com.lanvonix.lib.yx_basic_library.util.logger.YXLogger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtil {
    /**
     * Returns "" if the asset can't be opened or read, but null if it opens and has no lines,
     * because readStringContent returns null then; line breaks are dropped from the result.
     */
    public static String readFileContent(Context context, String name) {
        String string = "";

        InputStream inputStream = null;
        try {
            inputStream = context.getResources().getAssets().open(name);
            string = YXFileUtil.readStringContent(inputStream);
        } catch (IOException e) {
            YXLogger.e(YXConstants.kTagConfig, e.getLocalizedMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    YXLogger.e(YXConstants.kTagConfig, e.getLocalizedMessage());
                }
            }
        }

        return string;
    }
    @SuppressWarnings("unchecked")
    public static void unzip(File srcZipFile, String destDir) throws IOException {
        File file = new File(destDir);
        boolean ret = true;

        if (!file.exists()) {
            ret = file.mkdirs();
        }

        // If destDir didn't exist and mkdirs failed, this returns without extracting anything and
        // without an error.
        if (!ret) {
            return;
        }

        String basePath = file.getCanonicalPath();
        // getCanonicalPath drops a trailing separator, so one is put back when destDir has it;
        // e.g. destDir "/data/out/" gives basePath "/data/out/", and an entry "../x" resolves to
        // "/data/x", fails startsWith and is rejected.
        if (destDir.endsWith(File.separator) || destDir.endsWith("/")) {
            basePath = basePath + File.separator;
        }

        ZipFile zipFile = new ZipFile(srcZipFile);
        Enumeration<ZipEntry> entris = (Enumeration<ZipEntry>) zipFile.entries();
        byte[] buf = new byte[1024];

        while (entris.hasMoreElements()) {
            ZipEntry zipEntry = entris.nextElement();
            // The entry name is appended to destDir as given, with no separator inserted between
            // them.
            File tmpFile = new File(destDir + zipEntry.getName());
            String entryPath = tmpFile.getCanonicalPath();
            // The second test admits an entry that resolves to the target directory itself, whose
            // canonical path lacks the trailing separator that basePath carries.
            if (!entryPath.startsWith(basePath) && !(entryPath + File.separator).equals(basePath)) {
                zipFile.close();
                throw new IOException("Zip entry outside of target directory: " + zipEntry.getName());
            }
            // Parents are created for every entry, because a file entry can come before its
            // directory's entry or have none.
            File parentDir = new File(tmpFile.getParent());
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }

            if (zipEntry.isDirectory()) {
                if (!tmpFile.exists()) {
                    tmpFile.mkdir();
                }
            } else {
                if (!tmpFile.exists()) {
                    tmpFile.createNewFile();
                }

                InputStream is = zipFile.getInputStream(zipEntry);

                // FileOutputStream truncates an existing file, so extracting again overwrites it;
                // the shared 1 KB buffer is copied until read returns -1.
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(tmpFile));
                try {
                    int len;
                    while ((len = is.read(buf)) > 0) {
                        bos.write(buf, 0, len);
                    }
                    bos.flush();
                } finally {
                    bos.close();
                    is.close();
                }
            }
        }
        zipFile.close();
    }
    
    public static void deleteFile(File file){
		// Children are deleted first because File.delete fails on a non-empty directory; a path
		// that doesn't exist is left untouched.
		if(file.isDirectory()){
			File[] files = file.listFiles();
			for(int i=0;i<files.length;i++){
		 		File f = files[i];
		 		deleteFile(f);
			}
			file.delete();
		}else if(file.exists()){
			file.delete();
		}
	}
}
