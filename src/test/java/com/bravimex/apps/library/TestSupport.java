package com.bravimex.apps.library;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** Test helpers: a started activity, and waiting for work that other threads post back. */
class TestSupport {
    /** A started activity, with Universal Image Loader initialised as the app must. */
    static AppCompatActivity activity() {
        // Destroy before init, because init on a loader that is already inited keeps the earlier
        // configuration, which was built from an earlier test's activity.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
        return activity;
    }

    /**
     * Runs the tasks that are posted to the main looper and due now.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, failing after ten seconds. */
    static void until(Callable<Boolean> condition) throws Exception {
        // The condition is checked after each idle and before the deadline test, so a condition
        // that holds still passes when the deadline is past. fail throws, which ends the loop.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
