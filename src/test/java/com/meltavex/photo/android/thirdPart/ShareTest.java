/*
 * Exercises sharing from ThirdShareActivity, ShareResponseActivity and a web page's sharephoto
 * link to the WeChat, QQ and Weibo packages, each client installed only as a PackageInfo in
 * Robolectric's package manager. A client's part is played by reading the intents the app starts
 * and feeding answers back by hand: building WXEntryActivity with response extras, calling
 * receiveResult on the screen that asked, or sending a new intent to ShareResponseActivity. A
 * successful share is counted by the reward actions of type "3" that the AppHost photo server
 * records, compared before and after. signIn and servedPhoto first prepare an account and a photo
 * URL on that server where a test needs them.
 */
package com.meltavex.photo.android.thirdPart;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.AppHost;
import com.meltavex.photo.android.thirdPart.share.ThirdShareActivity;
import com.meltavex.photo.android.thirdPart.share.qq.QqAuth;
import com.meltavex.photo.android.thirdPart.share.weibo.ShareResponseActivity;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.DeviceInfo;
import com.meltavex.photo.android.utils.login.ShareReporter;
import com.meltavex.photo.android.utils.login.ShareResultCallback;
import com.meltavex.photo.android.webview.CommonWebViewActivity;
import com.meltavex.photo.android.wxapi.WXEntryActivity;
import com.meltavex.photo.net.HttpRequest;
import com.meltavex.photo.net.PhotoApi;
import com.meltavex.photo.net.ResponseListener;
import com.meltavex.photo.json.JsonObject;
import com.meltavex.photo.json.JsonValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing to WeChat (session, timeline), QQ and Weibo through their stand-in clients, with the callbacks and the
 * reward the app gives, and the third-party sign-in that a share without an account starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.class)
public class ShareTest {
    /**
     * Package names the app looks for; install registers them with a chosen version code.
     */
    private static final String WECHAT = "com.tencent.mm", QQ = "com.tencent.mobileqq", WEIBO = "com.sina.weibo";
    private final AppHost app = (AppHost) RuntimeEnvironment.getApplication();

    private void install(String pkg, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        // Only the package name and version code are set; none of the client's code runs.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private String servedPhoto() throws Exception {
        // Written to the app's external files dir as a 40x30 blue JPEG, then uploaded, so shares
        // use a URL the server serves.
        File f = new File(app.getExternalFilesDir(null), "share.jpg");
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A one-element array, so the anonymous listener can set the value the method returns.
        final String[] url = new String[1];
        // The upload needs no account; the listener takes "img_large" from the JSON answer, and
        // until waits for it, failing after five seconds.
        PhotoApi.uploadPhotoWithoutLogin(f.getAbsolutePath(), 1, 1, "share.jpg", 1, new ResponseListener() {
            @Override
            public void onResponse(HttpRequest req, JsonValue v) {
                url[0] = ((JsonObject) v).getString("img_large");
            }
        });
        until(() -> url[0] != null);
        return url[0];
    }

    private void signIn(String user) throws Exception {
        // The token is built from the user name; both callbacks are empty, and until waits for
        // loadDefaultAccount to report a saved account instead.
        ShareReporter.report(app, user, "token-" + user, 1, 0, new ShareResultCallback() {
            public void onLoginStart() {
            }

            public void onLoginFinished(boolean success) {
            }
        });
        until(() -> CommonUtils.loadDefaultAccount(app));
    }

