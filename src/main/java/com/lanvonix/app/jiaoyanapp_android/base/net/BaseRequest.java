package com.lanvonix.app.jiaoyanapp_android.base.net;

import com.lanvonix.lib.yx_basic_library.network.YXRequestBase;

/**
 * The app's requests extend this; the library's YXRequestBase does the work.
 */
public abstract class BaseRequest extends YXRequestBase {
}
