/*
 * Two checks on the app's analytics. Clicks on the home screen's profile icon must turn into items
 * in the op logs the shared photo server receives, counted by their item code. An exception on a
 * background thread must reach CrashHandler, which writes a crash log file. Because the handler
 * exits the process, that test installs a SecurityManager that refuses exit for its duration and
 * restores the previous one afterward.
 */
package com.meltavex.photo.android.analytics;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.AppHost;
import com.meltavex.photo.android.ui.desktop.HomepageActivity;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The op log: actions a user takes on the home screen reach the server; the crash handler's log. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.class)
public class OplogAndCrashTest {

    @Test
    public void homeClicksReachTheServerInOneOpLog() throws Exception {
        Activity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        View profile = home.findViewById(R.id.profile_iv);
        // Only op logs received after this point count, since the server is shared across tests.
        int before = AppHost.photoServer.oplogs().size();
        // past 50 logged actions the worker sends them at its next tick, after its 5-second flush
        for (int i = 0; i < 51; i++) {
            // 51 clicks is one past the 50 the worker collects before sending.
            profile.performClick();
            Thread.sleep(2);
        }
        // Polls in steps of 100 ms of looper time, at most 150 times, and stops as soon as all 51
        // items have arrived.
        for (int i = 0; i < 150 && profileLogs(before) < 51; i++) {
            AppHost.waitFor(100);
        }
        assertEquals(51, profileLogs(before));
    }

    /** The "profile opened from home" items in the op logs the server received after the first given ones. */
    private static int profileLogs(int from) {
        int count = 0;
        List<Map<String, String>> logs = AppHost.photoServer.oplogs();
        // Each log must have a "d" field of dot-separated items, or split fails on null; an item
        // is counted only when it matches the code exactly.
        for (Map<String, String> log : logs.subList(from, logs.size())) {
            for (String item : log.get("d").split("\\.")) {
                count += item.equals("Tg|Aa||") ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void uncaughtExceptionIsWrittenToTheCrashLog() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The app's start installed its crash handler as the JVM default.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        File dir = CommonUtils.getCrashLogDir(app);
        // Baseline file count; the crash log directory must already exist, since list() returns
        // null otherwise.
        int before = dir.list().length;
        SecurityManager keep = System.getSecurityManager();
        // the handler ends the process once the log is written: stop that exit, for the test JVM
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("boom in the background");
            });
            crashing.start();
            // Waits at most 5 seconds for the thread and its handler to finish.
            crashing.join(5000);
        } finally {
            // Restored in finally, so the test JVM gets its normal exit handling back even if the
            // join throws.
            System.setSecurityManager(keep);
        }
        File[] logs = dir.listFiles();
        assertEquals(before + 1, logs.length);
        String log = new String(Files.readAllBytes(logs[logs.length - 1].toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("java.lang.IllegalStateException: boom in the background"));
        // Besides the exception line, the log carries a crashTime field.
        assertTrue(log, log.contains("crashTime="));
    }
}
