/*
 * Takes a response body string and returns a rewritten string.
 */
package com.lanvonix.lib.yx_basic_library.network;

public interface IYXResponseBodyDealer {
    String dealWithBody(String body);
}
