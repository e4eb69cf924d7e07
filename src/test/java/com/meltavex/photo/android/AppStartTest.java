/*
 * Starts the app the way a launcher would. It resolves the single MAIN/LAUNCHER activity from the
 * manifest, builds it and lets the splash run, then builds the activity the splash started and
 * reports what is on screen. Activations on the shared photo server are counted relative to a
 * baseline, so the checks hold whatever earlier tests in the JVM sent.
 */
package com.meltavex.photo.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.meltavex.photo.android.ui.desktop.HomepageActivity;
import com.meltavex.photo.android.ui.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): the launcher from the manifest's MAIN/LAUNCHER intent, its splash time, then what is on
 * screen: the resumed activity, its visible texts and a PNG of its window in target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.class)
public class AppStartTest {

    @Test
    public void splashOpensHomeAndActivatesOncePerVersion() throws Exception {
        AppHost app = (AppHost) RuntimeEnvironment.getApplication();
        // Baseline, since the static photo server keeps activations from earlier tests.
        int activations = AppHost.photoServer.activations().size();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, launchers.size());
        // The resolved component is set on the intent so the same intent can start the app again
        // below.
        main.setClassName(app, launchers.get(0).activityInfo.name);
        Activity splash = Robolectric.buildActivity(Class.forName(main.getComponent().getClassName())
                .asSubclass(Activity.class), main).setup().get();
        System.out.println("START: " + splash.getClass().getName());
        AppHost.waitFor(1500);
        assertTrue(splash.isFinishing());
        // Robolectric only records started intents and does not create their activities, so the
        // home activity is built by hand from the popped intent.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HomepageActivity.class.getName(), next.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(HomepageActivity.class, next).setup().get();
        AppHost.waitFor(1000);
        List<String> texts = new ArrayList<>();
        AppHost.visibleTexts(home.getWindow().getDecorView(), texts);
        System.out.println("START: resumed " + home.getClass().getName());
        System.out.println("START: texts " + texts);
        System.out.println("START: window " + AppHost.screenshot(home, new File("target/start.png")).getAbsolutePath());
        // The first start of this version sent exactly one activation.
        assertEquals(activations + 1, AppHost.photoServer.activations().size());

        // A second start of the same version sends no activation again.
        Robolectric.buildActivity(WelcomeActivity.class, main).setup();
        AppHost.waitFor(1500);
        assertEquals(activations + 1, AppHost.photoServer.activations().size());
    }
}
