package rm.com.android.sdk;

/**
 * Stand-in for RevMob's listeners.
 */
public interface RmListener {

    interface Cache {
        void onRmAdReceived();

        void onRmAdNotReceived(String error);
    }

    interface Get {
        void onRmAdDisplayed();

        void onRmAdFailed(String error);

        void onRmAdDismissed();

        void onRmAdClicked();
    }

    interface Show {
        void onRmAdDisplayed();

        void onRmAdFailed(String error);

        void onRmAdDismissed();

        void onRmAdClicked();
    }
}
