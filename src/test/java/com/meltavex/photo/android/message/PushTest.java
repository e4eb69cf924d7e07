/*
 * Exercises the app's push paths through real broadcasts, with AppHost's photo and talk servers
 * recording tokens, online state and pending pushes. signIn reports a third-party login and waits
 * for its callback. The boot test then checks token registration, the talk connection, which talk
 * messages raise a toast, and the daily pull alarms. The routing test pulls queued pushes one
 * broadcast at a time, and the last test shows that without a device id nothing registers. Each
 * async step is awaited by a bounded polling loop on AppHost.waitFor and then asserted.
 */
package com.meltavex.photo.android.message;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.meltavex.photo.android.AppHost;
import com.meltavex.photo.android.callback.SyncCallback;
import com.meltavex.photo.android.debug.DebugMode;
import com.meltavex.photo.android.settings.SettingsStore;
import com.meltavex.photo.android.utils.DeviceInfo;
import com.meltavex.photo.android.utils.login.ShareReporter;
import com.meltavex.photo.android.base.activity.TerminalActivity;
import com.meltavex.photo.android.publisher.photo.stamp.StampLibActivity;
import com.meltavex.photo.android.ui.desktop.HomepageActivity;
import com.meltavex.photo.android.webview.CommonWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push, from the manifest's broadcasts: a signed-in user's device registers its IM token and push token at boot, the
 * talk connection opens and a pushed message reaches PushMessageHandler; the daily alarms pull the server's pushes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.class)
public class PushTest {

    /** Signs in through the app's third-party sign-in report, as a user's QQ login does. */
    public static void signIn(Context app, String user) throws Exception {
        // A one-element array, so the anonymous callback can set the flag the loop below reads.
        final boolean[] done = new boolean[1];
        ShareReporter.report(app, user, "token-" + user, 1, 0, new SyncCallback() {
            public void onStart() {
            }

            public void onData(long id, String rawSql, String params) {
            }

            public void onFinish() {
                done[0] = true;
            }
        });
        // Polls at most 400 times with waitFor(50); the assertion then fails if the callback never
        // finished.
        for (int i = 0; i < 400 && !done[0]; i++) {
            AppHost.waitFor(50);
        }
        assertTrue(done[0]);
    }

    @Test
    public void bootRegistersPushAndTalkReceivesPushes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        signIn(app, "push-user");
        // the device's own id, as every device has one
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // The count before boot is kept so the entry this boot adds sits at index tokens.
        int tokens = AppHost.photoServer.pushTokens().size();

