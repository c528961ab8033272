package com.startapp.android.publish.adsCommon;

import android.content.Context;

/**
 * Stand-in for StartApp's ads: the ad that would show on back shows nothing here.
 */
public class StartAppAd {

    public static void onBackPressed(Context context) {
    }
}
