/*
 * Matches a URI against the rule strings of the JS-bridge config table kept in the global
 * singleton, and returns the first rule that matches. Each rule's {name} placeholders are
 * collected as keys and replaced by lazy capture groups, and the resulting pattern is searched for
 * in the URI. A rule matches when it yields as many values as keys, or when the rule text equals
 * the URI exactly. One result bean is reused across rules, reset before each rule and again when
 * nothing matched, so a failed result carries only the original URI.
 */
package com.lanvonix.app.jiaoyanapp_android.business.webview;

import com.lanvonix.app.jiaoyanapp_android.Constants;
import com.lanvonix.app.jiaoyanapp_android.business.webview.bean.RegulatMatchResultBean;
import com.lanvonix.app.jiaoyanapp_android.config.JsbrideConfigBean;
import com.lanvonix.lib.yx_basic_library.YXGlobalSingleton;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegularMatch
{
    private static final String REPLACE_PATTERN = "(.*?)";

    /**
     * Finds each placeholder with its braces, shortest span first, so "{a}/{b}" yields "{a}" and
     * "{b}" rather than one span.
     */
    private static final String SEARCH_PATTERN = "(\\{.*?\\})";

    public RegulatMatchResultBean uriMathchByConfigTable(String uri){
        ArrayList<JsbrideConfigBean> jsbrideConfigList = YXGlobalSingleton.getInstance().get(Constants.JSBRIDGE_CONFIG_TABLE_KEY);

        RegulatMatchResultBean regulatMatchResultBean = new RegulatMatchResultBean();
        regulatMatchResultBean.setTargUri(uri);

        // Rules are tried in list order, and the first match wins through break.
        for(int i = 0; i<jsbrideConfigList.size(); i++){
            JsbrideConfigBean currentJsbrideConfigBean = jsbrideConfigList.get(i);
            String currentUri = currentJsbrideConfigBean.getConfig();//config是配置表的规则字串
            String currentUriCopy = currentUri;

            // Without this reset, keys and values from the previous rule would add to this rule's
            // counts.
            clearRegulatMatchResult(regulatMatchResultBean);
            regulatMatchResultBean.setJsbrideConfigBean(currentJsbrideConfigBean);

            Pattern pattern_search = Pattern.compile(SEARCH_PATTERN);
            Matcher matcher_search = pattern_search.matcher(currentUri);
            while(matcher_search.find()){
                regulatMatchResultBean.getKeys().add(matcher_search.group());
            }

            for(int j = 0; j < regulatMatchResultBean.getKeys().size(); j++){
                String key = regulatMatchResultBean.getKeys().get(j);
                // Example: rule "page/{id}/view" becomes "page/(.*?)/view", with "{id}" as the
                // only key.
                currentUriCopy = currentUriCopy.replace(key, REPLACE_PATTERN);
            }

            // Rule text outside the placeholders is compiled as regex, so metacharacters in a rule
            // act as regex. A rule that ends with a placeholder is anchored at the end, so that
            // its lazy group takes the rest of uri and not "".
            Pattern pattern_compare = Pattern.compile(currentUriCopy.endsWith(REPLACE_PATTERN) ? currentUriCopy + "$" : currentUriCopy);
            Matcher matcher_compare = pattern_compare.matcher(uri);

            if (matcher_compare.find()) {
                // groupCount counts every group in the compiled rule, including parentheses in the
                // rule's own text, so values can outnumber keys, and then the size check below
                // fails.
                for (int k = 0; k < matcher_compare.groupCount(); k++) {
                    regulatMatchResultBean.getValues().add(matcher_compare.group(k+1));
                }
            }

            // A rule without placeholders has no keys and fails here, so it can only match through
            // the exact-equality branch.
            if (regulatMatchResultBean.getKeys().size() > 0
                    && regulatMatchResultBean.getValues().size() > 0
                    && regulatMatchResultBean.getKeys().size() == regulatMatchResultBean.getValues().size()){
                regulatMatchResultBean.setMatchOk(true);
                break;
            }else if(currentUri.equals(uri)){//判断是否是不带特殊字符配置规则的字串相等情况
                regulatMatchResultBean.setMatchOk(true);
                break;
            }
        }
        if (!regulatMatchResultBean.getMatchOk()) {
            clearRegulatMatchResult(regulatMatchResultBean);
        }
        // On failure targUri still holds the input URI, which jumpActivity uses to open
        // WebViewActivity.
        return regulatMatchResultBean;
    }


    /**
     * Keeps targUri and clears everything else, so the bean can be reused for the next rule.
     */
    private void clearRegulatMatchResult(RegulatMatchResultBean regulatMatchResultBean){
        regulatMatchResultBean.setMatchOk(false);
        regulatMatchResultBean.getKeys().clear();
        regulatMatchResultBean.getValues().clear();
        regulatMatchResultBean.setJsbrideConfigBean(null);
    }

}
