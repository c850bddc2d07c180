/*
 * Runtime-retained field annotation that marks a request parameter as GET or POST, readable
 * through reflection.
 */
package com.lanvonix.lib.yx_basic_library.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface YXRequestParamType {
    public enum Type {
        GET,
        POST
    }

    Type value();
}
