package com.meltavex.photo.android.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.AppHost;
import com.meltavex.photo.android.photo.model.PhotoInfoModel;
import com.meltavex.photo.android.profile.ProfileFragment;
import com.meltavex.photo.android.publisher.export.StampManager;
import com.meltavex.photo.android.publisher.photo.stamp.Stamp;
import com.meltavex.photo.android.thirdPart.share.ThirdShareActivity;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.login.ShareReporter;
import com.meltavex.photo.android.utils.login.ShareResultCallback;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page's tcameraaction:// actions and tel:/sms: links, as the page's web client gets them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.class)
public class H5ActionTest {
    private final AppHost app = (AppHost) RuntimeEnvironment.getApplication();
    /**
     * Address of the stub's H5 activity page; every test opens the screen on it, and it is also
     * the cookie address and shareUrl used below.
     */
    private final String page = AppHost.photoServer.baseUrl() + "/h5/activity.html";

    private CommonWebViewActivity open() {
        // The screen takes its title and starting address from the title and url extras.
        Intent intent = new Intent(app, CommonWebViewActivity.class).putExtra("title", "H5").putExtra("url", page);
        return Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
    }

    /** What the page's web client does with a link the page loads. */
    private static boolean follow(CommonWebViewActivity web, String url) {
        WebView view = (WebView) web.findViewById(R.id.webview);
        // Calls the client as the WebView would for a navigation: true means the client handled
        // the link itself, false lets the view load it.
        WebViewClient client = shadowOf(view).getWebViewClient();
        return client.shouldOverrideUrlLoading(view, url);
    }

    private static WebView webView(Activity web) {
        return (WebView) web.findViewById(R.id.webview);
    }

    private static String enc(String s) throws Exception {
        // Encodes values that are themselves URLs so that their :, / and & do not break the action
        // link's own query.
        return URLEncoder.encode(s, "UTF-8");
    }

    private String photoFile(String name) throws Exception {
        // Writes a 40 by 30 solid red JPEG into the app's external files directory and returns its
        // absolute path, for upload calls that take a file path.
        File f = new File(app.getExternalFilesDir(null), name);
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getAbsolutePath();
    }

    /** A photo the server serves, uploaded as the app uploads one. */
    private String servedPhoto() throws Exception {
        final String[] url = new String[1];
        // Uploads through the app's own no-login call and keeps the img_large address from the
        // JSON reply, which is where the stub serves the photo.
        PhotoApi.uploadPhotoWithoutLogin(photoFile("served.jpg"), 1, 1, "served.jpg", 1, new ResponseListener() {
            @Override
            public void onResponse(HttpRequest req, JsonValue v) {
                url[0] = ((JsonObject) v).getString("img_large");
            }
        });
        // The listener answers asynchronously; a null address after the wait means no reply
        // arrived.
        AppHost.waitFor(800);
        assertNotNull(url[0]);
        return url[0];
    }

    private void signIn(String user) throws Exception {
        // Reports a sign-in for the given user as the app does, then requires that a default
        // account loads, which the download test needs to upload for that user.
        ShareReporter.report(app, user, "token-" + user, 1, 0, new ShareResultCallback() {
            public void onLoginStart() {
            }

            public void onLoginFinished(boolean success) {
            }
        });
        AppHost.waitFor(800);
        assertTrue(CommonUtils.loadDefaultAccount(app));
    }

    @Test
    public void sharePhotoOpensTheShareForThePlatform() throws Exception {
        CommonWebViewActivity web = open();
        String photo = AppHost.photoServer.baseUrl() + "/photo/1.jpg";
        // A complete share link with title, id, photo, platform, activity and shareUrl is claimed
        // by the client and starts the share screen.
        assertTrue(follow(web, "tcameraaction://sharephoto?title=" + enc("My photo") + "&id=1&photo=" + enc(photo)
                + "&platform=pyq&activity=summer&shareUrl=" + enc(page)));
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(ThirdShareActivity.class.getName(), share.getComponent().getClassName());
        // The pyq platform is checked through the share_type it leads to, and the photo through
        // thumb_url, both read from the bundle extra.
        assertEquals(4, share.getBundleExtra("bundle").getInt("share_type"));
        assertEquals(photo, share.getBundleExtra("bundle").getString("thumb_url"));
    }

    @Test
    public void downloadPhotoSavesItAndUploadsItForTheSignedInUser() throws Exception {
        String photo = servedPhoto();
        // Marks external storage mounted and reports 1000 total, free and available blocks for it,
        // so the download finds room to save.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        signIn("h5-download");
        CommonWebViewActivity web = open();
        int photos = AppHost.photoServer.photos().size();
        follow(web, "tcameraaction://downloadPhoto?picUrl=" + photo + "&id=77");
        AppHost.waitFor(2500);
        // The saved file's path is built from the same photo address and the id 77 that the link
        // carried.
        File saved = new File(ImageFileUtils.buildImagePath(photo, "77"));
        assertTrue(saved.length() > 0);
        // One new photo on the stub shows the saved photo was also uploaded for the signed-in
        // account.
        assertEquals(photos + 1, AppHost.photoServer.photos().size());
    }

