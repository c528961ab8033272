/*
 * Shows a list of tutorial buttons and a banner and interstitial from one of three ad networks,
 * all chosen by values read from shared preferences. onCreate reads the button count from the
 * "AddBtn" file and the ad mode from the "AllDetails" file, builds the buttons through AddBtn, and
 * then sets up only the ads that match the mode. The mode string stays in AdsDisplay so the back
 * button and the toolbar arrow can leave the screen the same way, sometimes through an
 * interstitial. The RevMob helpers form a chain: caching an ad triggers a callback that shows it
 * if the SDK reports it loaded.
 */
package com.drasavo.rednex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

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

public class Chapter extends AppCompatActivity {

    private LinearLayout lm;
    /**
     * Loop counter of AddBtn kept as a field; once the loop ends it holds count + 1, so click
     * listeners must not read it.
     */
    private int i;
    /**
     * Highest button index to build; buttons are numbered 0 through this value, so a value of 2
     * gives three buttons.
     */
    private int shrd_Int;


    private AdView admob_Ads_Banner; //Admob Banner
    InterstitialAd mInterstitialAd; // admob Interstitial

    private Banner startapp_Banner; //Startapp Banner
    RMNativeViewStandard rmNativeViewStandard; // RevMob Banner
    private ViewGroup revmob_banner_view;

