/*
 * Acts as the start screen: it sets up Facebook event logging, wires buttons to the chapter list,
 * the privacy page and the store listing, and uses shared preferences to decide whether to demand
 * a rating and which ad network to show. It also stores the button count in the "AddBtn" file,
 * which Chapter reads to build its list, so the two activities share that value only through
 * storage. Ads use the same mode codes as Chapter, with the mode string kept in AdsDisplay for
 * onBackPressed. getUserDetails fetches the Facebook profile name and email into fields, and
 * onActivityResult forwards results to callbackManager so Facebook callbacks can complete.
 */
package com.drasavo.rednex;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginResult;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.onesignal.OneSignal;
import com.pkmmte.view.CircularImageView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import org.json.JSONException;
import org.json.JSONObject;

import rm.com.android.sdk.Rm;
import rm.com.android.sdk.RmListener;
import rm.com.android.sdk.ads.nativeAd.RMNativeViewStandard;

public class MainActivity extends AppCompatActivity {
    private Button btn_Start,btn_RateUS,btn_Privacy;
    private CircularImageView circle_image;
    /**
     * Created in onCreate and fed every activity result in onActivityResult.
     */
    CallbackManager callbackManager;

    /**
     * True once a launch has already stored the firstTime flag.
     */
    private boolean bln_FirstTime;
    /**
     * Highest chapter button index handed to Chapter through preferences; 2 makes Chapter build
     * three buttons.
     */
    private int btn_AddChapter=2;

    /**
     * Filled by the Graph callback in getUserDetails; they stay null until that request succeeds.
     */
    private String str_FBEmail,str_FBName;

    private AdView admob_Ads_Banner; //Admob Banner
    InterstitialAd mInterstitialAd; // admob Interstitial

    private Banner startapp_Banner; //Startapp Banner
    RMNativeViewStandard rmNativeViewStandard; // RevMob Banner
    private ViewGroup revmob_banner_view;

    /**
     * Ad mode and rating flag as stored text; onCreate shows how each value is handled, and an
     * empty string is checked before any parsing.
     */
    private String AdsDisplay,rate_US;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Facebook SDK is initialised before activateApp and before the CallbackManager is
        // created, since both rely on it.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        setContentView(R.layout.activity_main);

        circle_image=(CircularImageView) findViewById(R.id.circle_Images);
        Toolbar mToolbar=(Toolbar)findViewById(R.id.toolbar_main);
        circle_image.setImageDrawable(getResources().getDrawable(R.mipmap.ic_launcher));
        callbackManager = CallbackManager.Factory.create();

        // The same file and key that Chapter reads for its button count.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("AddBtn", MODE_PRIVATE); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();

        SharedPreferences pref1 = getApplicationContext().getSharedPreferences("AllDetails", MODE_PRIVATE); // 0 - for private mode
        pref1.edit();


        setSupportActionBar(mToolbar);
        mToolbar.setTitle(getString(R.string.app_name));

        revmob_banner_view=(ViewGroup) findViewById(R.id.nativeStandard); //Revmob banner
        admob_Ads_Banner=(AdView) findViewById(R.id.adView); //Admob banner
        startapp_Banner= (Banner) findViewById(R.id.startAppBanner); //Startapp Banner


        btn_Start=(Button)findViewById(R.id.btn_start);
        btn_RateUS=(Button)findViewById(R.id.btn_rateUs);
        btn_Privacy=(Button)findViewById(R.id.btn_privacy);


