/*
 * Tests the viewer that opens a signed-in user's own photos from the profile photo wall, against
 * the stub photo server that AppHost holds. Each test signs in through the same report call the
 * app makes and uploads photos straight to the stub with a hand-built multipart POST. It then
 * reads the stub's photo list and method log to check what the app sent. The stub is shared by all
 * tests and keeps earlier photos and calls, so checks filter by session key or compare against
 * counts taken first. The account is logged out after every test so the next one starts signed
 * out.
 */
package com.meltavex.photo.android.ui.gallery;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.photo.android.AppHost;
import com.meltavex.photo.android.R;
import com.meltavex.photo.android.base.activity.TerminalActivity;
import com.meltavex.photo.android.callback.SyncCallback;
import com.meltavex.photo.android.dao.AccountDao;
import com.meltavex.photo.android.profile.ProfilePhotoWallView;
import com.meltavex.photo.android.ui.desktop.HomepageActivity;
import com.meltavex.photo.android.ui.desktop.HomepageTest;
import com.meltavex.photo.android.utils.login.ShareReporter;
import com.meltavex.photo.android.view.RenrenPullToRefreshListView;
import com.meltavex.photo.net.PhotoApi;
import com.meltavex.stub.photo.PhotoServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The own-photo viewer, from the profile's photo wall: large photos page by page, delete on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.class)
public class FeedGalleryTest {

