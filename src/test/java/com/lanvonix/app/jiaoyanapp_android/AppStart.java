/*
 * Drives a Robolectric run of the app from WelComeActivity. Each loop builds the current activity,
 * waits, prints any toast, runs queued services, acts as a user, idles the main looper, and then
 * follows the next started activity until none is started. userActs either pages a ViewPager to
 * its end and taps enter, or taps every tab and prints the web view in the content frame.
 * runServices runs each started service as UpgradeIntentService and waits for a stored bundle
 * hash.
 */
package com.lanvonix.app.jiaoyanapp_android;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;

import com.lanvonix.app.jiaoyanapp_android.business.start.welcome.activity.WelComeActivity;
import com.lanvonix.app.jiaoyanapp_android.business.upgrade.jsupgrade.service.UpgradeIntentService;
import com.lanvonix.app.jiaoyanapp_android.db.SpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host as a user does: the launcher activity, then every activity and service
 * that the app starts, printing each screen and the URL that its web view loaded. It starts twice,
 * so the second start shows a bundle that the first one downloaded.
 * Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppTestBase {
    @Test
    public void start() throws Exception {
        for (int run = 1; run <= 2; run++) {
            System.out.println("== start " + run);
            // setup() takes the activity through create, start and resume and makes it visible, so
            // its views are laid out before they are inspected.
            Activity activity = Robolectric.buildActivity(WelComeActivity.class).setup().get();
            while (activity != null) {
                System.out.println("screen: " + activity.getClass().getSimpleName());
                waitRealTime(2000);
                // ShadowToast counts toasts since the last reset; resetting keeps this screen's
                // toast from being printed again for the next screen.
                if (ShadowToast.shownToastCount() > 0) {
                    System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                    ShadowToast.reset();
                }
                runServices();
                userActs(activity);
                shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                // getNextStartedActivity takes the next intent the app started, or null, and null
                // ends this pass.
                Intent next = shadowOf(app).getNextStartedActivity();
                activity = next == null ? null : Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        }
    }

    private void userActs(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.view_page);
        if (pager != null) {
            // Jumps to the last guide page without smooth scrolling, then clicks btn_enter there.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            idle();
            activity.findViewById(R.id.btn_enter).performClick();
        }
        RadioGroup tabs = activity.findViewById(R.id.rg_tab);
        for (int i = 0; tabs != null && i < tabs.getChildCount(); i++) {
            // Clicking a radio button checks it, which in MainActivity swaps the shown fragment
            // before the web view is looked up.
            tabs.getChildAt(i).performClick();
            printWebView(activity.findViewById(R.id.fl_content));
        }
        if (tabs == null) {
            printWebView(activity.getWindow().getDecorView());
        }
    }

    private static void printWebView(View root) {
        WebView webView = shownWebView(root);
        if (webView != null) {
            System.out.println("  web view: " + shadowOf(webView).getLastLoadedUrl());
        }
    }

    private void runServices() throws Exception {
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            System.out.println("service: " + service.getComponent().getShortClassName());
            // Every queued service intent is delivered to an UpgradeIntentService, whatever
            // component it names, and startCommand hands it the intent.
            Robolectric.buildIntentService(UpgradeIntentService.class, service).create().startCommand(0, 1);
            // Polls up to 100 times with waitRealTime(100) between checks, stopping early once
            // getJsVersionHash returns a non-empty hash.
            for (int i = 0; i < 100 && SpManager.getInstance().getJsVersionHash("").isEmpty(); i++) {
                waitRealTime(100);
            }
            System.out.println("  stored bundle hash: " + SpManager.getInstance().getJsVersionHash(""));
        }
    }
}