    /**
     * Ad mode as stored text: "0" AdMob, "1" StartApp, "2" RevMob, any other number no ads; it is
     * parsed again with Integer.parseInt at every use.
     */
    private String AdsDisplay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chapter);

        lm = (LinearLayout) findViewById(R.id.linear_btn);

        Toolbar mToolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        getSupportActionBar().setTitle("All Chapters");
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        // The toolbar arrow repeats onBackPressed branch by branch, so a change to one must be
        // copied to the other.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Integer.parseInt(AdsDisplay)==0){
                    showInterstitial();
                }else if (Integer.parseInt(AdsDisplay)==1){
                    StartAppAd.onBackPressed(Chapter.this);
                    finish();
                }else if (Integer.parseInt(AdsDisplay)==2){
                    cacheInterstitial();
                    finish();
                }else{
                    finish();
                }
            }
        });

        SharedPreferences pref=getApplicationContext().getSharedPreferences("AddBtn",MODE_PRIVATE);
        pref.edit();

        SharedPreferences pref1 = getApplicationContext().getSharedPreferences("AllDetails", MODE_PRIVATE); // 0 - for private mode
        pref1.edit();

        // Falls back to 2 when no value has been stored, which gives three buttons.
        shrd_Int=pref.getInt("btn_FirstTime",2);

        // lm must already be looked up above, because AddBtn appends its rows to it.
        AddBtn(shrd_Int);

        revmob_banner_view=(ViewGroup) findViewById(R.id.nativeStandard); //Revmob banner
        admob_Ads_Banner=(AdView) findViewById(R.id.adView); //Admob banner
        startapp_Banner= (Banner) findViewById(R.id.startAppBanner); //Startapp Banner

        // A missing key falls back to "0", so with no stored settings this screen shows AdMob ads,
        // while MainActivity defaults the same key to "-1".
        AdsDisplay=pref1.getString("Ads","0");
        // An empty value, which MainActivity accepts, shows no ads here either.
        if(AdsDisplay.equals("")) AdsDisplay="-1";
        Log.v("log_tag","Ads Chapter  "+AdsDisplay);

        if(Integer.parseInt(AdsDisplay)==0) {
            admob_Ads_Banner.setVisibility(View.VISIBLE);
            startapp_Banner.hideBanner();

            // Admob Interstitial
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));

            // While the screen is open, closing an interstitial requests the next one;
            // showInterstitial later swaps this listener for one that finishes the activity.
            mInterstitialAd.setAdListener(new AdListener() {
                public void onAdClosed() {
                    startAds();
                }
            });
            // The first load starts here so an ad can be ready by the time the user goes back.
            startAds();

            // Admob Banner
            MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.admob_banner));
            admob_Ads_Banner = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            admob_Ads_Banner.loadAd(adRequest);

        }else if(Integer.parseInt(AdsDisplay)==1){
            startapp_Banner.setVisibility(View.VISIBLE);
            StartAppSDK.init(this,getResources().getString(R.string.startappID),true);
        }else if(Integer.parseInt(AdsDisplay)==2){
            // The RevMob container is made visible before any ad arrives; showNativeStandard fills
            // it later from a cache callback.
            revmob_banner_view.setVisibility(View.VISIBLE);
            startapp_Banner.hideBanner();
            // The SDK is initialised before both cache calls that depend on it.
            Rm.init(this,getResources().getString(R.string.revmob_appid));
            cacheBannerDisplay(); // Prepares the getNativeStandard
            cacheInterstitial();
        }else{
            startapp_Banner.hideBanner();
        }

    }

    /**
     * Saves count back to the "AddBtn" file, then appends count + 1 full-width buttons to lm, each
     * in its own horizontal row. Example: count 2 gives buttons labelled part 1 to part 3 with
     * view ids 1 to 3, opening WebView_All with Chapter extras 0, 1 and 2. A negative count builds
     * no buttons.
     */
    private void AddBtn(int count){

         SharedPreferences pref = getApplicationContext().getSharedPreferences("AddBtn", MODE_PRIVATE); // 0 - for private mode
         SharedPreferences.Editor editor = pref.edit();

        editor.putInt("btn_FirstTime", count);
        editor.commit();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );



        for (i = 0; i <= count; i++) {
            LinearLayout ll =new LinearLayout(this);
            ll.setOrientation(LinearLayout.HORIZONTAL);

            Button btn = new Button(this);
            btn.setId(i + 1);
            btn.setText("How to use the app part " + (i + 1));
            btn.setLayoutParams(params);
            // Copies the loop value, because the field i keeps changing and would read count + 1
            // by the time a button is clicked.
            final int index = i;
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i=new Intent(Chapter.this,WebView_All.class);
                    // The extra is zero-based, one less than the number shown on the button.
                    i.putExtra("Chapter", index);
                    startActivity(i);

                }

                });

                ll.addView(btn);
                lm.addView(ll);
            }

    }


    /**
     * Requests an AdMob interstitial only when none is loading or already loaded, so repeated
     * calls never stack requests. Needs mInterstitialAd, which is created only in mode 0.
     */
    private void startAds() {
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }


    }

    /**
     * Each branch leads to finish(): mode 0 through showInterstitial, mode 1 after StartApp gets
     * its back-press hook, mode 2 after starting a RevMob interstitial cache whose callback shows
     * the ad once it is received.
     */
    @Override
    public void onBackPressed() {
        if(Integer.parseInt(AdsDisplay)==0){
            showInterstitial();
        }else if (Integer.parseInt(AdsDisplay)==1){
            StartAppAd.onBackPressed(Chapter.this);
            finish();
        }else if (Integer.parseInt(AdsDisplay)==2){
            cacheInterstitial();
            finish();
        }else{
            finish();
        }
    }

    /**
     * With an ad loaded, shows it and replaces the reload listener with one that finishes the
     * activity when the ad closes; otherwise finishes at once and still asks for a new ad.
     */
    private void showInterstitial() {

        if(mInterstitialAd!= null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            mInterstitialAd.setAdListener(new AdListener() {
                public void onAdClosed(){
                    super.onAdClosed();
                    finish();
                }
            });
        } else {
            finish();
            startAds();
        }

    }


    //Revmob Banner
    public void cacheBannerDisplay(){

        // Caches a 370 by 250 native ad for the banner placement and shows it as soon as it
        // arrives; a failure is only logged and leaves the container empty.
        Rm.cacheNativeStandard(getResources().getString(R.string.revmob_placement_banner_id), 370, 250, new RmListener.Cache() {
            @Override
            public void onRmAdReceived() {
                Log.i("RevMob", "Native ready to be displayed");
                showNativeStandard();
            }

            @Override
            public void onRmAdNotReceived(String s) {
                Log.i("Revmob", "Native NotReceived with error: "+s);
            }

        });
    }

    //Cache RevmobInterstitial
    public void cacheInterstitial(){
        // On success the interstitial is shown straight away rather than kept for a later moment.
        Rm.cacheInterstitial(getResources().getString(R.string.revmob_placement_Interstitial_id), new RmListener.Cache() {
            @Override
            public void onRmAdReceived() {
                Log.i("Revmob", "Interstitial Ready to be Displayed");
                showRevmobInterstitial();
            }

            @Override
            public void onRmAdNotReceived(String s) {
                Log.i("Revmob", "Interstitial NotReceived with error: "+s);
            }

        });
    }



    //Banner Layout
    public void showNativeStandard(){
        // Checked first so getNativeStandard is only asked for an ad the SDK already holds.
        if(Rm.isNativeStandardLoaded(getResources().getString(R.string.revmob_placement_banner_id))){

            rmNativeViewStandard = (RMNativeViewStandard) Rm.getNativeStandard(this, getResources().getString(R.string.revmob_placement_banner_id), new RmListener.Get() {
                @Override
                public void onRmAdDisplayed() {
                    Log.i("Revmob", "Native Displayed");
                }

                @Override
                public void onRmAdFailed(String s) {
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
            // Clears the container first so a repeated call replaces the old ad instead of
            // stacking a second one.
            revmob_banner_view.removeAllViews();
            revmob_banner_view.addView(rmNativeViewStandard);
        }

    }

    //Revmob Interstitial
    public void showRevmobInterstitial(){
        // Shows nothing unless this placement has a cached interstitial.
        if(Rm.isInterstitialLoaded(getResources().getString(R.string.revmob_placement_Interstitial_id))){

            Rm.showInterstitial(this,getResources().getString(R.string.revmob_placement_Interstitial_id), new RmListener.Show() {
                @Override
                public void onRmAdDisplayed() {
                    Log.i("Revmob", "Interstitial Displayed");
                }

                @Override
                public void onRmAdFailed(String s) {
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
