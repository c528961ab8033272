package com.crashlytics.android;

/**
 * Stand-in for Crashlytics' crash reports, which are sent nowhere here.
 */
public class Crashlytics {
}
