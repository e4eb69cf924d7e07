/*
 * Drives the settings screens with UserSteps from the home screen through the profile icon and its
 * settings row, then checks each job where its effect lands: the feedbacks and version held by the
 * AppHost photo server, the account table, PhotoApi's base URL with the "setting" preferences, and
 * SettingsStore. updateCheckOffersTheNewVersion sets the server's latest version and puts it back
 * in a finally block, so the other tests see no newer version.
 */
package com.meltavex.photo.android.settings;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meltavex.photo.android.AppHost;
import com.meltavex.photo.android.R;
import com.meltavex.photo.android.model.AccountTable;
import com.meltavex.photo.android.profile.UserSteps;
import com.meltavex.photo.android.ui.desktop.HomepageActivity;
import com.meltavex.photo.net.PhotoApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The settings jobs, reached as a user does: home, the profile icon, the profile's settings row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.class)
public class SettingsJobsTest {

    /**
     * Two taps: the profile icon opens the profile screen, whose settings row opens settings;
     * UserSteps.tap returns the screen each tap starts.
     */
    private Activity settings(HomepageActivity home) {
        Activity profile = UserSteps.tap(home, R.id.profile_iv);
        return UserSteps.tap(profile, R.id.profile_setting);
    }

    @Test
    public void feedbackIsSent() {
        Activity feedback = UserSteps.tap(settings(UserSteps.home()), R.id.setting_feedback);
        // nanoTime makes the text unique, so a match below cannot come from a feedback another
        // test sent to the same server.
        String text = "The stickers page loads slowly " + System.nanoTime();
        ((EditText) feedback.findViewById(R.id.feedback_text)).setText(text);
        UserSteps.tapView(feedback.findViewById(R.id.feedback_submit));
        AppHost.waitFor(1000);
        boolean sent = false;
        // Any recorded feedback holding the text as one of its values counts; the field it came
        // under is not checked.
        for (Map<String, String> f : AppHost.photoServer.feedbacks()) {
            sent |= f.containsValue(text);
        }
        assertTrue(sent);
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void updateCheckOffersTheNewVersion() throws Exception {
        // Version 99.0 with an APK path on the same server and two notes; the first note is what
        // the upload panel's title shows.
        AppHost.photoServer.setLatestVersion("99.0", 1, AppHost.photoServer.baseUrl() + "/app.apk", "New stickers", "Faster");
        try {
            Activity settings = settings(UserSteps.home());
            // Gives the settings screen time to fetch the version before its label is read.
            AppHost.waitFor(800);
            assertEquals("有新版本 99.0", ((TextView) settings.findViewById(R.id.setting_check_new)).getText().toString());
            UserSteps.tapView(settings.findViewById(R.id.setting_check_new));
            assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_upload_layout).getVisibility());
            assertEquals("New stickers", ((TextView) settings.findViewById(R.id.uplpad_title)).getText().toString());
        } finally {
            // Puts the server back to version "0" with empty fields, whatever the test's outcome.
            AppHost.photoServer.setLatestVersion("0", 0, "", "", "");
        }
    }

    @Test
    public void logoutClearsTheAccount() {
        HomepageActivity home = UserSteps.home();
        Activity profile = UserSteps.tap(home, R.id.profile_iv);
        // A signed-in user first, so that settings shows the logout button.
        UserSteps.signInWithWeChat(profile, "wx-logout", "Lin");
        Activity settings = UserSteps.tap(profile, R.id.profile_setting);
        UserSteps.tapView(settings.findViewById(R.id.setting_logout_btn));
        // Logout needs the confirm tap as well; only after it does settings finish.
        UserSteps.tapView(settings.findViewById(R.id.confim_logout));
        assertTrue(settings.isFinishing());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.profile_unlogin_layout).getVisibility());
        // A null projection returns all columns; the selection matches rows marked as the default
        // account, and none may remain.
        try (Cursor c = home.getContentResolver().query(AccountTable.getInstance().getContentUri(), null,
                "isdefault=1", null, null)) {
            assertEquals(0, c.getCount());
        }
        // Settings opened again know no signed-in user: no logout button.
        Activity again = settings(home);
        assertEquals(View.GONE, again.findViewById(R.id.setting_logout_btn).getVisibility());
    }

    @Test
    public void debugAddressScreenChangesTheApiBaseUrl() {
        Activity debug = UserSteps.tap(settings(UserSteps.home()), R.id.setting_configure);
        // A URL on the test server with "/v2" appended; the three asserts show one save updates
        // the label, PhotoApi.baseUrl and the "ip" preference.
        String url = AppHost.photoServer.baseUrl() + "/v2";
        ((EditText) debug.findViewById(R.id.zi_ding_yi)).setText(url);
        UserSteps.tapView(debug.findViewById(R.id.save_zidingyi));
        assertEquals(url, ((TextView) debug.findViewById(R.id.current_ip_tv)).getText().toString());
        assertEquals(url, PhotoApi.baseUrl);
        assertEquals(url, RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE)
                .getString("ip", null));
    }

    /** The debug push time screen saves nothing while a field is empty, and all three once each holds a number. */
    @Test
    public void pushTimeIsSavedOnlyWhole() {
        Activity push = UserSteps.tap(settings(UserSteps.home()), R.id.push_configure);
        SettingsStore store = SettingsStore.getInstance();
        // The hour before the incomplete save, to show that save changed nothing.
        int hour = store.getHour();
        ((EditText) push.findViewById(R.id.push_configure_hour)).setText("8");
        ((EditText) push.findViewById(R.id.push_configure_second)).setText("5");
        // The minute field is still empty at this tap.
        UserSteps.tapView(push.findViewById(R.id.push_configure_configbtn));
        assertEquals(hour, store.getHour());

        ((EditText) push.findViewById(R.id.push_configure_minute)).setText("30");
        UserSteps.tapView(push.findViewById(R.id.push_configure_configbtn));
        // The label joins hour, minute and second with colons and no zero padding.
        assertEquals("8:30:5", ((TextView) push.findViewById(R.id.current_push_time)).getText().toString());
    }

    /** A feedback under ten characters is not sent and the screen stays; a check with no newer version says so. */
    @Test
    public void shortFeedbackRefusedAndNoNewVersion() {
        Activity settings = settings(UserSteps.home());
        // Waits for the version check before tapping, as in the update test.
        AppHost.waitFor(800);
        UserSteps.tapView(settings.findViewById(R.id.setting_check_new));
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, settings.findViewById(R.id.setting_upload_layout).getVisibility());

        Activity feedback = UserSteps.tap(settings, R.id.setting_feedback);
        int before = AppHost.photoServer.feedbacks().size();
        // The first submit goes with the field empty.
        UserSteps.tapView(feedback.findViewById(R.id.feedback_submit));
        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("   short   ");
        UserSteps.tapView(feedback.findViewById(R.id.feedback_submit));
        AppHost.waitFor(500);
        // The server's feedback count is unchanged after both submits.
        assertEquals(before, AppHost.photoServer.feedbacks().size());
        assertFalse(feedback.isFinishing());
    }
}
