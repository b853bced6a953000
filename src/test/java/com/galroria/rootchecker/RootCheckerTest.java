/*
 * Robolectric tests that start the app from the manifest's LAUNCHER activity, move from the splash
 * to MainActivity by touch or by timeout, and check the main screen, the root check, Shell, exit
 * on back and analytics. The helpers poll with short sleeps because the splash acts from its own
 * thread, and Start reuses them. Ad and analytics calls are checked through the stubs' log lines
 * under the Ads and GAv4 tags, read with ShadowLog.
 */
package com.galroria.rootchecker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bit.rootcheckfastsuchecker.android.gp.R;

import java.io.File;
import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RootCheckerTest {

    /** The build fields on the main screen, in MainActivity's order. */
    static final int[] FIELDS = {R.id.textView5, R.id.TextView09, R.id.TextView06, R.id.TextView05,
            R.id.TextView10, R.id.TextView11, R.id.TextView12, R.id.TextView14};

    /**
     * MainActivity.isActivityVisible is static, so a test that leaves it true could keep the next
     * test's splash from opening MainActivity.
     */
    @Before
    public void noMainScreenYet() {
        MainActivity.isActivityVisible = false;
    }

    /** Starts the manifest's LAUNCHER activity, as Android does. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // Resolving the LAUNCHER intent finds whichever activity the manifest marks as the entry
        // point, so the splash class is never named here.
        String launcher = context.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * The intent of the activity that the splash starts within the given time, or null. The splash
     * thread calls finish() just after startActivity(), so this waits for both.
     */
    static Intent nextStarted(Activity splash, long millis) throws InterruptedException {
        // Polls every 20 ms until an intent is started and the splash is finishing, or time runs
        // out; for example, with millis 500 and no touch, it gives up after about 500 ms.
        long end = System.currentTimeMillis() + millis;
        while ((shadowOf(splash).peekNextStartedActivity() == null || !splash.isFinishing())
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // peek leaves the intent in place, so a later call sees the same one, and a timeout can
        // still return an intent whose splash is not finishing yet.
        return shadowOf(splash).peekNextStartedActivity();
    }

    static boolean touch(Activity splash, int action) {
        return splash.onTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    static ActivityController<MainActivity> openMain() throws Exception {
        Activity splash = launch();
        touch(splash, MotionEvent.ACTION_DOWN);
        // The touch-down opens MainActivity within about a second, so 7000 ms is only a cap; the
        // started intent is passed on so MainActivity gets what the splash sent.
        return Robolectric.buildActivity(MainActivity.class, nextStarted(splash, 7000)).setup();
    }

    /** Taps button1 and idles the main looper until button2 shows a result; that drawable's id. */
    static int rootCheck(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.button1).performClick();
        int id = 0;
        // Each pass sleeps 20 ms, idles the main looper so anything posted to it runs, then reads
        // button2's background resource id; after 10 s it returns the last id, which can be
        // neither yes nor no.
        long end = System.currentTimeMillis() + 10000;
        while (id != R.drawable.yes && id != R.drawable.no && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            id = shadowOf(main.findViewById(R.id.button2).getBackground()).getCreatedFromResId();
        }
        return id;
    }

    @Test
    public void splashAsksForTheAdThenOpensMainOnTouchDownOnly() throws Exception {
        Activity splash = launch();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, splash.getRequestedOrientation());
        // The interstitial request must be the first Ads log entry; MainActivity's banner request
        // comes after it.
        assertTrue(ShadowLog.getLogsForTag("Ads").get(0).msg.contains(splash.getString(R.string.interstitial_ad_unit_id)));
        assertFalse(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(touch(splash, MotionEvent.ACTION_MOVE));
        assertNull(nextStarted(splash, 500));
        assertTrue(touch(splash, MotionEvent.ACTION_DOWN));
        Intent next = nextStarted(splash, 1000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // This compares the whole flag word, so any extra flag on the splash's intent fails the
        // test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOpensMainWhenTheWaitRunsOut() throws Exception {
        Activity splash = launch();
        shadowOf(Looper.getMainLooper()).idle(); // the ad fails to load
        // Nothing is started within the first 4000 ms, but an intent is started by 8000 ms, so the
        // splash's timeout falls between about 4 and 8 s after launch.
        assertNull(nextStarted(splash, 4000));
        assertEquals(MainActivity.class.getName(), nextStarted(splash, 4000).getComponent().getClassName());
    }

    @Test
    public void splashOpensNothingWhileMainIsVisible() throws Exception {
        Activity splash = launch();
        // The flag is set after launch and before the touch, so it only affects what the splash
        // does from the touch on.
        MainActivity.isActivityVisible = true;
        touch(splash, MotionEvent.ACTION_DOWN);
        assertNull(nextStarted(splash, 500));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void mainScreenShowsTheBuildDetails() throws Exception {
        MainActivity main = openMain().get();
        ActionBar bar = main.getSupportActionBar();
        // Equality with DISPLAY_SHOW_CUSTOM alone means no other display option, such as the
        // title, may be set.
        assertEquals(ActionBar.DISPLAY_SHOW_CUSTOM, bar.getDisplayOptions());
        assertNotNull(bar.getCustomView());
        String[] values = {Build.BOARD, Build.MODEL, Build.MANUFACTURER, Build.VERSION.RELEASE,
                Build.DISPLAY, Build.HARDWARE, Build.VERSION.SDK, Build.SERIAL};
        for (int i = 0; i < FIELDS.length; i++) {
            assertEquals(values[i], ((TextView) main.findViewById(FIELDS[i])).getText().toString());
        }
        // The entry is at index 1 because openMain's splash logged the interstitial request first.
        assertTrue(ShadowLog.getLogsForTag("Ads").get(1).msg.startsWith("banner load request"));
    }

    @Test
    public void rootCheckShowsNoWithoutRoot() throws Exception {
        assertEquals(R.drawable.no, rootCheck(openMain().get()));
        // A dialog must have been shown during the check and closed by the time button2 shows the
        // result.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shellGivesStandardOutputAloneOrNothing() throws Exception {
        File dir = new File("target/shell-test");
        new File(dir, "anr").mkdirs();
        String list = "ls " + dir + "; ls " + dir + "/missing";
        // sh -c runs both ls commands; the first prints anr and a newline, and the second's error
        // goes to standard error and is dropped.
        assertEquals("anr\n", new Shell().sendShellCommand(new String[] {"sh", "-c", list}));
        // exec throws for a program that does not exist, and the catch turns that into "".
        assertEquals("", new Shell().sendShellCommand(new String[] {"no-such-command"}));
    }

    @Test
    public void eachResumeSendsAScreenView() throws Exception {
        ActivityController<MainActivity> controller = openMain();
        assertTrue(MainActivity.isActivityVisible);
        controller.pause();
        assertFalse(MainActivity.isActivityVisible);
        controller.resume();
        // One hit comes from the resume inside setup and one from the second resume; pause sends
        // none.
        assertEquals(2, ShadowLog.getLogsForTag("GAv4").size());
        String hit = ShadowLog.getLogsForTag("GAv4").get(1).msg;
        assertTrue(hit.contains("&cd=Screen: MainActivity") && hit.contains("&t=screenview"));
    }

    @Test
    public void backEndsTheProcess() throws Exception {
        MainActivity main = openMain().get();
        // Turns System.exit into a SecurityException so the test JVM survives; the empty
        // checkPermission allows every other check, including setSecurityManager(null).
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            fail();
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // The exit never completed, so finish() must have been called before System.exit in
        // onKeyDown.
        assertTrue(main.isFinishing());
    }

    @Test
    public void newTextReplacesTheWholeLayout() throws Exception {
        MainActivity main = openMain().get();
        main.setNewTextInTextView("replaced");
        ViewGroup content = main.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertEquals("replaced", ((TextView) content.getChildAt(0)).getText());
    }
}
