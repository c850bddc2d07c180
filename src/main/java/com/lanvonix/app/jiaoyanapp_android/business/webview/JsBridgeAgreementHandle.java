/*
 * Opens a web page screen for a URI-match result. A successful match picks the activity from the
 * matched config's targetVC, and a failed match always opens WebViewActivity. Both helpers build
 * the full URL the same way from the relative path. They use the formatted sdcard root when JS
 * updates are enabled and a version hash is stored, else the bundled asset root when
 * isLocalAddress is set, else the HTTP root. The URL is put in the intent under
 * CommentWebViewActivity.URL and the activity is started from the given context.
 */
package com.lanvonix.app.jiaoyanapp_android.business.webview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanvonix.app.jiaoyanapp_android.Constants;
import com.lanvonix.app.jiaoyanapp_android.business.webview.activity.CommentWebViewActivity;
import com.lanvonix.app.jiaoyanapp_android.business.webview.activity.WebViewActivity;
import com.lanvonix.app.jiaoyanapp_android.business.webview.bean.RegulatMatchResultBean;
import com.lanvonix.app.jiaoyanapp_android.db.SpManager;

public class JsBridgeAgreementHandle
{

    public static void jumpActivity(Context context, RegulatMatchResultBean regulatMatchResultBean)
    {
        if(regulatMatchResultBean.getMatchOk()){
            String targetVC = regulatMatchResultBean.getJsbrideConfigBean().getTargetVC();
            // A targetVC other than the two constants matches no case, so a matched URI with such
            // a config opens nothing.
            switch(targetVC){
                case Constants.COMMENT_WEBVIEW_ACTIVITY:
                    jumpCommentWebViewActivity(context, regulatMatchResultBean.getTargUri());
                    break;
                case Constants.WEBVIEW_ACTIVITY:
                    jumpWebViewActivity(context, regulatMatchResultBean.getTargUri());
                    break;
                default:
                    break;
            }
        }else{
            jumpWebViewActivity(context, regulatMatchResultBean.getTargUri());
        }
    }

    private static void jumpCommentWebViewActivity(Context context, String path){
        Intent intent = new Intent(context, CommentWebViewActivity.class);
        String url;
        if (Constants.jsUpdateEnable && !TextUtils.isEmpty(SpManager.getInstance().getJsVersionHash(""))) {
            // The stored version hash is formatted into LOCAL_SDCARD_ROOT and the path is
            // appended, so each stored hash selects its own local directory.
            url = String.format(Constants.LOCAL_SDCARD_ROOT, SpManager.getInstance().getJsVersionHash("")) +  path;
        } else if(Constants.isLocalAddress){
            url = Constants.LOCAL_ASSERT_ROOT +  path;
        }else{
            url = Constants.HTTP_ASSERT_ROOT +  path;
        }
        intent.putExtra(CommentWebViewActivity.URL, url);
        context.startActivity(intent);
    }

    private static void jumpWebViewActivity(Context context, String path){
        Intent intent = new Intent(context, WebViewActivity.class);
        String url;
        if (Constants.jsUpdateEnable && !TextUtils.isEmpty(SpManager.getInstance().getJsVersionHash(""))) {
            url = String.format(Constants.LOCAL_SDCARD_ROOT, SpManager.getInstance().getJsVersionHash("")) +  path;
        } else if(Constants.isLocalAddress){
            url = Constants.LOCAL_ASSERT_ROOT +  path;
        }else{
            url = Constants.HTTP_ASSERT_ROOT +  path;
        }
        // WebViewActivity gets its URL under the same key that CommentWebViewActivity reads in
        // initData.
        intent.putExtra(CommentWebViewActivity.URL, url);
        context.startActivity(intent);
    }
}
