/*
 * Wraps a list of JsbrideConfigBean that starts empty. getList returns that same list object, and
 * setList replaces it.
 */
package com.lanvonix.app.jiaoyanapp_android.config;

import java.util.ArrayList;

public class JsbrideConfigListBean {
    private ArrayList<JsbrideConfigBean> list = new ArrayList<>();

    public ArrayList<JsbrideConfigBean> getList() {
        return this.list;
    }

    public void setList(ArrayList<JsbrideConfigBean> list) {
        this.list = list;
    }
}
