/*
 * main starts the local settings server on a free port and points the JVM's HTTP proxy at it, then
 * runs start() under JUnit so that Robolectric loads the app. start() follows intents from the
 * launch intent: it builds each activity, waits for it to start one of the app's own activities,
 * prints what it shows, and moves on to the started one. The walk ends at the first screen that
 * starts no such activity within its wait.
 */
package com.drasavo.rednex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import appsync.SettingsServer;

/**
 * The start, not a test: runs the settings server's replacement on this machine, then the app on
 * Robolectric as Android would, from the manifest's launcher activity through each activity that
 * the app starts, printing what each screen shows. Run: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) throws Exception {
        // Port 0 lets the system choose a free port; the data path is resolved against the working
        // directory.
        HttpServer server = SettingsServer.start(0, Paths.get("stubs/appsync/apps.json"));
        // With these two properties set, plain http requests to other hosts go to this local
        // server, so the app's fetch of its settings reaches the replacement.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        Result result;
        try {
            // The finally block stops the server even when the run throws, so no listener outlives
            // the run.
            result = JUnitCore.runClasses(AppStart.class);
        } finally {
            server.stop(0);
        }
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exits 0 only when the test passed, and 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Sends the app's android.util.Log output to the console.
        ShadowLog.stream = System.out;
        Context app = RuntimeEnvironment.getApplication();
        // Null when the manifest has no launcher activity; the loop then never runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            // The count is taken before the screen is built, so only a toast shown by this screen
            // is printed below.
            int toasts = ShadowToast.shownToastCount();
            // setup() runs create, start, postCreate, resume and visible, so the screen's onCreate
            // work has already begun before the wait.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            // Lets the screen's own work run until it starts one of the app's activities, or for 3 s.
            intent = null;
            // Each round sleeps so that background threads can progress, then idles the paused
            // main looper to run what they posted; 150 rounds of 20 ms give the limit.
            for (int i = 0; i < 150 && intent == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(activity).getNextStartedActivity();
                // A market: intent has no component, and an intent for another package names a
                // different package, so both are passed over and the walk follows only the app's
                // own screens.
                if (next != null && next.getComponent() != null
                        && app.getPackageName().equals(next.getComponent().getPackageName())) {
                    intent = next;
                }
            }

            System.out.println("== Screen: " + activity.getClass().getSimpleName());
            // Only AppCompat screens have a support action bar; other screens print no title.
            ActionBar bar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
            if (bar != null) {
                System.out.println("   Title: " + bar.getTitle());
            }
            System.out.println("   Buttons: " + texts(activity.getWindow().getDecorView(), Button.class, new ArrayList<String>()));
            // The shown count only grows, so a larger count means this screen showed at least one
            // toast; only the latest toast's text is printed.
            if (ShadowToast.shownToastCount() > toasts) {
                System.out.println("   Toast: " + ShadowToast.getTextOfLatestToast());
            }
            // The latest dialog may belong to an earlier screen, so it is printed only while its
            // window is still shown.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.getWindow().getDecorView().isShown()) {
                System.out.println("   Dialog: " + texts(dialog.getWindow().getDecorView(), TextView.class, new ArrayList<String>()));
            }
        }
    }

    /** The texts of the shown views of the given kind, in layout order. */
    private static List<String> texts(View view, Class<? extends TextView> kind, List<String> out) {
        // Walks depth first: a view's own text comes before its children's, and children come in
        // index order. Hidden views and empty texts are skipped. Children of a hidden group are
        // still visited, but they fail isShown. The same list is filled and returned.
        if (kind.isInstance(view) && view.isShown() && ((TextView) view).length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), kind, out);
            }
        }
        return out;
    }
}
