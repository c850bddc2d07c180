// Stand-in for LitePal's LitePalApplication (LitePal is not served): the Application that
// JiaoYanApplication extends. The app keeps no LitePal database, so it adds nothing to Application.
package org.litepal;

import android.app.Application;

public class LitePalApplication extends Application {
}
