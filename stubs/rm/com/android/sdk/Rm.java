/*
 * Unlike RevMob's networked SDK, which can fail loads and reports dismissal when the user closes
 * an ad, every cache here succeeds synchronously and showInterstitial dismisses immediately.
 */
package rm.com.android.sdk;

import android.app.Activity;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

import rm.com.android.sdk.ads.nativeAd.RMNativeViewStandard;

/**
 * Stand-in for RevMob's ads: every cache request is filled at once with a blank ad, which stays
 * loaded for its placement until it is taken or shown.
 */
public class Rm {
    private static final Set<String> nativeLoaded = new HashSet<String>();
    private static final Set<String> interstitialLoaded = new HashSet<String>();

    public static void init(Activity activity, String appId) {
    }

    public static void cacheNativeStandard(String placementId, int width, int height, RmListener.Cache listener) {
        nativeLoaded.add(placementId);
        listener.onRmAdReceived();
    }

    public static boolean isNativeStandardLoaded(String placementId) {
        return nativeLoaded.contains(placementId);
    }

    public static View getNativeStandard(Activity activity, String placementId, RmListener.Get listener) {
        nativeLoaded.remove(placementId);
        return new RMNativeViewStandard(activity);
    }

    public static void cacheInterstitial(String placementId, RmListener.Cache listener) {
        interstitialLoaded.add(placementId);
        listener.onRmAdReceived();
    }

    public static boolean isInterstitialLoaded(String placementId) {
        return interstitialLoaded.contains(placementId);
    }

    public static void showInterstitial(Activity activity, String placementId, RmListener.Show listener) {
        interstitialLoaded.remove(placementId);
        listener.onRmAdDisplayed();
        listener.onRmAdDismissed();
    }
}
