/*
 * Each test writes its own records to a temporary file, starts SettingsServer on it with a free
 * port, and sets the JVM proxy so that the app's plain http requests reach it. stopServer undoes
 * both after every test. launch() builds the launcher activity and idles the main looper until a
 * toast appears. The tests then check the stored AllDetails values, the toast and the started
 * activity.
 */
package com.drasavo.rednex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.drasavo.rednex.Server.PostDataFile;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import appsync.SettingsServer;

/**
 * Server_Home as the manifest starts it, against the settings server's replacement, which the
 * app reaches through the JVM's proxy settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerHomeTest {
    /**
     * Null until startServer runs; stopServer checks it so that a test that fails before starting
     * still clears the proxy.
     */
    private HttpServer server;

    /** Starts the replacement on a data file that holds the given records. */
    private void startServer(String records) throws Exception {
        Path data = Files.createTempFile("apps", ".json");
        Files.write(data, records.getBytes("UTF-8"));
        server = SettingsServer.start(0, data);
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The port is read after start because port 0 picks a free one.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
        // Clearing both keeps later tests in the same JVM from being sent to a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Launches the manifest's launcher activity and waits for the toast that ends its fetch. */
    private Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                .setup().get();
        // Up to 500 rounds of 10 ms, about 5 s plus idle time. If no toast shows, the loop simply
        // ends and the assertions decide. Robolectric resets toasts between tests, so an earlier
        // toast cannot end this wait.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return splash;
    }

    private static SharedPreferences details() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("AllDetails", Context.MODE_PRIVATE);
    }

    @Test
    public void matchingRecordIsStoredAndOpensHome() throws Exception {
        // package_name equals the app's package, so the server returns this record; its rate_us
        // and ads are expected to be stored under RateUS and Ads.
        startServer("[{\"id\": \"7\", \"package_name\": \"com.drasavo.rednex\", \"rate_us\": \"1\", \"ads\": \"2\"}]");

        Activity splash = launch();

        assertEquals("1", details().getString("RateUS", null));
        assertEquals("2", details().getString("Ads", null));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noMatchingRecordShowsInternetErrorAndStoresNothing() throws Exception {
        // The server answers 200 with the empty array [], and the app is expected to treat that
        // like a lost connection.
        startServer("[{\"id\": \"8\", \"package_name\": \"com.example.other\", \"rate_us\": \"0\", \"ads\": \"0\"}]");

        Activity splash = launch();

        assertEquals(splash.getString(R.string.InternetError), ShadowToast.getTextOfLatestToast());
        assertFalse(details().contains("Ads"));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void noServerShowsInternetError() throws Exception {
        startServer("[]");
        // Stopping before launch leaves the proxy port closed, so the connection is refused and
        // the same InternetError toast is expected.
        server.stop(0);

        Activity splash = launch();

        assertEquals(splash.getString(R.string.InternetError), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void sendGetReturnsTheCodeOfAReplyOtherThan200() throws Exception {
        startServer("[]");

        // The server has no context for /missing.php, so HttpServer answers 404, which sendGet
        // returns in [1] without throwing.
        String[] reply = PostDataFile.sendGet("http://127.0.0.1:" + server.getAddress().getPort() + "/missing.php");

        assertEquals("404", reply[1]);
    }
}
