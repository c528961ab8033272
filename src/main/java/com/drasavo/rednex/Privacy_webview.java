/*
 * Inflates the layout, points its WebView at the packaged asset page, then installs the toolbar as
 * the support action bar with a title and a back arrow whose click ends the activity.
 */
package com.drasavo.rednex;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the app's privacy policy from the bundled assets. The arrow and back both leave it.
 */
public class Privacy_webview extends AppCompatActivity {
    private WebView myWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);

        myWebView = (WebView) findViewById(R.id.web_view);
        // A plain WebViewClient makes links clicked in the page load inside this WebView instead
        // of being handed to another app.
        myWebView.setWebViewClient(new WebViewClient());
        myWebView.loadUrl("file:///android_asset/privacy.html");

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // This must come before getSupportActionBar() on the next line, which returns the bar of
        // the toolbar set here.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(getString(R.string.btn_privacy));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
