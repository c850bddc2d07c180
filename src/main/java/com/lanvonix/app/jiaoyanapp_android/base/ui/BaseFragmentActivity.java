/*
 * FragmentActivity base whose onCreate only delegates to the superclass, so activities extending
 * it get plain FragmentActivity behavior.
 */
package com.lanvonix.app.jiaoyanapp_android.base.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