    @Test
    public void uploadPhotoSendsThePickedPhotoAndRefreshesThePage() throws Exception {
        CommonWebViewActivity web = open();
        follow(web, "tcameraaction://uploadPhoto");
        // The action opens a picker for a result; the test answers that same intent with RESULT_OK
        // and one picked photo under photo_info_list, as the picker would.
        Intent gallery = shadowOf(web).getNextStartedActivityForResult().intent;
        ArrayList<PhotoInfoModel> picked = new ArrayList<PhotoInfoModel>();
        picked.add(new PhotoInfoModel("1", photoFile("picked.jpg")));
        int photos = AppHost.photoServer.photos().size();
        shadowOf(web).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("photo_info_list", picked));
        AppHost.waitFor(2000);
        assertEquals(photos + 1, AppHost.photoServer.photos().size());
        // The stub appends photos, so the new one sits at the old count's index; its id plus .jpg
        // is the file name the reloaded page must be given.
        String shown = AppHost.photoServer.photos().get(photos).id + ".jpg";
        // The page is loaded again, in a new web view, with the uploaded photo's address.
        assertTrue(shadowOf(web.webView).getLastLoadedUrl(), shadowOf(web.webView).getLastLoadedUrl().matches(".*[?&]photoUrl=http.*/photo/" + shown));
    }

    @Test
    public void downloadStickerFetchesTheGroupAndSavesItsStamps() throws Exception {
        String photo = servedPhoto();
        // A catalogue with category 51, group 5101 in it and chart 510101, whose tiny, main and
        // large addresses all point at the served photo, so the sticker download fetches real
        // image bytes.
        AppHost.photoServer.setCatalogue("{\"categories\":[{\"id\":51,\"category_name\":\"H5\"}],"
                + "\"groups\":[{\"id\":5101,\"group_name\":\"Summer\",\"category_id\":51,\"state\":0}],"
                + "\"charts\":[{\"id\":510101,\"group_id\":5101,\"chart_name\":\"sun\",\"state\":0,\"tiny_url\":\"" + photo
                + "\",\"main_url\":\"" + photo + "\",\"large_url\":\"" + photo + "\"}]}");
        CommonWebViewActivity web = open();
        follow(web, "tcameraaction://downloadSticker?group_id=5101&category_id=51&group_name=Summer");
        AppHost.waitFor(2500);
        // A Stamp with the chart's id and name is built only to compute where StampManager stores
        // that chart's file.
        Stamp stamp = new Stamp();
        stamp.id = "510101";
        stamp.name = "sun";
        assertTrue(new File(StampManager.stampFilePath(stamp)).length() > 0);
        // The action also starts the group screen for a result.
        assertNotNull(shadowOf(web).getNextStartedActivityForResult());
    }

    @Test
    public void clearCacheDropsThePageCookies() {
        CommonWebViewActivity web = open();
        // Sets a cookie for the page first, so the null below shows that clear_cache removed it.
        CookieManager.getInstance().setCookie(page, "seen=1");
        follow(web, "tcameraaction://clear_cache");
        AppHost.waitFor(100);
        assertNull(CookieManager.getInstance().getCookie(page));
    }

    @Test
    public void redirectToProfileHomeOpensTheProfile() {
        CommonWebViewActivity web = open();
        follow(web, "tcameraaction://redirect?page=profileHome");
        Intent next = shadowOf(app).getNextStartedActivity();
        // The redirect starts a host activity whose arg_fragment_class_name extra names
        // ProfileFragment.
        assertEquals(ProfileFragment.class.getName(), next.getStringExtra("arg_fragment_class_name"));
    }

    @Test
    public void telAndSmsLinksGoToTheDialerAndMessagesOrSayTheyCannot() {
        CommonWebViewActivity web = open();
        // With nothing registered to handle the dial intent, the client still claims the link but
        // only shows the intent_donot_support toast.
        assertTrue(follow(web, "tel:10086"));
        AppHost.waitFor(100);
        assertEquals(app.getString(R.string.intent_donot_support), ShadowToast.getTextOfLatestToast());
        // Registering a resolver for ACTION_DIAL on the same tel: address makes the intent
        // resolvable, so the second follow starts the dialer.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10086")),
                new android.content.pm.ResolveInfo());
        follow(web, "tel:10086");
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The sms: link is sent as ACTION_SENDTO on an smsto: address, so a resolver is registered
        // for that intent rather than for sms:.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:10086")),
                new android.content.pm.ResolveInfo());
        assertTrue(follow(web, "sms:10086"));
        assertEquals("smsto:10086", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void plainLinksLoadInThePageAndUnknownSchemesAreDropped() {
        CommonWebViewActivity web = open();
        String next = AppHost.photoServer.baseUrl() + "/h5/next.html?last_page=" + page;
        follow(web, next);
        // An http link on the stub is loaded into the same web view rather than handed to another
        // app.
        assertEquals(next, shadowOf(webView(web)).getLastLoadedUrl());
        assertTrue(follow(web, "market://details?id=x"));
        assertEquals(next, shadowOf(webView(web)).getLastLoadedUrl());
    }

    @Test
    public void actionsWithMissingOrUnknownDataDoNothingHarmful() throws Exception {
        CommonWebViewActivity web = open();
        // A share without its platform and fields opens no share.
        follow(web, "tcameraaction://sharephoto?title=x");
        assertNull(shadowOf(app).getNextStartedActivity());
        // A sticker group the server has no stamps for: the group screen still opens, nothing is saved.
        follow(web, "tcameraaction://downloadSticker?group_id=424242&category_id=1");
        AppHost.waitFor(1000);
        // The group screen opens even though the catalogue has no charts for group 424242.
        assertNotNull(shadowOf(web).getNextStartedActivityForResult());
        // A photo download without an account saves the photo and uploads nothing.
        String photo = servedPhoto();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        int photos = AppHost.photoServer.photos().size();
        follow(web, "tcameraaction://downloadPhoto?picUrl=" + photo + "&id=78");
        AppHost.waitFor(1500);
        // Same path rule as the signed-in download, with id 78 so it does not meet that test's
        // file.
        assertTrue(new File(ImageFileUtils.buildImagePath(photo, "78")).length() > 0);
        assertEquals(photos, AppHost.photoServer.photos().size());
    }
}
