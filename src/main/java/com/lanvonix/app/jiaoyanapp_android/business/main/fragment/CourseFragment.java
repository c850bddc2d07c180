/*
 * Shows the course tab by hosting a child WebViewFragment and pointing it at the /jugg/courses
 * route. Unlike the other tabs it extends WebViewFragment and overrides its public initData. The
 * root view is inflated once, then the child fragment is found before a URL is chosen. A
 * downloaded bundle is preferred when updates are enabled and a version hash is stored; otherwise
 * Constants.isLocalAddress picks the packaged asset page or the HTTP root.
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
import com.lanvonix.app.jiaoyanapp_android.business.webview.fragment.WebViewFragment;
import com.lanvonix.app.jiaoyanapp_android.db.SpManager;

public class CourseFragment extends WebViewFragment {

    private static final String PATH = "/jugg/courses";
    private View mRoorView;
    private WebViewFragment mWebViewFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Caching the view means a second onCreateView returns the existing page without reloading
        // it, since initData runs only on first inflate.
        if (mRoorView == null) {
            mRoorView = inflater.inflate(R.layout.main_course_fragment, container, false);
            initView();
            initData();
        }
        return mRoorView;
    }

    @Override
    public void initData() {
        if (Constants.jsUpdateEnable && !TextUtils.isEmpty(SpManager.getInstance().getJsVersionHash(""))) {
            // 内部SDcard/jiaoyan/jsupgrade/123456/dist/index.html#/jugg/courses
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
        // Must run before initData, which calls loadUrl on this child.
        mWebViewFragment = (WebViewFragment) getChildFragmentManager().findFragmentById(R.id.fragment_course);
    }

}