        // The boot broadcast sets off registration and the talk connection; the loop stops once
        // the user is online or after 400 rounds.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        for (int i = 0; i < 400 && !AppHost.talkServer.isOnline(DeviceInfo.userId); i++) {
            AppHost.waitFor(100);
        }
        assertTrue(AppHost.photoServer.pushTokens().size() > tokens);
        // The new token's "uid" is the signed-in user's id as a string.
        assertEquals(String.valueOf(DeviceInfo.userId), AppHost.photoServer.pushTokens().get(tokens).get("uid"));
        assertTrue(AppHost.talkServer.isOnline(DeviceInfo.userId));

        // other types and content that is no JSON are let pass; type 30003 is shown
        assertTrue(AppHost.talkServer.push(DeviceInfo.userId, "{\"type\":\"1\"}"));
        assertTrue(AppHost.talkServer.push(DeviceInfo.userId, "not json"));
        assertTrue(AppHost.talkServer.push(DeviceInfo.userId, "{\"type\":\"30003\"}"));
        // Waits for the first toast; the extra 300 below lets any later toast appear before the
        // count is checked.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            AppHost.waitFor(100);
        }
        AppHost.waitFor(300);
        assertEquals("收到Push", ShadowToast.getTextOfLatestToast());
        // A count of 1 shows that the type 1 message and the non-JSON text raised nothing.
        assertEquals(1, ShadowToast.shownToastCount());

        // the boot also started PushService (ProguardReceiver): three daily alarms; one fires and pulls a push
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PushService.class.getName(), service.getComponent().getClassName());
        // Creating the service schedules the alarms.
        Robolectric.buildService(PushService.class, service).create();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> pulls = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // An alarm with no PendingIntent maps to an empty intent, which has no component and
            // so is never counted.
            Intent target = alarm.operation == null ? new Intent() : shadowOf(alarm.operation).getSavedIntent();
            if (target.getComponent() != null && target.getComponent().getClassName().equals(GetPushReceiver.class.getName())) {
                pulls.add(alarm);
            }
        }
        // In debug mode the expected count is four pull alarms instead of three.
        assertEquals(DebugMode.isDebugMode() ? 4 : 3, pulls.size());
        assertEquals(AlarmManager.INTERVAL_DAY, pulls.get(0).getIntervalMs());
        // A type 1 push carrying a URL; its text becomes the notification's content text.
        AppHost.photoServer.addPush(null, 1, "http://h5.test/page", "A new page", 0);
        // Firing the alarm sends its saved intent to GetPushReceiver, which pulls this push from
        // the server.
        alarms.fireAlarm(pulls.get(0));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 200 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
            AppHost.waitFor(100);
        }
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("A new page", shadowOf(shown).getContentText());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(CommonWebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://h5.test/page", open.getStringExtra("url"));
    }

    /** The pulled push's type picks the screen its notification opens; other types and empty answers show none. */
    @Test
    public void pulledPushesRouteByType() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each pull broadcast shows the next queued push in the order added: type 3 (group 77),
        // then 4, then 9.
        AppHost.photoServer.addPush(null, 3, "", "New stamps", 77);
        AppHost.photoServer.addPush(null, 4, "", "Your cards", 0);
        AppHost.photoServer.addPush(null, 9, "", "Unknown", 0);

        Intent[] opened = new Intent[2];
        for (int i = 0; i < 2; i++) {
            app.sendBroadcast(new Intent(app, GetPushReceiver.class));
            for (int t = 0; t < 50 && shadowOf(nm).getAllNotifications().isEmpty(); t++) {
                AppHost.waitFor(100);
            }
            Notification shown = shadowOf(nm).getAllNotifications().get(0);
            // The content PendingIntent holds a stack of intents: the home screen first, the
            // target screen last.
            List<Intent> stack = shadowOf(shown.contentIntent).getSavedIntents() == null ? null
                    : java.util.Arrays.asList(shadowOf(shown.contentIntent).getSavedIntents());
            assertEquals(HomepageActivity.class.getName(), stack.get(0).getComponent().getClassName());
            opened[i] = stack.get(stack.size() - 1);
            // Clearing the notifications lets the next round wait for a fresh one instead of
            // reading the old one.
            nm.cancelAll();
        }
        assertEquals(StampLibActivity.class.getName(), opened[0].getComponent().getClassName());
        // The push's type arrives as from_code and its last value, 77, as value_group_id.
        assertEquals(3, opened[0].getIntExtra("from_code", 0));
        assertEquals(77L, opened[0].getLongExtra("value_group_id", 0));
        assertEquals(TerminalActivity.class.getName(), opened[1].getComponent().getClassName());

        // type 9 and then an answer with nothing left: no notification
        app.sendBroadcast(new Intent(app, GetPushReceiver.class));
        app.sendBroadcast(new Intent(app, GetPushReceiver.class));
        AppHost.waitFor(1500);
        // The type 9 push and the empty answer both leave the notification list empty.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    /** A device that gives no id gets no IM token from the server: no push token is registered, no talk starts. */
    @Test
    public void deviceWithoutIdsRegistersNothing() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        signIn(app, "no-id-user");
        int tokens = AppHost.photoServer.pushTokens().size();
        // No ANDROID_ID is set before the broadcast, so the registration has no device id to send.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        AppHost.waitFor(1500);
        // The IM token stays the empty string, and no push token is added after it.
        assertEquals("", SettingsStore.getInstance().getToken());
        assertEquals(tokens, AppHost.photoServer.pushTokens().size());
        assertFalse(AppHost.talkServer.isOnline(DeviceInfo.userId));
    }
}
