package com.lanvonix.lib.yx_basic_library.util.logger;

import android.util.Log;

import com.orhanobut.logger.FormatStrategy;

/**
 * Writes each message to logcat as it is, under the tag that YXLogger gives.
 */
public class YXFormatStrategy implements FormatStrategy {
    private final String mTag;

    public YXFormatStrategy(String tag) {
        mTag = tag;
    }

    @Override
    public void log(int priority, String onceOnlyTag, String message) {
        Log.println(priority, mTag, message);
    }
}
