package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

/**
 * Stand-in for Fabric's start-up call, which has nothing to set up here.
 */
public class Fabric {

    public static void with(Context context, Crashlytics... kits) {
    }
}
