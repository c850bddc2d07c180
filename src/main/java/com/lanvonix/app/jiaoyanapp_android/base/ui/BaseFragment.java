/*
 * Empty support-library fragment base, extended by several main tab fragments.
 */
package com.lanvonix.app.jiaoyanapp_android.base.ui;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment{

}
