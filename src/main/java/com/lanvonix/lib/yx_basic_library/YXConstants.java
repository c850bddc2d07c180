/*
 * Shared string constants: three tag names, with config and basic used as YXLogger tags, plus pass
 * and fail texts.
 */
package com.lanvonix.lib.yx_basic_library;

public class YXConstants {
    public static final String kTagConfig = "config";           // "config"

    public static final String kTagHttp = "http";               // "http"

    public static final String kTagBasic = "basic";             // "basic"

    public static final String kTestPass = "test pass";

    public static final String kTestFail = "test fail";

}
