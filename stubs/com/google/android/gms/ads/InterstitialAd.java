/*
 * A stand-in for Google's ads library, which no registry here serves: no ad network is reached.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "interstitial load request for " + adUnitId + ": no ad network here");
        // Always posts a failure to the main looper; the library fetches an ad and may call
        // onAdLoaded.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adListener.onAdFailedToLoad(3); // no fill
            }
        });
    }

    public void show() {
    }
}
