/*
 * Keeps one analytics Tracker, built from the global_tracker XML config on the first
 * getDefaultTracker call and returned unchanged to every later caller.
 */
package com.galroria.rootchecker;

import android.app.Application;

import com.bit.rootcheckfastsuchecker.android.gp.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application: holds the one Tracker that the activities share.
 */
public class MyApp extends Application {

    private Tracker mTracker;

    /**
     * Gets the default {@link Tracker} for this {@link Application}, made on first use.
     */
    synchronized public Tracker getDefaultTracker() {
        // synchronized stops two first calls made at once from each building a Tracker.
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
        }
        return mTracker;
    }
}
