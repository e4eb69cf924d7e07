/*
 * Shared steps for the profile tests: each acts on a real view, waits a fixed time for the app's
 * async work, and builds whatever activity the app started from the intent Robolectric recorded.
 * follow consumes one recorded start from the application's shadow, so starts not read by an
 * earlier step decide what a later step builds. uploadPhotos posts straight to the test photo
 * server with the current PhotoApi.sessionKey.
 */
package com.meltavex.photo.android.profile;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.meltavex.photo.android.AppHost;
import com.meltavex.photo.android.R;
import com.meltavex.photo.android.ui.desktop.HomepageActivity;
import com.meltavex.photo.android.ui.desktop.HomepageTest;
import com.meltavex.photo.android.wxapi.WXEntryActivity;
import com.meltavex.photo.net.PhotoApi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a user does on the way to the profile, settings, discover and card jobs: the app started from its launcher,
 * taps on the app's own views, the activity each tap starts built from the app's own intent, and the WeChat client's
 * part of a sign-in (it hands the app an authorization code).
 */
public class UserSteps {

    /** The home screen, as the splash opens it. */
    public static HomepageActivity home() {
        return HomepageTest.openHome();
    }

    /** Taps the view and builds the activity the tap starts. */
    public static Activity tap(Activity from, int viewId) {
        tapView(from.findViewById(viewId));
        return follow(from);
    }

    public static void tapView(View v) {
        v.performClick();
        // The fixed wait gives the click's async work time before the next step reads its effects.
        AppHost.waitFor(200);
    }

    /** Builds the activity last started through the app's own intent. */
    public static Activity follow(Activity from) {
        // Reads a recorded start from the application's shadow, which takes it off the list of
        // started activities.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            // Resolves the started class by name and fails unless it is an Activity.
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs the activity through create, start and resume before it is returned.
            Activity a = Robolectric.buildActivity(cls, next).setup().get();
            AppHost.waitFor(300);
            return a;
        } catch (ClassNotFoundException e) {
            // An unknown class name fails the test rather than being passed on as a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /**
     * Signs in from a page with the third-party buttons (profile, cards) with WeChat: the WeChat client installed,
     * the tap sends it the request, and it answers the app's WXEntryActivity with the code of a user it knows.
     */
    public static void signInWithWeChat(Activity page, String openid, String nickname) {
        PackageInfo client = new PackageInfo();
        client.packageName = "com.tencent.mm";
        // Installing a package with the client's name lets the app see the WeChat client on the
        // device.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(client);
        // The nanoTime suffix makes every code unique, so repeated sign-ins never reuse one the
        // server already knows.
        String code = "code-" + openid + "-" + System.nanoTime();
        AppHost.photoServer.addWeixinUser(code, openid, nickname, "");
        tapView(page.findViewById(R.id.thrid_login_weixin));
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The tap must start an intent addressed to the client's package.
        assertEquals("com.tencent.mm", request.getPackage());
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra("wx_resp_type", 1).putExtra("wx_resp_errcode", 0).putExtra("wx_resp_code", code);
        // The client's answer is built straight into WXEntryActivity, as the client would deliver
        // it.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        // Waits for the app to trade the code with the server and finish the sign-in.
        AppHost.waitFor(2000);
    }

    /** Another client of the signed-in user puts photos on the server (the wall's data). */
    public static void uploadPhotos(int count) throws Exception {
        // The native graphics runtime set up on the main thread before the app's loader threads decode photos.
        android.graphics.BitmapFactory.decodeFile(java.io.File.createTempFile("wall", ".jpg").getPath());
        // Each round posts one photo and checks the server took it.
        for (int i = 0; i < count; i++) {
            HttpURLConnection c = (HttpURLConnection) new URL(AppHost.photoServer.baseUrl() + "/photos/uploadbin")
                    .openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
            // A multipart body with boundary "b": a session_key field, then a data part whose
            // bytes are the text "photo" plus the index.
            String body = "--b\r\nContent-Disposition: form-data; name=\"session_key\"\r\n\r\n" + PhotoApi.sessionKey
                    + "\r\n--b\r\nContent-Disposition: form-data; name=\"data\"; filename=\"p.jpg\"\r\n\r\nphoto" + i
                    + "\r\n--b--\r\n";
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // getResponseCode sends the request; each upload must answer 200.
            assertEquals(200, c.getResponseCode());
            // The response stream is closed so the connection is released before the next upload.
            c.getInputStream().close();
        }
    }
}
