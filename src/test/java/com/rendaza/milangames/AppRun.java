package com.rendaza.milangames;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.rendaza.milangames.Utility.AppConstent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.StartApp;

/**
 * Runs the app against the backend stand-in: signs a user in as the login screen would, starts
 * screens and runs the main looper until the backend has answered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public abstract class AppRun {
    /**
     * A new backend with the default data is made for each test, so changes made by one test never
     * carry over.
     */
    Backend backend;
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(Backend.DEFAULT_DATA);
        // baseUrl is static, so every test sets it; screens read it each time they build their
        // client.
        AppConstent.baseUrl = backend.url();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Home started from the manifest's launcher entry, as the phone starts the app. */
    Home startHome(String userId) {
        // The user is stored before the activity is built, because screens read the user id in
        // onCreate.
        StartApp.login(context, backend.user(userId));
        // The cast fails if the launcher entry stops pointing at Home.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return (Home) start(Home.class, launch);
    }

    <T extends Activity> T start(Class<T> screen, Intent intent) {
        // The count is taken before building, so requests sent from onCreate count as new.
        int before = backend.received();
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle(before);
        return activity;
    }

    /** Runs the main looper until the requests sent since before are answered and their callbacks have run. */
    void settle(int before) {
        // A screen that sends no request never passes received() > before, so this waits out the
        // full deadline without failing.
        await(() -> backend.received() > before && backend.quietFor(300));
    }

    static void await(BooleanSupplier done) {
        // The wait is capped at 10 s. await returns silently on timeout, and the callers'
        // assertions report it.
        long deadline = System.currentTimeMillis() + 10000;
        do {
            // idleFor moves the paused main looper, and the real sleep lets the network threads
            // deliver answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            sleep();
        } while (!done.getAsBoolean() && System.currentTimeMillis() < deadline);
        // A final idle runs whatever was posted after the last check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String snackbar(Activity activity) {
        // This is null when no snackbar has been shown.
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    static Intent clicked(Activity activity, View view) {
        // Posted work runs before the read. getNextStartedActivity removes what it returns, so
        // null means nothing started.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }
}
