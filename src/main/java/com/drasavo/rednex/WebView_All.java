/*
 * Shows one of six bundled HTML chapters in a WebView and runs ads chosen by the "Ads" preference
 * that Server_Home saved. The "Chapter" extra (0–5) picks the asset file and the toolbar title.
 * AdsDisplay picks the mode: 0 uses an AdView banner plus an InterstitialAd shown on leaving, 1
 * uses the Banner and StartAppAd, 2 caches a native view and an interstitial through
 * cacheBannerDisplay and cacheInterstitial, and any other value shows no ads. The toolbar back
 * arrow and the system back key run the same branching, and every branch ends in finish(), either
 * at once or after an interstitial closes.
 */
package com.drasavo.rednex;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import rm.com.android.sdk.Rm;
import rm.com.android.sdk.RmListener;
import rm.com.android.sdk.ads.nativeAd.RMNativeViewStandard;

public class WebView_All extends AppCompatActivity {
    private WebView myWebView;
    private int Chapter;
    private AdView admob_Ads_Banner;
    private Banner startapp_Banner;
    /**
     * Kept as a string and parsed on every use.
     */
    private String AdsDisplay;
    /**
     * Only created in mode 0, so it is null in the other modes.
     */
    InterstitialAd mInterstitialAd;

    private ViewGroup revmob_banner_view;
    RMNativeViewStandard rmNativeViewStandard;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);

        myWebView = (WebView) findViewById(R.id.web_view);


        // With no extras, Chapter stays 0 and part1.html loads. Bundle.getInt also returns 0 when
        // the key is missing.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            Chapter = extras.getInt("Chapter");
        }

        Log.v("log_tag", "Chapter Name " +Chapter);

        myWebView.setWebViewClient(new WebViewClient());
        myWebView.getSettings().setUseWideViewPort(true);
        myWebView.getSettings().setLoadWithOverviewMode(true);

        myWebView.getSettings().setSupportZoom(true);
        myWebView.getSettings().setBuiltInZoomControls(true);
        myWebView.getSettings().setDisplayZoomControls(false);

        // Chapter n loads part(n+1).html. A value outside 0–5 loads no page, but the title still
        // reads "Chapter n+1".
        if (Chapter ==0) {

            myWebView.loadUrl("file:///android_asset/part1.html");
        }
        else
            if (Chapter ==1) {

                myWebView.loadUrl("file:///android_asset/part2.html");
            }
            else
            if (Chapter ==2) {

                myWebView.loadUrl("file:///android_asset/part3.html");
            }
            else if (Chapter ==3) {

                myWebView.loadUrl("file:///android_asset/part4.html");
            }
            else if (Chapter ==4) {

                myWebView.loadUrl("file:///android_asset/part5.html");
            }
            else if (Chapter ==5) {

                myWebView.loadUrl("file:///android_asset/part6.html");
            }


        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The title is 1-based: Chapter 2 shows "Chapter 3".
        getSupportActionBar().setTitle("Chapter "+(Chapter+1));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        // AdsDisplay is assigned later in onCreate, before any click can arrive, so the parse here
        // sees the saved mode.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showInterstitial finishes the activity itself, either right away or when the ad
                // closes.
                if (Integer.parseInt(AdsDisplay) == 0) {
                    showInterstitial();
                }
                else
                if (Integer.parseInt(AdsDisplay) ==1) {
                    StartAppAd.onBackPressed(WebView_All.this);
                    finish();
                }
                else
                if (Integer.parseInt(AdsDisplay) ==2) {

                    // The interstitial cache is requested before finish(). Its display happens
                    // through the callback in cacheInterstitial.
                    cacheInterstitial ();

                        finish();
                }
                else
                {
                    finish();
                }
            }
        });








        revmob_banner_view = (ViewGroup) findViewById(R.id.nativeStandard);
        admob_Ads_Banner = (AdView) findViewById(R.id.adView);
        startapp_Banner = (Banner) findViewById(R.id.startAppBanner);

        SharedPreferences pref = getApplicationContext().getSharedPreferences("AddBtn", MODE_PRIVATE); // 0 - for private mode
        pref.edit();

        SharedPreferences prefAds = getApplicationContext().getSharedPreferences("AllDetails", MODE_PRIVATE); // 0 - for private mode
        prefAds.edit();

        AdsDisplay = prefAds.getString("Ads","0");
        // An empty value, which MainActivity accepts, shows no ads here either.
        if (AdsDisplay.equals("")) AdsDisplay = "-1";

        // In mode 0 the AdView is shown and the other banner hidden. The interstitial listener
        // reloads on close, so the next ad is ready.
        if (Integer.parseInt(AdsDisplay) ==0) {

            admob_Ads_Banner.setVisibility(View.VISIBLE);
            startapp_Banner.hideBanner();
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    startAds();
                }
            });

            // Preloads the interstitial so it can be shown on leaving.
            startAds();




            // Initializes the ads library, then loads a plain request into the banner.
            MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.admob_banner));
            AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()

                    .build();
            mAdView.loadAd(adRequest);
        }
        else
        if (Integer.parseInt(AdsDisplay) == 1)
        {
            startapp_Banner.setVisibility(View.VISIBLE);
            // Mode 1 shows the Banner view and initializes its SDK with the startappID string.
            StartAppSDK.init(this, getResources().getString(R.string.startappID), true);
        }
        else
            if (Integer.parseInt(AdsDisplay) == 2)
            {
                // Mode 2 shows the native container, then requests the native view and the
                // interstitial. Each one is displayed from its own received callback.
                revmob_banner_view.setVisibility(View.VISIBLE);
                startapp_Banner.hideBanner();


                Rm.init(this,getResources().getString(R.string.revmob_appid));
                cacheBannerDisplay();
                cacheInterstitial();
            }
            else
        {
            // Any other parsed value shows no ads, and back presses only finish.
            startapp_Banner.hideBanner();
        }


    }

    public void refreshWebView(View view) {
    }


    /**
     * Requests only when nothing is loading or loaded, so repeated calls from onCreate, onAdClosed
     * and showInterstitial do not stack requests. Only mode 0 reaches this.
     */
    private void startAds() {

        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed() is never called; each branch ends the activity itself.
        if (Integer.parseInt(AdsDisplay) == 0) {
            showInterstitial();
        }
        else
        if (Integer.parseInt(AdsDisplay) ==1) {
            StartAppAd.onBackPressed(WebView_All.this);
            finish();
        }
        else
            if (Integer.parseInt(AdsDisplay) ==2) {

                cacheInterstitial ();

                finish();
            }
            else
            {
                finish();
            }






        // Runs after whichever branch was taken.
        Log.v("log_tag", "Code");
    }


    /**
     * When an ad is loaded, it shows it and swaps in a listener that finishes on close. This
     * replaces the reloading listener from onCreate. Otherwise it finishes at once and still
     * requests a load.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();
                }
            });
        } else {
            finish();
            startAds();
        }
    }

    /**
     * The received callback calls showNativeStandard; a failure is only logged.
     */
    public  void cacheBannerDisplay() {
        Rm.cacheNativeStandard(getResources().getString(R.string.revmob_placement_banner_id), 370, 250, new RmListener.Cache() {
            @Override
            public void onRmAdReceived() {
                Log.i("RevMob", "Native ready to be displayed");
                showNativeStandard();
            }

            @Override
            public void onRmAdNotReceived(String error) {
                Log.i("Revmob", "Native NotReceived with error: " + error);
            }
        });
    }


    /**
     * The received callback calls showRevmobInterstitial; a failure is only logged.
     */
    public void cacheInterstitial () {
        Rm.cacheInterstitial(getResources().getString(R.string.revmob_placement_Interstitial_id), new RmListener.Cache() {
            @Override
            public void onRmAdReceived() {
                Log.i("Revmob", "Interstitial Ready to be Displayed");
                showRevmobInterstitial();
            }

            @Override
            public void onRmAdNotReceived(String error) {
                Log.i("Revmob", "Interstitial NotReceived with error: " + error);
            }
        });
    }


    public void showNativeStandard() {

        // Does nothing unless the loaded check passes.
        if (Rm.isNativeStandardLoaded(getResources().getString(R.string.revmob_placement_banner_id))) {
            rmNativeViewStandard = (RMNativeViewStandard)
                    Rm.getNativeStandard(WebView_All.this, getResources().getString(R.string.revmob_placement_banner_id), new RmListener.Get() {
                        @Override
                        public void onRmAdDisplayed() {
                            Log.i("Revmob", "Native Displayed");
                        }

                        @Override
                        public void onRmAdFailed(String error) {
                            Log.i("Revmob", "Native Not Failed to Load");
                        }

                        @Override
                        public void onRmAdDismissed() {
                            Log.i("Revmob", "Native Dismissed");
                        }

                        @Override
                        public void onRmAdClicked() {
                            Log.i("RevMob", "Native clicked. You earned a coin!");

                        }
                    });

            // Clearing first keeps at most one native view in the container when this runs again.
            revmob_banner_view.removeAllViews();

            revmob_banner_view.addView(rmNativeViewStandard);
        }
    }

    public void showRevmobInterstitial() {
        // Shows only when the loaded check passes; its callbacks only log.
        if (Rm.isInterstitialLoaded(getResources().getString(R.string.revmob_placement_Interstitial_id))) {
            Rm.showInterstitial(WebView_All.this, getResources().getString(R.string.revmob_placement_Interstitial_id), new RmListener.Show() {
                @Override
                public void onRmAdDisplayed() {
                    Log.i("Revmob", "Interstitial Displayed");
                }

                @Override
                public void onRmAdFailed(String error) {
                    Log.i("Revmob", "Interstitial Not Failed to Load");
                }

                @Override
                public void onRmAdDismissed() {

                    Log.i("Revmob", "Interstitial Dismissed");
                }

                @Override
                public void onRmAdClicked() {
                    Log.i("Revmob", "Interstitial Clicked");
                }
            });
        }
    }


}
