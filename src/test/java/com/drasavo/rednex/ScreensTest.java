/*
 * Robolectric tests of the screens, each driving activities through clicks, back presses and
 * dialog buttons, then checking the intents they start, the URLs their WebViews load and which ad
 * banner shows. Settings come from the AllDetails preferences, which setDetails writes before an
 * activity is created so that its onCreate reads them. The main looper is idled wherever a dialog
 * button or the interstitial stub posts its work.
 */
package com.drasavo.rednex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static void setDetails(String key, String value) {
        // commit() writes at once, so the value is in place for the next activity the test
        // creates; Robolectric gives each test fresh preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("AllDetails", Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    @Test
    public void homeButtonsOpenChapterAndPrivacy() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);

        home.findViewById(R.id.btn_start).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees only the
        // privacy button's intent.
        assertEquals(Chapter.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.btn_privacy).performClick();
        Intent privacy = shadowOf(home).getNextStartedActivity();
        assertEquals(Privacy_webview.class.getName(), privacy.getComponent().getClassName());

        // The captured intent is replayed to build the next screen, as the system would start it.
        Privacy_webview policy = Robolectric.buildActivity(Privacy_webview.class, privacy).setup().get();
        assertEquals("file:///android_asset/privacy.html",
                shadowOf((WebView) policy.findViewById(R.id.web_view)).getLastLoadedUrl());
        policy.onBackPressed();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void rateDialogFiveStarAsksForTheMarketAndQuitFinishes() {
        // A RateUS value of 1 is expected to hide the rate button and open the rating dialog
        // during create.
        setDetails("RateUS", "1");

        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.GONE, home.findViewById(R.id.btn_rateUs).getVisibility());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The button's listener runs from the dialog's handler, so the looper is idled before the
        // market intent is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.drasavo.rednex",
                shadowOf(home).getNextStartedActivity().getDataString());

        // A second MainActivity opens a fresh dialog for the negative button, which is expected to
        // finish it.
        MainActivity quitting = Robolectric.setupActivity(MainActivity.class);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(quitting.isFinishing());
    }

    @Test
    public void chapterListsThePartsAndOpensTheChosenPage() {
        Robolectric.setupActivity(MainActivity.class);
        Chapter chapter = Robolectric.setupActivity(Chapter.class);

        LinearLayout rows = chapter.findViewById(R.id.linear_btn);
        // Parts are expected as buttons with ids 1 to 3. Clicking id 2 puts 1 in the Chapter
        // extra, so the extra is one less than the id. That intent is expected to load part2.html
        // under the title Chapter 2.
        assertEquals(3, rows.getChildCount());
        assertEquals("How to use the app part 1", ((Button) chapter.findViewById(1)).getText().toString());
        assertEquals("How to use the app part 3", ((Button) chapter.findViewById(3)).getText().toString());

        chapter.findViewById(2).performClick();
        Intent part = shadowOf(chapter).getNextStartedActivity();
        assertEquals(WebView_All.class.getName(), part.getComponent().getClassName());
        assertEquals(1, part.getIntExtra("Chapter", -1));

        WebView_All page = Robolectric.buildActivity(WebView_All.class, part).setup().get();
        assertEquals("file:///android_asset/part2.html",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("Chapter 2", page.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void eachScreenShowsTheChosenBannerAndLeavesOnBack() {
        // The arrays line up by index: Ads mode i is expected to show banners[i] only. Modes -1
        // and the empty string, at indices 3 and 4, match no banner, so all three must be hidden.
        int[] banners = {R.id.adView, R.id.startAppBanner, R.id.nativeStandard};
        Class<?>[] screens = {MainActivity.class, Chapter.class, WebView_All.class};
        String[] modes = {"0", "1", "2", "-1", ""};
        for (Class<?> screen : screens) {
            for (int mode = 0; mode < modes.length; mode++) {
                setDetails("Ads", modes[mode]);
                // The cast is unchecked because screens holds Class<?>; each entry is an
                // AppCompatActivity subclass.
                @SuppressWarnings("unchecked")
                AppCompatActivity activity = Robolectric.setupActivity((Class<AppCompatActivity>) screen);
                String where = screen.getSimpleName() + " with Ads " + modes[mode];
                for (int banner = 0; banner < banners.length; banner++) {
                    // where names the screen and mode in any failure message.
                    assertEquals(where, banner == mode, activity.findViewById(banners[banner]).isShown());
                }

                // Only mode 0, the AdMob banner, is expected to show an interstitial on back. The
                // stub closes it from a posted runnable, so finishing waits for the idle.
                activity.onBackPressed();
                if (mode == 0) {
                    assertFalse(where + " leaves before the interstitial closes", activity.isFinishing());
                    shadowOf(Looper.getMainLooper()).idle();
                }
                assertTrue(where, activity.isFinishing());
            }
        }
    }
}
