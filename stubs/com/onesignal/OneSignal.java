package com.onesignal;

/**
 * Stand-in for OneSignal's push service: it keeps the email it is given, nothing more.
 */
public class OneSignal {
    static String email;

    public static void setEmail(String email) {
        OneSignal.email = email;
    }
}
