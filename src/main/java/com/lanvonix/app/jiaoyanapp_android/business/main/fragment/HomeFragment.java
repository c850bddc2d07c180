/*
 * Shows the home tab by embedding a child WebViewFragment from its layout and loading the
 * /jugg/home route into it. The layout is inflated only once, and the fragment then looks up the
 * child and chooses a URL. When JS updates are enabled and a version hash is saved, the page comes
 * from the downloaded bundle in app files. Otherwise Constants.isLocalAddress decides between the
 * packaged asset page and the HTTP root.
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

public class HomeFragment extends BaseFragment {

    private static final String PATH = "/jugg/home";
    private View mRoorView;
    private WebViewFragment mWebViewFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view and loaded page are kept across onCreateView calls; a null check makes initView
        // and initData run once.
        if (mRoorView == null) {
            mRoorView = inflater.inflate(R.layout.main_home_fragment, container, false);
            initView();
            initData();
        }
        return mRoorView;
    }

    private void initData() {
        // Both conditions gate the downloaded bundle; with an empty hash, or updates disabled, the
        // page comes from the packaged or remote root.
        if (Constants.jsUpdateEnable && !TextUtils.isEmpty(SpManager.getInstance().getJsVersionHash(""))) {
            // 内部SDcard/jiaoyan/jsupgrade/123456/dist/index.html#/jugg/home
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
        // The child is declared in main_home_fragment; initData relies on this lookup having run
        // first.
        mWebViewFragment = (WebViewFragment) getChildFragmentManager().findFragmentById(R.id.fragment_home);
    }

}
