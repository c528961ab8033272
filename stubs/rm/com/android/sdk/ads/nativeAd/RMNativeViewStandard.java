package rm.com.android.sdk.ads.nativeAd;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for RevMob's native banner view: a blank ad.
 */
public class RMNativeViewStandard extends FrameLayout {

    public RMNativeViewStandard(Context context) {
        super(context);
    }
}
