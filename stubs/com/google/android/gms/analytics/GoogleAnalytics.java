/*
 * A stand-in for Google Analytics, which no registry here serves: with no analytics server here, a
 * hit is logged instead of sent.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    public static GoogleAnalytics getInstance(Context context) {
        // Returns a new object on each call, unlike the library's singleton.
        return new GoogleAnalytics();
    }

    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
