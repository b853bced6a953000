/*
 * A stand-in for Google Analytics, which no registry here serves: with no analytics server here, a
 * hit is logged instead of sent.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final Map<String, String> fields = new HashMap<String, String>();

    Tracker() {
    }

    public void setScreenName(String screenName) {
        fields.put("&cd", screenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(fields);
        hit.putAll(params);
        // Only logs the hit; the library queues it for sending.
        Log.i("GAv4", "Hit: " + hit);
    }
}
