/*
 * Shows the latest-recommendations tab by loading the /jugg/recommends route into a child
 * WebViewFragment taken from its layout. Inflation, child lookup and URL selection happen
 * together, on the first onCreateView only; the cached view is returned afterwards. The URL comes
 * from the downloaded bundle in app files when JS updates are enabled and a version hash is saved.
 * Otherwise it comes from the packaged asset page or the HTTP root, as Constants.isLocalAddress
 * selects.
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
 * "最新推荐"界面.
 */

public class RecommendFragment extends BaseFragment {

    private static final String PATH = "/jugg/recommends";
    private View mRoorView;
    private WebViewFragment mWebViewFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null check keeps the first inflated view, so the page is loaded once and survives
        // later onCreateView calls.
        if (mRoorView == null) {
            mRoorView = inflater.inflate(R.layout.main_recommend_fragment, container, false);
            initView();
            initData();
        }
        return mRoorView;
    }

    private void initData() {
        // A stored hash such as "abc" fills LOCAL_SDCARD_ROOT's %s to point at that bundle's
        // folder; without one the packaged or remote root is used.
        if (Constants.jsUpdateEnable && !TextUtils.isEmpty(SpManager.getInstance().getJsVersionHash(""))) {
            // 内部SDcard/jiaoyan/jsupgrade/123456/dist/index.html#/jugg/recommends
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
        // The child comes from main_recommend_fragment and must be found before initData calls
        // loadUrl on it.
        mWebViewFragment = (WebViewFragment) getChildFragmentManager().findFragmentById(R.id.fragment_recommend);
    }

}
