/*
 * Base class for the Robolectric tests that follow. It gives each test the application and clears
 * the SpManager singleton before every test. Its helpers run posted main-looper work, poll a
 * condition against real time, record callback answers, check the next started activity and find
 * the WebView that is on screen.
 */
package com.lanvonix.app.jiaoyanapp_android;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.lanvonix.app.jiaoyanapp_android.db.SpManager;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: each test's application gets its own preferences, and the main looper is idled
 * while the app's background work (requests, downloads) goes on in real time.
 */
public abstract class AppTestBase {
    /**
     * Read when the test object is built, so each test instance holds the application Robolectric
     * made for that test.
     */
    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetSettings() throws Exception {
        // Sets SpManager's static field named instance to null through reflection before every
        // test, so a value kept there by an earlier test is not seen by the next one.
        Field instance = SpManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    protected static void idle() {
        // Runs the tasks that are due on the main looper, so work posted there from background
        // threads, such as callbacks, takes effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Tries up to 200 times with 50 ms real waits, about ten seconds, and stops as soon as the
        // condition holds.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            waitRealTime(50);
        }
        // Checks once more after the loop, so a condition still false after the last wait fails
        // the test instead of passing silently.
        assertTrue(condition.call());
    }

    protected static void waitRealTime(long millis) throws InterruptedException {
        // Idles before sleeping so work already posted runs, and again after so anything posted
        // during the sleep is delivered too.
        idle();
        Thread.sleep(millis);
        idle();
    }

    /**
     * A file chooser callback that adds each answer that the page gets to received.
     */
    protected static <T> ValueCallback<T> recordInto(final List<T> received) {
        return new ValueCallback<T>() {
            @Override
            public void onReceiveValue(T value) {
                received.add(value);
            }
        };
    }

    protected Intent assertStarted(Class<?> activity) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call checks the
        // next start in order; if nothing was started the intent is null and the next line throws.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Depth-first search that returns the view itself when it is a shown WebView, otherwise the
     * first shown WebView among its children in order, or null. isShown also needs every ancestor
     * to be visible, so WebViews on hidden tabs are skipped.
     */
    protected static WebView shownWebView(View view) {
        if (view instanceof WebView && view.isShown()) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView webView = shownWebView(((ViewGroup) view).getChildAt(i));
            if (webView != null) {
                return webView;
            }
        }
        return null;
    }
}
