/*
 * Makes no assertions: it reuses RootCheckerTest's launch, nextStarted and rootCheck, so their
 * timeouts and polling apply here, and it prints the build fields found through
 * RootCheckerTest.FIELDS beside its own labels.
 */
package com.galroria.rootchecker;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bit.rootcheckfastsuchecker.android.gp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric, not a test: mvn -q test -Dtest=Start. It starts the manifest's
 * LAUNCHER activity, lets the splash run out, taps button1 and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        Activity splash = RootCheckerTest.launch();
        // With no touch, the splash's timeout (between 4 and 8 s per
        // splashOpensMainWhenTheWaitRunsOut) must pass first; a null on timeout makes the next
        // line throw.
        Intent next = RootCheckerTest.nextStarted(splash, 8000);
        System.out.println(splash.getLocalClassName() + " opened " + next.getComponent().getShortClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        int result = RootCheckerTest.rootCheck(main);
        String[] labels = {"Board", "Model", "Manufacturer", "Release", "Display", "Hardware", "SDK", "Serial"};
        for (int i = 0; i < labels.length; i++) {
            System.out.println(labels[i] + ": " + ((TextView) main.findViewById(RootCheckerTest.FIELDS[i])).getText());
        }
        // A timed-out check that returns 0 also prints no.
        System.out.println("Root access: " + (result == R.drawable.yes ? "yes" : "no"));
    }
}