    /** Signs in as a new QQ user, as the app reports a QQ sign-in, and uploads three photos as that user. */
    private static List<Long> signInWithPhotos() throws IOException {
        signIn();
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            upload(i);
        }
        // Only photos whose session_key field matches the current PhotoApi.sessionKey are counted,
        // because the shared stub also holds photos uploaded by earlier tests under other
        // accounts; exactly three must match.
        for (PhotoServer.Photo photo : AppHost.photoServer.photos()) {
            if (PhotoApi.sessionKey.equals(photo.fields.get("session_key"))) {
                ids.add(photo.id);
            }
        }
        assertEquals(3, ids.size());
        return ids;
    }

    /** Signs in as a new QQ user, as the app reports a QQ sign-in to its server. */
    public static void signIn() {
        // A one-element array lets the anonymous callback set a flag that the enclosing method
        // reads; a plain local would have to be final and could not change.
        final boolean[] done = new boolean[1];
        // The nanoTime suffix gives every call a new user name, so each sign-in is a fresh account
        // with no photos from earlier tests.
        ShareReporter.report(RuntimeEnvironment.getApplication(), "t12a-" + System.nanoTime(), "token", 1, 0,
                new SyncCallback() {
                    public void onStart() {
                    }

                    public void onData(long id, String rawSql, String params) {
                    }

                    public void onFinish() {
                        done[0] = true;
                    }
                });
        // Calls AppHost.waitFor(100) at most 200 times and stops as soon as onFinish sets the
        // flag; the assert below fails the test if it never does.
        for (int i = 0; i < 200 && !done[0]; i++) {
            AppHost.waitFor(100);
        }
        assertTrue(done[0]);
    }

    /** Signs out as the app does, so that later tests start signed out. */
    @After
    public void signOut() {
        new AccountDao().logout(RuntimeEnvironment.getApplication(), false);
    }

    private static void upload(int shade) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        // Gives each of the three uploads a distinct opaque grey: shade 0, 1 and 2 give
        // 0xff000000, 0xff404040 and 0xff808080.
        bitmap.eraseColor(0xff000000 | shade * 0x404040);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Uploads straight to the stub's /photos/uploadbin endpoint instead of through the app, so
        // the gallery is only exercised on the viewing side.
        HttpURLConnection post = (HttpURLConnection) new URL(AppHost.photoServer.baseUrl() + "/photos/uploadbin").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "multipart/form-data; boundary=t12a");
        try (OutputStream out = post.getOutputStream()) {
            // The body has two parts split by the boundary declared in the header: the session key
            // as a form field, then the JPEG bytes as a file named p.jpg; the closing --t12a--
            // after the data ends the body.
            out.write(("--t12a\r\nContent-Disposition: form-data; name=\"session_key\"\r\n\r\n" + PhotoApi.sessionKey
                    + "\r\n--t12a\r\nContent-Disposition: form-data; name=\"data\"; filename=\"p.jpg\"\r\n"
                    + "Content-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(jpeg.toByteArray());
            out.write("\r\n--t12a--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request, so a failed upload stops here rather than later in
        // the photo count.
        assertEquals(200, post.getResponseCode());
        post.getInputStream().close();
    }

    /** Home, profile, then a tap on the wall's photo at the position. */
    private static FeedGalleryActivity openFromTheWall(int position) {
        // Follows the same taps a user makes from home, so the gallery is launched with the extras
        // the wall builds, not ones made by the test.
        HomepageActivity home = HomepageTest.openHome();
        home.findViewById(R.id.profile_iv).performClick();
        TerminalActivity profile = (TerminalActivity) HomepageTest.openNext(TerminalActivity.class);
        // Gives the profile time to fetch and show its photo wall before the list is read.
        AppHost.waitFor(1500);
        ListView wall = ((RenrenPullToRefreshListView) profile.findViewById(R.id.profile_login_layout)).getRefreshableView();
        ProfilePhotoWallView row = null;
        // Builds each adapter row in turn and stops at the first one that contains
        // photo_list_item_layout.
        for (int i = 0; i < wall.getAdapter().getCount() && row == null; i++) {
            View v = wall.getAdapter().getView(i, null, wall);
            row = v.findViewById(R.id.photo_list_item_layout);
        }
        assertNotNull("no photo row on the wall", row);
        ((ViewGroup) row).getChildAt(position).performClick();
        FeedGalleryActivity gallery = (FeedGalleryActivity) HomepageTest.openNext(FeedGalleryActivity.class);
        // Gives the gallery time to load its first large photo before the caller checks it.
        AppHost.waitFor(1000);
        return gallery;
    }

    @Test
    public void wallPhotoOpensLargePagesAndDeleteRemovesItOnTheServer() throws Exception {
        List<Long> ids = signInWithPhotos();
        FeedGalleryActivity gallery = openFromTheWall(0);
        // All three uploaded photos become pages, and the tapped one has loaded by the time the
        // wait ends.
        assertEquals(3, gallery.pager.getAdapter().getCount());
        assertTrue(gallery.adapter.isCurrentLoaded());

        // Moving to index 1 makes the counter read 2/3, since the counter is one-based over the
        // three pages.
        gallery.pager.setCurrentItem(1);
        AppHost.waitFor(800);
        assertEquals("2/3", ((TextView) gallery.findViewById(R.id.textview_photo_number)).getText().toString());
        assertTrue(gallery.adapter.isCurrentLoaded());
        // Reads the server id behind page 1 before deleting, so it can be looked for on the server
        // afterwards.
        long shown = (Long) gallery.photographerData.pids.get(1);

        gallery.findViewById(R.id.photographer_delete_tv).performClick();
        // The delete tap only opens a confirmation; nothing is sent until its OK button is
        // clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.renren_dialog_ok_btn).performClick();
        AppHost.waitFor(1000);
        // Only this account's uploads are checked, because the stub still holds photos from other
        // tests.
        List<Long> left = new ArrayList<>();
        for (PhotoServer.Photo photo : AppHost.photoServer.photos()) {
            if (ids.contains(photo.id)) {
                left.add(photo.id);
            }
        }
        // Exactly one photo left the server, it was the one shown, and the pager dropped its page.
        assertEquals(2, left.size());
        assertTrue(!left.contains(shown));
        assertEquals(2, gallery.pager.getAdapter().getCount());
    }

    private static int deletes() {
        // Counts photos.delete entries in the stub's method log; the log keeps calls from earlier
        // tests, so tests compare against a count taken first.
        return Collections.frequency(AppHost.photoServer.methods(), "photos.delete");
    }

    @Test
    public void aRefusedDeleteKeepsThePhotoAndNoIdSendsNothing() {
        // Builds the gallery's data by hand with two pages at addresses no upload created: the
        // first has id Long.MAX_VALUE, which no upload has, and the second has id 0.
        GalleryData data = new GalleryData();
        data.urls.add(AppHost.photoServer.baseUrl() + "/none-1.jpg");
        data.pids.add(Long.MAX_VALUE);
        data.urls.add(AppHost.photoServer.baseUrl() + "/none-2.jpg");
        data.pids.add(0L);
        Bundle extras = new Bundle();
        // The activity reads the GalleryData under photographer and the starting page under
        // position, both inside the bundle passed as the data extra.
        extras.putSerializable("photographer", data);
        extras.putInt("position", 0);
        FeedGalleryActivity gallery = Robolectric.buildActivity(FeedGalleryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedGalleryActivity.class).putExtra("data", extras)).setup().get();
        AppHost.waitFor(500);
        int calls = deletes();

        // The server answers with an error: the photo stays, and the save refuses a photo that never loaded.
        gallery.deletePhoto();
        AppHost.waitFor(800);
        // Exactly one delete call reached the stub, yet the page count stays at 2 and the activity
        // keeps running.
        assertEquals(calls + 1, deletes());
        assertEquals(2, gallery.pager.getAdapter().getCount());
        assertTrue(!gallery.isFinishing());
        gallery.findViewById(R.id.photographer_save_tv).performClick();
        AppHost.waitFor(100);
        assertEquals("照片正在加载，请稍候重试", ShadowToast.getTextOfLatestToast());

        // A photo without a server id is not sent.
        gallery.pager.setCurrentItem(1);
        AppHost.waitFor(300);
        gallery.deletePhoto();
        AppHost.waitFor(500);
        // The count is still the baseline plus the one earlier call, so the page with id 0 was
        // stopped before any request.
        assertEquals(calls + 1, deletes());
        assertEquals(2, gallery.pager.getAdapter().getCount());
    }
}