        btn_Start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Chapter reads the button count stored further down in this method.
                Intent i=new Intent(MainActivity.this,Chapter.class);
                startActivity(i);

            }
        });

        btn_Privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i=new Intent(MainActivity.this,Privacy_webview.class);
                startActivity(i);

            }
        });

        btn_RateUS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the listing through the store app's market URI; NO_HISTORY keeps the store
                // screen out of the back stack once the user leaves it, and the document flags
                // open it as a separate task.
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
            }
        });

        // A missing key reads as false, so the first launch takes the else branch and stores true
        // for every later launch.
        bln_FirstTime=pref.getBoolean("firstTime",false);

        if(bln_FirstTime){
            Log.v("log_tag","True FirstTime");
        }else{
            Log.v("log_tag","False FirstTime");

            editor.putBoolean("firstTime", true);
            editor.commit();
        }

        // Stored on every launch, overwriting the value Chapter saved back, so Chapter then builds
        // buttons 0 to 2.
        editor.putInt("btn_FirstTime",btn_AddChapter);
        editor.commit();

        // A missing key means no ads here, whereas Chapter treats a missing key as AdMob.
        AdsDisplay=pref1.getString("Ads","-1");
        // A missing key reads as "0", which hides the Rate button without a dialog.
        rate_US=pref1.getString("RateUS","0");

        Log.v("log_tag","Ads MainActivity  "+AdsDisplay);

        // Every branch below hides the Rate button; only the value 1 also opens a rating dialog.
        if(rate_US.equals("")){
            btn_RateUS.setVisibility(View.GONE);
        }else{
            if(Integer.parseInt(rate_US)==1){
                btn_RateUS.setVisibility(View.GONE);
                // setCancelable(false) means back or a touch outside cannot close the dialog, so
                // the user must pick one of its two buttons.
                new AlertDialog.Builder(MainActivity.this)
                        .setCancelable(false)
                        .setTitle("Please Rate App")
                        .setMessage("To continue using this app please give us 4 or 5 *")
                        .setPositiveButton("5 Star", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.d("MainActivity", "Sending atomic bombs to Jupiter wow");
                                // The activity stays open underneath the store app; only Quit
                                // closes it.
                                launchMarket();
                            }
                        })
                        .setNegativeButton("Quit", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.d("MainActivity", "Aborting mission...");
                                // Quitting finishes this activity, which returns to whatever
                                // screen was below it.
                                finish();
                            }
                        })
                        .show();
            }else{
                btn_RateUS.setVisibility(View.GONE);
            }
        }

        Log.v("log_tag","Ads Tag "+AdsDisplay);


        // An empty mode is handled first because Integer.parseInt cannot read it.
        if(AdsDisplay.equals("")){
            startapp_Banner.hideBanner();
        }else if(Integer.parseInt(AdsDisplay)==0) {
            admob_Ads_Banner.setVisibility(View.VISIBLE);
            startapp_Banner.hideBanner();

            // Admob Interstitial
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));

            mInterstitialAd.setAdListener(new AdListener() {
                // Each closed interstitial triggers the next load, until showInterstitial replaces
                // this listener.
                public void onAdClosed() {
                    startAds();
                }
            });
            // The first interstitial load starts at launch so one can be ready when the user
            // presses back.
            startAds();

            // Admob Banner
            MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.admob_banner));


            AdRequest adRequest = new AdRequest.Builder().build();
            // The banner request goes to the AdView found earlier in onCreate.
            admob_Ads_Banner.loadAd(adRequest);

        }else if(Integer.parseInt(AdsDisplay)==1){
            startapp_Banner.setVisibility(View.VISIBLE);
            // The StartApp banner is made visible and its SDK initialised with the app id from
            // resources.
            StartAppSDK.init(this,getResources().getString(R.string.startappID),true);
        }else if(Integer.parseInt(AdsDisplay)==2){
            revmob_banner_view.setVisibility(View.VISIBLE);
            startapp_Banner.hideBanner();
            // The SDK is initialised before both cache calls that depend on it.
            Rm.init(this,getResources().getString(R.string.revmob_appid));
            cacheBannerDisplay(); // Prepares the getNativeStandard
            cacheInterstitial();
        }else{
            startapp_Banner.hideBanner();
        }

        //ONESIGNAL
        String email = "contact@mail.example";

        // Set email
        OneSignal.setEmail(email);

    }


    /**
     * Opens the store listing from the rating dialog; unlike the Rate button it has no web
     * fallback and shows a toast when no store app is found.
     */
    private void launchMarket() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();

        }
    }


    /**
     * Requests an interstitial only when none is loading or loaded, so repeated calls never stack
     * requests; needs the ad object made in mode 0.
     */
    private void startAds() {
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }


    }

    /**
     * The same routing as Chapter's back handling, with an explicit empty check because this
     * screen does not turn an empty value into "-1"; each branch leads to finish().
     */
    @Override
    public void onBackPressed() {
        if(AdsDisplay.equals("")){
            finish();
        }else if(Integer.parseInt(AdsDisplay)==0){
            showInterstitial();
        }else if (Integer.parseInt(AdsDisplay)==1){
            StartAppAd.onBackPressed(MainActivity.this);
            finish();
        }else if (Integer.parseInt(AdsDisplay)==2){
            cacheInterstitial();
            finish();
        }else{
            finish();
        }
    }

    /**
     * With an ad loaded, shows it and switches the listener so that closing the ad finishes the
     * activity; otherwise finishes at once and still starts a load.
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

            // Caches a 370 by 250 native ad for the banner placement and displays it as soon as it
            // is received; a failure is only logged.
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
            // Called at launch in mode 2 and again on back, each time showing the interstitial as
            // soon as it is cached.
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
            // Only asks for the view when the SDK reports a cached native ad.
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
                // Removing old children first means a repeated call swaps the ad instead of adding
                // a second one.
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



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook login results reach their callbacks only through this call on callbackManager.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends an asynchronous Graph "me" request with the login's access token, asking for id, name,
     * email and a 120 by 120 picture, and stores name and email in fields. A response without one
     * of them makes getString throw JSONException, which is logged; if only email is missing,
     * str_FBName is already set when it throws.
     */
    protected void getUserDetails(LoginResult loginResult){
        GraphRequest data_request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject json_object, GraphResponse response) {
                        Log.v("log_tag","User Profile "+json_object.toString());
                        try {

                            // The response object is parsed again from its text, and fields are
                            // read from that copy.
                            JSONObject root=new JSONObject(json_object.toString());

                            Log.v("log_tag","Name "+root.getString("name"));
                            Log.v("log_tag","Email "+root.getString("email"));

                            str_FBName=root.getString("name");
                            str_FBEmail=root.getString("email");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.v("log_tag","Error "+e.toString());
                        }
                    }
                });
        Bundle permission_param = new Bundle();
        // These fields decide what the callback receives; name and email must be in the list for
        // the getString calls to succeed.
        permission_param.putString("fields", "id,name,email,picture.width(120).height(120)");
        data_request.setParameters(permission_param);
        data_request.executeAsync();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Event logging is paired with onPause: activated on every resume and deactivated on every
        // pause.
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }
}
