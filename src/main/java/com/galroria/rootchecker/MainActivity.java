/*
 * Shows the device's build properties in a fixed set of text views, loads a banner ad, and reports
 * a screen view to the shared analytics tracker each time the screen resumes. Tapping the first
 * button opens a horizontal progress dialog that a background thread advances through a Handler.
 * When the dialog reaches its maximum, the same thread runs a root check and posts the result to
 * the second button as a yes or no image. The static visibility flag is set in onResume and
 * cleared in onPause, and the splash screen reads it to decide whether to launch this activity or
 * show its ad.
 */
package com.galroria.rootchecker;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bit.rootcheckfastsuchecker.android.gp.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class MainActivity extends AppCompatActivity {

    private Button button1;
    private Button button2;
    /**
     * Created on the UI thread in showProgressDialog, so its messages are handled there; the
     * counting thread only sends empty messages through it.
     */
    private Handler handle;
    /**
     * Replaced with a new dialog on every tap of the first button; the counting thread reaches the
     * dialog through this field.
     */
    private ProgressDialog progressDialog;
    //Google Analytics
    private Tracker mTracker;
    private static final String TAG = "MainActivity";
    //to know the activity is visible to show ad
    public static boolean isActivityVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtain the shared Tracker instance.
        MyApp application = (MyApp)getApplication();
        mTracker = application.getDefaultTracker();

        getSupportActionBar().setHomeButtonEnabled(true);
        // The custom display mode and the custom view set next replace the default title in the
        // action bar.
        getSupportActionBar().setDisplayOptions(getSupportActionBar().DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.abs_layout);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The layout must be set before the findViewById lookups below, which would otherwise find
        // nothing.
        setContentView(R.layout.activity_main);

        // Look up the AdView as a resource and load a request.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        String curModel     = Build.MODEL;
        String curMan       = Build.MANUFACTURER;
        String curBoard     = Build.BOARD;
        String curVer     = Build.VERSION.RELEASE;
        String curDisplay     = Build.DISPLAY;
        String curHardware     = Build.HARDWARE;
        String curSDK     = Build.VERSION.SDK;
        String curSERIAL     = Build.SERIAL;

        button1 = findViewById(R.id.button1);
        button2 = findViewById(R.id.button2);

        TextView boardText = findViewById(R.id.textView5);
        TextView modelText = findViewById(R.id.TextView09);
        TextView manufacturerText = findViewById(R.id.TextView06);
        TextView versionText = findViewById(R.id.TextView05);

        TextView displayText = findViewById(R.id.TextView10);
        TextView hardwareText = findViewById(R.id.TextView11);
        TextView sdkText = findViewById(R.id.TextView12);
        TextView serialText = findViewById(R.id.TextView14);

        boardText.setText(curBoard);
        modelText.setText(curModel);

        manufacturerText.setText(curMan);
        versionText.setText(curVer);

        displayText.setText(curDisplay);
        hardwareText.setText(curHardware);
        sdkText.setText(curSDK);
        serialText.setText(curSERIAL);

        // Only the first button gets a listener; the second button only displays the result set by
        // handleCheckRootingResult.
        button1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showProgressDialog();
            }
        });
    }

    /**
     * Replaces the whole content view with one new TextView, so the layout from onCreate and its
     * views are no longer shown.
     */
    public void setNewTextInTextView (String newString) {

        TextView textView = new TextView(this);
        textView.setText(newString);
        this.setContentView(textView);
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Called when a key was pressed
        switch(event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch(keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        // Finishing and then exiting the process ends the app on back instead of
                        // returning to an earlier screen; returning true marks the key as handled.
                        finish();
                        System.exit(0);
                        return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SplashscreenActivity reads this flag and, while it is true, neither starts this activity
        // nor shows its interstitial.
        isActivityVisible = true;

        // Set screen name.
        Log.i(TAG, "Setting screen name: MainActivity");
        mTracker.setScreenName("Screen: MainActivity");

        // Send a screen view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityVisible = false;
    }

    private void showProgressDialog() {

        // Example: a maximum of 100, steps of 10 and sleeps of 300 ms give ten ticks, about three
        // seconds, before the root check runs.
        progressDialog = new ProgressDialog(this);
        handle = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // ProgressBar clamps progress to its maximum, so after ten increments it stays at
                // 100 and the loop ends through the equality check rather than the while
                // condition.
                progressDialog.incrementProgressBy(10);
            }
        };
        progressDialog.setMax(100);
        progressDialog.setMessage("Checking root access ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();

        new Thread(new Runnable() {
            public void run() {
                try {
                    // The progress read here is whatever the UI thread has applied so far, so a
                    // few rounds may pass after the last needed message before the equality check
                    // sees 100.
                    while(progressDialog.getProgress() <= progressDialog.getMax())
                    {
                        Thread.sleep(300);
                        handle.sendMessage(handle.obtainMessage());
                        if(progressDialog.getProgress() == progressDialog.getMax()) {progressDialog.dismiss(); finishDialog(); break;}
                    }

                } catch (Exception e) {
                    // An exception here ends the loop without running the root check.
                    e.printStackTrace();
                }
            }
        }).start();

    }

    private void finishDialog() {
        // The counting thread calls this, so the root check, which may wait on su's grant prompt,
        // runs here and only the button update is posted to the UI thread.
        handleCheckRootingResult();
    }

    private void handleCheckRootingResult() {

        // Lists /data through su. The returned text is only searched for the names below, so any
        // output without them, such as an error, shows the no image.
        String[] commands = new String[] {"su", "-c", "ls", "/data"};

        Shell shell = new Shell();
        // This runs on the counting thread, so waiting for the command does not block the UI; the
        // result is final so that the posted runnable can read it.
        final String sendShellCommand = shell.sendShellCommand(commands);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // show the root check result on the UI thread
                // Any of these names in the output counts as a successful listing and shows the yes
                // image; any other output shows no.
                if ((sendShellCommand.indexOf("app")>-1) || (sendShellCommand.indexOf("anr")>-1) || (sendShellCommand.indexOf("user")>-1) || (sendShellCommand.indexOf("data")>-1) )
                {
                    button2.setBackgroundResource(R.drawable.yes);
                }
                else
                {

                    button2.setBackgroundResource(R.drawable.no);
                }
            }
        });




    }

}
