/*
 * Inflates the last guide page and makes this fragment the click listener of its enter button,
 * which opens the main screen.
 */
package com.lanvonix.app.jiaoyanapp_android.business.start.splash.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvonix.app.jiaoyanapp_android.R;
import com.lanvonix.app.jiaoyanapp_android.base.ui.BaseFragment;
import com.lanvonix.app.jiaoyanapp_android.business.main.activity.MainActivity;

/**
 * The last page of the first-run guide: its button enters the app.
 */
public class SplashFourFragment extends BaseFragment implements View.OnClickListener {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.start_splash_four_fragment, container, false);
        rootView.findViewById(R.id.btn_enter).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(getActivity(), MainActivity.class));
        // Finishing the host activity removes the guide from the back stack, so pressing back on
        // the main screen does not return to it.
        getActivity().finish();
    }
}
