/*
 * Stand-in for the phone: starts the app on Robolectric against the Backend stand-in. It stores the
 * chosen user (-Duser=ID, else the data's first) in the preferences as the login screen would, starts
 * the manifest's launcher activity, runs the main looper until the backend has answered, and prints
 * the texts the screen shows, in order. -Ddata=FILE names another data file.
 */
package backend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rendaza.milangames.Utility.AppConstent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend backend = new Backend(System.getProperty("data", Backend.DEFAULT_DATA));
        AppConstent.baseUrl = backend.url();
        JsonObject user = backend.user(System.getProperty("user"));
        Context context = RuntimeEnvironment.getApplication();
        login(context, user);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        long deadline = System.currentTimeMillis() + 20000;
        while (!backend.quietFor(500) && System.currentTimeMillis() < deadline) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        System.out.println("---- " + activity.getTitle() + " ----");
        print(activity.getWindow().getDecorView());
        backend.stop();
    }

    /** Stores the user in the preferences as the login screen would. */
    public static void login(Context context, JsonObject user) {
        context.getSharedPreferences("MilnGMMEsNSharePrfs", Context.MODE_PRIVATE).edit()
                .putString("userid", user.get("user_id").getAsString())
                .putString("user_name", user.get("user_name").getAsString())
                .putString("mobile", user.get("mobile").getAsString())
                .commit();
    }

    private static void print(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
