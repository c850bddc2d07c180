/*
 * Holds one process-wide map that callers use to share objects by string key. get, set and remove
 * are synchronized on the single instance, and get casts to the caller's expected type, so a
 * mismatch fails with ClassCastException where the caller uses the result.
 */
package com.lanvonix.lib.yx_basic_library;

import java.util.HashMap;

public class YXGlobalSingleton {
    private static volatile YXGlobalSingleton mInstance;

    private HashMap mHashMap = new HashMap();

    private YXGlobalSingleton() {

    }

    public static YXGlobalSingleton getInstance() {
        if (mInstance == null) {
            synchronized (YXGlobalSingleton.class) {
                if (mInstance == null) {
                    mInstance = new YXGlobalSingleton();
                }
            }
        }
        return mInstance;
    }

    public void destroyInstance() {
        mHashMap.clear();
        mHashMap = null;
        mInstance = null;
    }

    public synchronized <T> T get(String key) {
        return (T) mHashMap.get(key);
    }

    public synchronized <T> void set(String key, T t) {
        mHashMap.put(key, t);
    }

    public synchronized <T> void remove(String key) {
        mHashMap.remove(key);
    }

}
