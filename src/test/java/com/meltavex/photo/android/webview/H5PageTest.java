/*
 * Checks that web pages open where the app opens them. A discover card goes from home through the
 * discover screen, and a push goes through its notification's saved intent. Each ends with the URL
 * the WebView last loaded. Every screen that hosts a WebView must also route an <input type=file>
 * pick through an activity result back to the page. Server answers are set on AppHost.photoServer
 * before the screens are built.
 */
package com.meltavex.photo.android.webview;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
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
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        // One discovery card whose jump_url is the page under test. Its picture URL is a different
        // path, so loading the wrong one fails.
        AppHost.photoServer.addDiscovery("{\"type\":1,\"pic_url\":\"" + AppHost.photoServer.baseUrl()
                + "/photo/1.jpg\",\"jump_url\":\"" + page + "\",\"group_id\":0}");
        // This activity entry supplies the URL that home passes to the discover screen for its
        // first tab.
        AppHost.photoServer.addActivity(0, AppHost.photoServer.baseUrl() + "/h5/activity.html", "");
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        AppHost.waitFor(500);
        home.findViewById(R.id.discovery_iv).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        DiscoverViewPagerActivity discover = Robolectric.buildActivity(DiscoverViewPagerActivity.class, next).setup().get();
        // The first tab is the activity page that home was given.
        assertTrue(next.getStringExtra("url").startsWith("http"));
        assertEquals(next.getStringExtra("url"), shadowOf((WebView) discover.findViewById(R.id.webview)).getLastLoadedUrl());
        // Switching to the found tab loads the discovery list; the wait lets the card appear
        // before it is looked up.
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
        // An explicit broadcast to the push receiver starts the fetch of the push added above; the
        // wait covers the request and the posted notification.
        app.sendBroadcast(new Intent().setClass(app, GetPushReceiver.class));
        AppHost.waitFor(1500);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The content intent is rebuilt as the system would deliver it when the notification is
        // tapped.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, open).setup().get();
        assertEquals(page, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        // The page's title bar shows the notification's title.
        assertEquals(n.extras.getString(Notification.EXTRA_TITLE),
                ((TextView) web.findViewById(R.id.graduate_title_middle_text)).getText().toString());
    }

    @Test
    public void fileInputGetsThePickedFile() throws Exception {
        AppHost app = (AppHost) RuntimeEnvironment.getApplication();
        // The same intent, with title and url extras, is given to all three screens, so each is
        // tested on equal input.
        Intent open = new Intent().putExtra("title", "H5").putExtra("url", AppHost.photoServer.baseUrl() + "/h5/upload.html");
        // The page's <input type=file> on each screen that shows pages: the pick reaches the page.
        pick(Robolectric.buildActivity(CommonWebViewActivity.class, open).setup().get());
        pick(Robolectric.buildActivity(WebViewActivity.class, open).setup().get());
        pick(Robolectric.buildActivity(DiscoverViewPagerActivity.class, open).setup().get());
    }

    private static void pick(Activity screen) {
        WebView webView = (WebView) screen.findViewById(R.id.webview);
        // A one-slot array lets the anonymous callback store the URIs it receives for the test to
        // read.
        final Uri[][] got = new Uri[1][];
        // Calls the chooser hook the page would trigger. It must return true, which claims the
        // request, and start a picker for a result.
        boolean shown = shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                got[0] = value;
            }
        }, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        });
        assertTrue(shown);
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        assertFalse(screen.isFinishing());
        Uri file = Uri.parse("content://media/external/images/media/7");
        // Delivers the picked file as the picker's result. The screen must hand exactly that one
        // URI to the page's callback.
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[] {file}, got[0]);
    }
}
