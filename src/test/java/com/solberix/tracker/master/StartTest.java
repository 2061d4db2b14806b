/*
 * Robolectric test of app start: the application must expose its instance and app open manager,
 * then the manifest's launcher activity is built and the main looper clock is moved forward to see
 * what it starts. On first run nothing may start before 2000 ms and onboarding starts at 2000 ms.
 * Once the basic info flag is set, home starts instead, and a back press during the wait keeps
 * anything from starting.
 */
package com.solberix.tracker.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.solberix.tracker.master.activity.App;
import com.solberix.tracker.master.activity.MainActivity;
import com.solberix.tracker.master.activity.TakeUserPeriodInfo;
import com.solberix.tracker.master.sharedPrefs.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The start job: App, then the launcher's splash for 2 s, then onboarding or home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Launches the manifest's launcher activity the way the launcher does. */
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        // Resolving through the package manager finds whichever activity the manifest marks as
        // launcher, so the test never names the splash class.
        App app = (App) RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        // The resolved name makes the intent explicit, naming the activity the launcher would
        // open.
        intent.setClassName(app, info.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        return Robolectric.buildActivity(type, intent).setup();
    }

    static void waitMillis(long millis) {
        // idleFor moves the paused looper's clock forward and runs the tasks that fall due, so
        // posted delays fire at their exact times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void splashOpensOnboardingOnFirstRunThenHomeAndBackStopsIt() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertNotNull(App.getInstance());
        assertNotNull(App.appOpenManager);

        Activity splash = launch().get();
        assertEquals("SplashScreenActivity", splash.getClass().getSimpleName());
        // 1900 ms falls just short of the delay; the next 100 ms reaches 2000.
        waitMillis(1900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        waitMillis(100);
        assertEquals(TakeUserPeriodInfo.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        new SharedPrefs(app).setTakeUserBasicInfo(true);
        splash = launch().get();
        waitMillis(2000);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        splash = launch().get();
        // Back during the wait keeps the delayed start from firing.
        splash.onBackPressed();
        waitMillis(2000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
