/*
 * Hooks for an HTTP request: the built okhttp Request, a typed response, or an Error.
 */
package com.lanvonix.lib.yx_basic_library.network;

import okhttp3.Request;

public interface IYXHttpCallback<T> {
    void onRequestCreated(Request request);

    void onSuccess(YXRequestBase requester, T response);

    void onFail(YXRequestBase requester, Error error);
}
