/*
 * Shows the "mine" tab by loading the /jugg/userInfo route into a child WebViewFragment declared
 * in its layout. The root view is inflated on the first onCreateView and reused after that, and
 * the child lookup and URL choice happen only at that first inflate. A saved JS version hash, with
 * updates enabled, selects the downloaded bundle in app files; otherwise isLocalAddress picks the
 * packaged asset page or the HTTP root. It also reports whether the child web view has a popup
 * window showing.
 */
package com.lanvonix.app.jiaoyanapp_android.business.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvonix.app.jiaoyanapp_android.Constants;
import com.lanvonix.app.jiaoyanapp_android.R;
import com.lanvonix.app.jiaoyanapp_android.base.ui.BaseFragment;
import com.lanvonix.app.jiaoyanapp_android.business.webview.fragment.WebViewFragment;
import com.lanvonix.app.jiaoyanapp_android.db.SpManager;

/**
 * "我的"界面.
 */

public class MineFragment extends BaseFragment {

    private static final String PATH = "/jugg/userInfo";
    private View mRoorView;
    private WebViewFragment mWebViewFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and loads; later calls return the same view with its page
        // state intact.
        if (mRoorView == null) {
            mRoorView = inflater.inflate(R.layout.main_mine_fragment, container, false);
            initView();
            initData();
        }
        return mRoorView;
    }

    private void initData() {
        // An empty hash means no downloaded bundle is recorded, so the else branch picks a root by
        // isLocalAddress.
        if (Constants.jsUpdateEnable && !TextUtils.isEmpty(SpManager.getInstance().getJsVersionHash(""))) {
            // 内部SDcard/jiaoyan/jsupgrade/123456/dist/index.html#/jugg/userInfo
            String url = String.format(Constants.LOCAL_SDCARD_ROOT, SpManager.getInstance().getJsVersionHash("")) + PATH;
            if (!TextUtils.isEmpty(url)) {
                mWebViewFragment.loadUrl(url);
            } else {
                if (Constants.isLocalAddress) {
                    mWebViewFragment.loadUrl(Constants.LOCAL_ASSERT_ROOT + PATH);
                } else {
                    mWebViewFragment.loadUrl(Constants.HTTP_ASSERT_ROOT + PATH);
                }
            }
        } else {
            if (Constants.isLocalAddress) {
                mWebViewFragment.loadUrl(Constants.LOCAL_ASSERT_ROOT + PATH);
            } else {
                mWebViewFragment.loadUrl(Constants.HTTP_ASSERT_ROOT + PATH);
            }
        }
    }

    private void initView() {
        // Looks up the child declared in main_mine_fragment; initData and isVisiablePopWindow both
        // use the result.
        mWebViewFragment = (WebViewFragment) getChildFragmentManager().findFragmentById(R.id.fragment_mine);
    }

    public boolean isVisiablePopWindow() {
        // Returns false before onCreateView has found the child; otherwise the child's answer is
        // passed through.
        return mWebViewFragment != null ? mWebViewFragment.isVisiablePopWindow() : false;
    }

}
