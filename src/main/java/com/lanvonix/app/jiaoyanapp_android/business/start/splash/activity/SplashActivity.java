/*
 * Shows the first-run guide as four swipeable pages held in a ViewPager. onCreate inflates the
 * layout, then initView finds the pager and initData builds the page list and adapter.
 */
package com.lanvonix.app.jiaoyanapp_android.business.start.splash.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.lanvonix.app.jiaoyanapp_android.R;
import com.lanvonix.app.jiaoyanapp_android.business.start.splash.adapter.FragmentPagerAdapter;
import com.lanvonix.app.jiaoyanapp_android.business.start.splash.fragment.SplashFourFragment;
import com.lanvonix.app.jiaoyanapp_android.business.start.splash.fragment.SplashOneFragment;
import com.lanvonix.app.jiaoyanapp_android.business.start.splash.fragment.SplashSecondFragment;
import com.lanvonix.app.jiaoyanapp_android.business.start.splash.fragment.SplashThreeFragment;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity {


    private ViewPager view_page;
    private List<Fragment> mFragmentList;
    private FragmentPagerAdapter mFragmentPagerAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_splash_activity);
        // initView must run before initData, because initData sets the adapter on the view_page
        // field that initView assigns.
        initView();
        initData();
    }

    private void initView() {
        view_page = findViewById(R.id.view_page);
        // With a limit of 1, the pager keeps one page on each side of the visible page alive. For
        // example, on page two, pages one and three stay created.
        view_page.setOffscreenPageLimit(1);
    }

    private void initData() {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new SplashOneFragment());
        mFragmentList.add(new SplashSecondFragment());
        mFragmentList.add(new SplashThreeFragment());
        mFragmentList.add(new SplashFourFragment());
        // Pages appear in the order they were added: One, Second, Three, Four.
        mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), mFragmentList);
        view_page.setAdapter(mFragmentPagerAdapter);
    }
}
