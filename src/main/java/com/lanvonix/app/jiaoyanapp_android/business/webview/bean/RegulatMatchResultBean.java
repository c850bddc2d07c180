/*
 * Holds the outcome of one route match. Setters fill the flag, the uri and the rule, while keys
 * and values are filled through their getters, which return the bean's own lists, so callers add
 * to them in place.
 */
package com.lanvonix.app.jiaoyanapp_android.business.webview.bean;

import com.lanvonix.app.jiaoyanapp_android.config.JsbrideConfigBean;

import java.util.ArrayList;

/**
 * The result of RegularMatch: whether a rule matched, the rule, the uri, and the rule's
 * placeholders with the values captured for them.
 */
public class RegulatMatchResultBean {
    private boolean matchOk;
    private String targUri;
    private JsbrideConfigBean jsbrideConfigBean;
    /**
     * Both lists start empty rather than null, so a result with no placeholders can be read
     * without null checks.
     */
    private ArrayList<String> keys = new ArrayList<>();
    private ArrayList<String> values = new ArrayList<>();

    public boolean getMatchOk() {
        return matchOk;
    }

    public void setMatchOk(boolean matchOk) {
        this.matchOk = matchOk;
    }

    public String getTargUri() {
        return targUri;
    }

    public void setTargUri(String targUri) {
        this.targUri = targUri;
    }

    public JsbrideConfigBean getJsbrideConfigBean() {
        return jsbrideConfigBean;
    }

    public void setJsbrideConfigBean(JsbrideConfigBean jsbrideConfigBean) {
        this.jsbrideConfigBean = jsbrideConfigBean;
    }

    public ArrayList<String> getKeys() {
        return keys;
    }

    public ArrayList<String> getValues() {
        return values;
    }
}
