/*
 * Inflates a fixed layout for one guide page and adds no behavior; attachToRoot is false because
 * the fragment manager attaches the returned view to its container.
 */
package com.lanvonix.app.jiaoyanapp_android.business.start.splash.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvonix.app.jiaoyanapp_android.R;
import com.lanvonix.app.jiaoyanapp_android.base.ui.BaseFragment;

/**
 * A page of the first-run guide.
 */
public class SplashSecondFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.start_splash_second_fragment, container, false);
    }
}
