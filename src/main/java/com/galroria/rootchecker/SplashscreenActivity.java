/*
 * Shows a portrait splash screen while a background thread waits up to six seconds, and an
 * interstitial ad loads at the same time; a touch ends the wait early. If the ad loads, it is
 * shown, and closing it launches MainActivity. If no ad has loaded when the wait ends, the thread
 * launches MainActivity itself. The activity instance is the lock shared by the thread and the
 * ad-loaded callback, and the ended and shown flags stop a late timer or ad callback once the
 * screen has moved on or been destroyed.
 */
package com.galroria.rootchecker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.bit.rootcheckfastsuchecker.android.gp.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashscreenActivity extends Activity {

    /**
     * Holds this activity so that the anonymous thread and listener can use it as their shared
     * lock and as the context for the intent.
     */
    private SplashscreenActivity sPlashScreen = null;
    private Thread mSplashThread = null;
    private InterstitialAd interstitial;
    private AdRequest adRequest;
    
    /**
     * Time in milliseconds that the splash thread waits.
     */
    private int TIME = 6000;
    /**
     * Set once the launch has happened or the activity is destroyed; the timer, the ad-closed
     * callback and displayInterstitial all check it.
     */
    boolean blEnded = false;
    boolean adShown = false;
    boolean adLoaded = false;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        sPlashScreen =this;

        // The thread to wait for splash screen events
        mSplashThread = new Thread() {

            @Override
            public void run() {
                try {
                    // Inside the anonymous Thread subclass, this is the thread object, which is
                    // the same monitor that onTouchEvent notifies to end the wait early.
                    synchronized(this){
                        // Wait given period of time or exit on touch
                        wait(TIME);
                    }
                }
                catch(InterruptedException ex){
                }

                // Once an ad has loaded, the launch is left to onAdClosed instead of the timer. The
                // lock keeps onAdLoaded from showing the ad between this check and the launch.
                synchronized (sPlashScreen) {
                    if (!blEnded && !adLoaded) {
                        startMainActivity();
                    }
                }
            }
        };

        mSplashThread.start();

        adRequest = new AdRequest.Builder().build();
        // Initiate InterstitialAd.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        //request ad
        interstitial.loadAd(adRequest);

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                synchronized (sPlashScreen) {
                    System.err.println("Interstitial Ad Loaded");
                    adLoaded=true;
                    displayInterstitial();
                }
            }
            @Override
            public void onAdClosed() {
                if(!blEnded) {
                    System.err.println("Ad Closed");
                    startMainActivity();
                }
            }

            @Override
            public void onAdFailedToLoad(int error) {
                System.err.println("Interstitial Failed");
                // Clearing this flag lets the timer thread launch MainActivity when its wait ends.
                adLoaded=false;
            }
        });
    }

    /**
     * Processes splash screen touch events
     */
    @Override
    public boolean onTouchEvent(MotionEvent evt)
    {
        if(evt.getAction() == MotionEvent.ACTION_DOWN)
        {
            // Notifying the thread's own monitor wakes its timed wait; a touch after the wait has
            // ended has no effect.
            synchronized(mSplashThread){
                mSplashThread.notifyAll();
            }
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg)
    {
        // Returns false without calling super, which skips the default key handling and marks no
        // key as handled.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting both flags here stops a pending timer, ad load or ad close from launching or
        // showing anything after destruction.
        blEnded = true;
        adShown = true;
    }

    private void startMainActivity() {
        blEnded = true;
        adShown = true;
        // When MainActivity is already visible, nothing is started and this screen is not
        // finished, though the flags above are still set.
        if(!MainActivity.isActivityVisible) {
            Intent intent = new Intent();
            intent.setClass(sPlashScreen, MainActivity.class);
            // If MainActivity is already in the task, the activities above it are cleared.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            System.err.println("start MainActivity");
            finish();
        }
    }



    public void displayInterstitial() {
        // Called under the activity lock from onAdLoaded; the ad is not shown once the screen has
        // launched MainActivity, been destroyed, or already shown it.
        if (!MainActivity.isActivityVisible && !adShown && !blEnded) {
            System.err.println("Interstitial show");
            interstitial.show();
            adShown = true;
        }
        else {
            System.err.println("Interstitial can't show: adShown = "+adShown+" blEnded = "+blEnded);
        }
    }
};
