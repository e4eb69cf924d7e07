/*
 * Tests the two routes by which the app opens its web page screen: a discover card reached from
 * home, and a push notification. Both seed the stub server first, then follow the app's own
 * intents step by step, building each started activity from the intent the previous step started.
 * Each ends by checking that the seeded page address is the last one the web view loaded, and the
 * push test also checks that the title bar takes the notification's title.
 */
package com.meltavex.photo.android.webview;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.AppHost;
import com.meltavex.photo.android.discover.DiscoverViewPagerActivity;
import com.meltavex.photo.android.message.GetPushReceiver;
import com.meltavex.photo.android.ui.desktop.HomepageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The H5 page: opened from a discover card and from a push, as the app opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.class)
public class H5PageTest {

    @Test
    public void discoverCardOpensItsPage() throws Exception {
        AppHost app = (AppHost) RuntimeEnvironment.getApplication();
        String page = AppHost.photoServer.baseUrl() + "/h5/discover-card.html";
        // Seeds one discover card of type 1 whose jump_url is the page, and an activity page that
        // home passes on to the discover screen.
        AppHost.photoServer.addDiscovery("{\"type\":1,\"pic_url\":\"" + AppHost.photoServer.baseUrl()
                + "/photo/1.jpg\",\"jump_url\":\"" + page + "\",\"group_id\":0}");
        AppHost.photoServer.addActivity(0, AppHost.photoServer.baseUrl() + "/h5/activity.html", "");
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        AppHost.waitFor(500);
        // Tapping discovery on home starts the discover screen, which is built from that exact
        // intent so its url extra reaches it.
        home.findViewById(R.id.discovery_iv).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        DiscoverViewPagerActivity discover = Robolectric.buildActivity(DiscoverViewPagerActivity.class, next).setup().get();
        // The first tab is the activity page that home was given.
        assertTrue(next.getStringExtra("url").startsWith("http"));
        assertEquals(next.getStringExtra("url"), shadowOf((WebView) discover.findViewById(R.id.webview)).getLastLoadedUrl());
        // Switches to the found tab, then waits for its cards to load.
        discover.findViewById(R.id.discover_found).performClick();
        AppHost.waitFor(1000);
        View card = discover.findViewById(R.id.discovery_img);
        ((View) card.getParent()).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, open).setup().get();
        assertEquals(page, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void pushOpensItsPage() throws Exception {
        AppHost app = (AppHost) RuntimeEnvironment.getApplication();
        String page = AppHost.photoServer.baseUrl() + "/h5/push.html";
        AppHost.photoServer.addPush(null, 1, page, "A new page", 0);
        // An explicit broadcast to GetPushReceiver leads, after the wait, to a posted
        // notification, and the first one posted is the one checked.
        app.sendBroadcast(new Intent().setClass(app, GetPushReceiver.class));
        AppHost.waitFor(1500);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The notification's content PendingIntent holds the intent a tap would start, so building
        // the screen from it follows that tap.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, open).setup().get();
        assertEquals(page, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        // The page's title bar shows the notification's title.
        assertEquals(n.extras.getString(Notification.EXTRA_TITLE),
                ((TextView) web.findViewById(R.id.graduate_title_middle_text)).getText().toString());
    }
}
