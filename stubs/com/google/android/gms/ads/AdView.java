/*
 * A stand-in for Google's ads library, which no registry here serves: no ad network is reached.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // Only logs; the library's AdView fetches and shows a banner.
        Log.i("Ads", "banner load request: no ad network here");
    }
}
