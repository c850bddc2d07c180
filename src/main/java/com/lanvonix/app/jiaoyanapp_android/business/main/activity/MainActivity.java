/*
 * Switches the main screen between four fragments as the user picks a bottom tab. onCreate checks
 * the home tab, which fires onCheckedChanged; that finds the tab's index and passes the matching
 * fragment to showFragment. showFragment hides the fragment in mCurrentFragment, shows or adds the
 * new one in one transaction, then records it. The back key is caught only while the Mine
 * fragment's isVisiablePopWindow is true, and then an OnKeyBackMessage is posted instead of the
 * default handling.
 */
package com.lanvonix.app.jiaoyanapp_android.business.main.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.lanvonix.app.jiaoyanapp_android.R;
import com.lanvonix.app.jiaoyanapp_android.base.ui.BaseFragmentActivity;
import com.lanvonix.app.jiaoyanapp_android.business.main.fragment.CourseFragment;
import com.lanvonix.app.jiaoyanapp_android.business.main.fragment.HomeFragment;
import com.lanvonix.app.jiaoyanapp_android.business.main.fragment.MineFragment;
import com.lanvonix.app.jiaoyanapp_android.business.main.fragment.RecommendFragment;
import com.lanvonix.app.jiaoyanapp_android.business.webview.message.OnKeyBackMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * The main screen: a bottom bar of four tabs, each showing its fragment. A tab's fragment is added
 * the first time it is chosen and only hidden afterwards, so its page stays loaded.
 */
public class MainActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {
    private MineFragment mMineFragment = new MineFragment();
    private Fragment[] mFragments = {new HomeFragment(), new CourseFragment(), new RecommendFragment(), mMineFragment};
    /**
     * Kept in step with mFragments: the tab id at index i selects mFragments[i], so both arrays
     * must keep the same order and length.
     */
    private int[] mTabIds = {R.id.rb_home, R.id.rb_course, R.id.rb_recommend, R.id.rb_mine};
    private Fragment mCurrentFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        RadioGroup rg_tab = findViewById(R.id.rg_tab);
        rg_tab.setOnCheckedChangeListener(this);
        // This runs after the listener is set so that the check fires onCheckedChanged and shows
        // the first fragment; checking first would show nothing.
        rg_tab.check(R.id.rb_home);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < mTabIds.length; i++) {
            if (mTabIds[i] == checkedId) {
                showFragment(mFragments[i]);
            }
        }
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Null only before the first tab is shown, when there is nothing to hide.
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_content, fragment);
        }
        // commitNow applies the change at once, so isAdded is already true by the next tab switch
        // and the fragment is shown rather than added twice.
        transaction.commitNow();
        mCurrentFragment = fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While Mine's picture popup shows, back closes it instead of leaving the app.
        if (keyCode == KeyEvent.KEYCODE_BACK && mMineFragment.isVisiablePopWindow()) {
            EventBus.getDefault().post(new OnKeyBackMessage());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
