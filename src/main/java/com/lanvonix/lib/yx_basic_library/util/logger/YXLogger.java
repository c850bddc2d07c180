/*
 * Static logging front end over the Orhanobut Logger library: the error and debug overloads
 * default toFile to false and funnel into log while holding a lock on the class. Every call
 * rebuilds the library's global adapter list, adding a CSV disk adapter only when toFile is true
 * and then a logcat adapter using YXFormatStrategy, before emitting at the requested level.
 */
package com.lanvonix.lib.yx_basic_library.util.logger;

import com.lanvonix.lib.yx_basic_library.YXConstants;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.CsvFormatStrategy;
import com.orhanobut.logger.DiskLogAdapter;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.Logger;

public class YXLogger {
    /**
     * Logs an error message to logcat only.
     */
    public static void e(String tag, String message, Object... args) {
        e(false, tag, message, args);
    }


    /**
     * Logs an error message.
     *
     * @param toFile 是否输出到文件，true：输出，false：不输出
     */
    public static void e(boolean toFile, String tag, String message, Object... args) {
        // The lock keeps one thread's adapter reset and output from interleaving with another's,
        // since log rebuilds the library's shared adapter list.
        synchronized (YXLogger.class) {
            if (toFile) {
                log(Type.Error, toFile, tag, message, args);
            } else {
                log( Type.Error, toFile, tag, message, args);
            }
        }
    }

    /**
     * Logs a debug message to logcat only.
     */
    public static void d(String tag, String message, Object... args) {
        d(false, tag, message, args);
    }

    /**
     * Logs a debug message.
     *
     * @param toFile 是否输出到文件，true：输出，false：不输出
     */
    public static void d(boolean toFile, String tag, String message, Object... args) {
        synchronized (YXLogger.class) {
            if (toFile) {
                log( Type.Debug, toFile, tag, message, args);
            } else {
                log( Type.Debug, toFile, tag, message, args);
            }
        }
    }

    private static void log(Type level, boolean toFile, String tag, String message, Object... args) {
        // A null tag falls back to YXConstants.kTagBasic.
        if (tag == null)
            tag = YXConstants.kTagBasic;
        // Clearing drops the previous call's adapters, so a file-logged call does not leave the
        // disk adapter active for later logcat-only calls.
        Logger.clearLogAdapters();
        if (toFile) {
            FormatStrategy formatStrategy = CsvFormatStrategy.newBuilder()
                    .tag(tag)
                    .build();
            Logger.addLogAdapter(new DiskLogAdapter(formatStrategy));
        }
        FormatStrategy formatStrategy = new YXFormatStrategy(tag);
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
        switch (level) {
            case Error:
                Logger.e(message, args);
                break;
            case Debug:
                Logger.d(message, args);
                break;
        }
    }

    /**
     * A new level also needs a case in log's switch, or messages at that level are never printed.
     */
    private enum Type {
        Debug, Error
    }
}