    /** Lets the app run until the condition holds, at most five seconds. */
    static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            // The condition is checked before each 50 ms wait, so one already true returns at
            // once; after five seconds the next check fails with "timed out".
            assertTrue("timed out", System.currentTimeMillis() < end);
            AppHost.waitFor(50);
        }
    }

    private ThirdShareActivity share(int type, String photo) {
        // The first argument picks the platform: 2 is QQ, 3 the WeChat session and 4 the timeline,
        // as the tests below use them.
        ThirdShareActivity.startShare(app, type, 1, false, photo, "title", "", "");
        // Again only recorded; the activity is built from the intent by hand.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ThirdShareActivity.class, intent).setup().get();
    }

    /** The next request the app handed to a client app, or null. */
    private Intent requestTo(String pkg) {
        long end = System.currentTimeMillis() + 3000;
        do {
            Intent next;
            // Drains every recorded start and discards those for other packages, so such starts
            // are lost to later reads; after three seconds of polling it returns null.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (pkg.equals(next.getPackage())) {
                    return next;
                }
            }
            AppHost.waitFor(50);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** The WeChat client's answer, as it starts the app's callback activity. */
    private WXEntryActivity wechatAnswers(int type, int errCode, String code) {
        // Type 1 answers a sign-in request and 2 a share, as the tests use them; error code 0 is
        // success and code is the sign-in code the server exchanges.
        Intent answer = new Intent(app, WXEntryActivity.class).putExtra("wx_resp_type", type)
                .putExtra("wx_resp_errcode", errCode).putExtra("wx_resp_code", code);
        return Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
    }

    private int rewards() {
        int n = 0;
        for (Map<String, String> action : AppHost.photoServer.actions()) {
            // Only actions of type "3" count; tests compare the count before and after an answer
            // rather than its absolute value.
            if ("3".equals(action.get("type"))) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void wechatSessionShareSignsInFirstThenSharesAndRewards() throws Exception {
        String photo = servedPhoto();
        install(WECHAT, 0x21020001);
        // The server will accept "wx-code-1" and return this user with its head image URL.
        AppHost.photoServer.addWeixinUser("wx-code-1", "openid-1", "Wei Xin", "http://head/1.png");
        ThirdShareActivity shareActivity = share(3, photo);
        // With no account, the first request to WeChat is type 1, a sign-in, not the share.
        assertEquals(1, requestTo(WECHAT).getIntExtra("type", 0));

        wechatAnswers(1, 0, "wx-code-1");
        Intent sent = requestTo(WECHAT);
        assertTrue(CommonUtils.loadDefaultAccount(app));
        assertEquals("http://head/1.png", DeviceInfo.headUrl);
        // After the sign-in answer comes the share itself, type 2 on scene 0, and
        // ThirdShareActivity has already finished.
        assertEquals(2, sent.getIntExtra("type", 0));
        assertEquals(0, sent.getIntExtra("scene", -1));
        assertTrue(shareActivity.isFinishing());

        int rewards = rewards();
        // The share's success answer; the reward is recorded later, hence the wait for the count
        // to rise by one.
        WXEntryActivity done = wechatAnswers(2, 0, null);
        until(() -> rewards() == rewards + 1);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(rewards + 1, rewards());
        assertTrue(done.isFinishing());
    }

    @Test
    public void wechatTimelineShareGoesToTheTimelineOnClientsThatHaveIt() throws Exception {
        String photo = servedPhoto();
        signIn("timeline");
        install(WECHAT, 0x21020002);
        // With the higher version code the share goes to scene 1; with the lower one below, to
        // scene 0, as a session share does.
        share(4, photo);
        assertEquals(1, requestTo(WECHAT).getIntExtra("scene", -1));

        install(WECHAT, 0x21020001);
        share(4, photo);
        assertEquals(0, requestTo(WECHAT).getIntExtra("scene", -1));
    }

    @Test
    public void qqShareGoesToTheQqClientAndItsAnswerRewards() throws Exception {
        String photo = servedPhoto();
        signIn("qq-share");
        install(QQ, 1);
        ThirdShareActivity shareActivity = share(2, photo);
        AppHost.waitFor(200);
        // The QQ request is started for a result from ThirdShareActivity itself, so its answer
        // goes back through receiveResult on that screen.
        Intent asked = shadowOf(shareActivity).getNextStartedActivityForResult().intent;
        assertEquals(QQ, asked.getPackage());
        // The photo reaches QQ as the first entry of the "imageUrl" list.
        assertEquals(photo, asked.getStringArrayListExtra("imageUrl").get(0));
        int rewards = rewards();
        // A JSON response with ret 0 is taken as success.
        shadowOf(shareActivity).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("key_response", "{\"ret\":0}"));
        until(() -> rewards() == rewards + 1);
        assertEquals(app.getString(R.string.share_to_third_succes), ShadowToast.getTextOfLatestToast());
        assertEquals(rewards + 1, rewards());
        assertTrue(shareActivity.isFinishing());
    }

    /** A screen that keeps the requests it starts for a result, as the answer comes back to the screen that asked. */
    public static class AskingActivity extends Activity {
        /**
         * Records every intent passed to startActivityForResult, still passing it on so
         * Robolectric records the start too.
         */
        final List<Intent> asked = new ArrayList<>();

        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            asked.add(intent);
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Test
    public void qqSignInAskedFromALaterScreenStartsFromThatScreen() {
        install(QQ, 1);
        ActivityController<AskingActivity> first = Robolectric.buildActivity(AskingActivity.class).setup();
        // Asks from the first screen, which is then paused, stopped and destroyed before a second
        // screen asks again.
        QqAuth.getInstance(first.get()).login();
        first.pause().stop().destroy();
        AskingActivity second = Robolectric.buildActivity(AskingActivity.class).setup().get();
        QqAuth.getInstance(second).login();
        // The first screen got exactly one request, so the second login did not go through it; the
        // second screen's first request went to QQ.
        assertEquals(1, first.get().asked.size());
        assertEquals(QQ, second.asked.get(0).getPackage());
    }

    @Test
    public void weiboShareFromAPageGoesToTheWeiboClientAndItsAnswerRewards() throws Exception {
        String photo = servedPhoto();
        signIn("weibo-share");
        install(WEIBO, 1);
        String page = AppHost.photoServer.baseUrl() + "/h5/weibo.html";
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class,
                new Intent(app, CommonWebViewActivity.class).putExtra("url", page)).setup().get();
        android.webkit.WebView view = (android.webkit.WebView) web.findViewById(R.id.webview);
        // The web view client's URL hook is called directly with a sharephoto link carrying title,
        // photo URL, platform "wb" and the page as shareUrl.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tcameraaction://sharephoto?title=Sun&id=1&photo="
                + photo + "&platform=wb&activity=a&shareUrl=" + page);
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareResponseActivity.class.getName(), start.getComponent().getClassName());
        ActivityController<ShareResponseActivity> sharing = Robolectric.buildActivity(ShareResponseActivity.class, start).setup();
        Intent asked = requestTo(WEIBO);
        // The Weibo request's text begins with the link's title.
        assertTrue(asked.getStringExtra("text").startsWith("Sun"));
        int rewards = rewards();
        // The Weibo answer arrives as a new intent to the running ShareResponseActivity; error
        // code 0 is success.
        sharing.newIntent(new Intent().putExtra("weibo_resp_errcode", 0));
        until(() -> rewards() == rewards + 1);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(rewards + 1, rewards());
    }

    @Test
    public void weiboShareWithoutAnAccountSignsInThroughWeiboFirst() throws Exception {
        install(WEIBO, 1);
        String page = AppHost.photoServer.baseUrl() + "/h5/weibo-sign-in.html";
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class,
                new Intent(app, CommonWebViewActivity.class).putExtra("url", page)).setup().get();
        android.webkit.WebView view = (android.webkit.WebView) web.findViewById(R.id.webview);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tcameraaction://sharephoto?title=Sun&id=1&photo="
                + "http://x/1.jpg&platform=wb&activity=a&shareUrl=" + page);
        // Without an account the share first asks Weibo to sign in, started for a result from the
        // web screen.
        Intent asked = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(WEIBO, asked.getPackage());
        // uid, token and expiry as a client returns them; the app saves an account from them.
        shadowOf(web).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("uid", "5550001")
                .putExtra("access_token", "weibo-token").putExtra("expires_in", "3600"));
        until(() -> CommonUtils.loadDefaultAccount(app));
        assertTrue(CommonUtils.loadDefaultAccount(app));
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareResponseActivity.class.getName(), start.getComponent().getClassName());
        // Once signed in, the share goes on: ShareResponseActivity starts with the link's photo
        // URL as thumb_url in its "bundle" extra.
        assertEquals("http://x/1.jpg", start.getBundleExtra("bundle").getString("thumb_url"));
    }

    @Test
    public void sharesStopWithoutTheClientOrTheSignInAndWeiboRetriesAFailure() throws Exception {
        // No WeChat or QQ client: a toast and the share closes.
        ThirdShareActivity noWechat = share(3, "http://x/1.jpg");
        // No account is signed in here either; the missing client is what ends this share.
        assertEquals(app.getString(R.string.no_install_wechat_client), ShadowToast.getTextOfLatestToast());
        assertTrue(noWechat.isFinishing());
        signIn("rules");
        // QQ is tried after signing in, so the missing client, not a missing account, ends it.
        ThirdShareActivity noQq = share(2, "http://x/1.jpg");
        assertEquals(app.getString(R.string.share_no_install_qq), ShadowToast.getTextOfLatestToast());
        assertTrue(noQq.isFinishing());

        // A Weibo failure is sent again, counted, until the sixth: then a toast.
        ShareResponseActivity.startShare(app, "http://x/1.jpg", "d", "t");
        ActivityController<ShareResponseActivity> sharing = Robolectric.buildActivity(ShareResponseActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // Error code 2 is a failure; after the 700 ms wait a new start of ShareResponseActivity is
        // recorded with share_count 1.
        sharing.newIntent(new Intent().putExtra("weibo_resp_errcode", 2));
        AppHost.waitFor(700);
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(1, again.getBundleExtra("bundle").getInt("share_count"));
        // Raises the count in that same intent to 6, so the next failure ends with the toast and
        // no new start.
        again.getBundleExtra("bundle").putInt("share_count", 6);
        Robolectric.buildActivity(ShareResponseActivity.class, again).setup()
                .newIntent(new Intent().putExtra("weibo_resp_errcode", 2));
        AppHost.waitFor(700);
        assertEquals("分享失败, 请稍后重试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void wechatSignInCancelledOrRefusedSavesNoAccountAndSharesNothing() throws Exception {
        install(WECHAT, 0x21020001);
        ThirdShareActivity cancelled = share(3, "http://x/1.jpg");
        requestTo(WECHAT);
        // Error code -2 is read as a cancelled sign-in.
        wechatAnswers(1, -2, null);
        assertEquals(app.getString(R.string.login_cancel), ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());

        // A code the sign-in server does not know.
        share(3, "http://x/1.jpg");
        requestTo(WECHAT);
        // A code the server has no user for; after 1.5 seconds no account exists and requestTo
        // finds no share request within its three seconds.
        wechatAnswers(1, 0, "unknown-code");
        AppHost.waitFor(1500);
        assertFalse(CommonUtils.loadDefaultAccount(app));
        assertNull(requestTo(WECHAT));
    }

    @Test
    public void aWechatShareThatFailsClosesItsAnswerScreen() {
        // A share answer with error -3, with no share begun before, still gets a toast and closes.
        WXEntryActivity failed = wechatAnswers(2, -3, null);
        assertEquals("操作未成功", ShadowToast.getTextOfLatestToast());
        assertTrue(failed.isFinishing());
    }

    @Test
    public void qqShareWithoutAnAccountAsksQqSignInAndStopsWhenItFails() {
        install(QQ, 1);
        ThirdShareActivity shareActivity = share(2, "http://x/1.jpg");
        // No answer is fed back here; within 500 ms the share ends with a toast and
        // ThirdShareActivity finishing.
        AppHost.waitFor(500);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertTrue(shareActivity.isFinishing());
    }
}
