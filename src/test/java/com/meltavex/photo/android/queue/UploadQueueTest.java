/*
 * Drives the photo upload service end to end under Robolectric. Helpers write small JPEG files,
 * build the service's start intent, read the queue's stored group rows and pump the main looper
 * while noting notification tickers. Each test signs a user in and counts the server's photos
 * before acting, then checks the new count, the tickers seen and what remains in the queue table.
 * The methods run in name order, so the z-prefixed test, which sets the session key to an expired
 * value, runs after the other two.
 */
package com.meltavex.photo.android.queue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.database.Cursor;
import android.os.Looper;

import com.meltavex.photo.android.AppHost;
import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.gallery.ImageCompressor;
import com.meltavex.photo.android.message.PushTest;
import com.meltavex.photo.android.photo.model.PhotoInfoModel;
import com.meltavex.photo.android.photo.upload.PicturesUploadService;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.DeviceInfo;
import com.meltavex.photo.net.PhotoApi;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The upload queue: the photos picked on the profile page go to PicturesUploadService as the profile's upload hands
 * them, into the queue as one group, to the server, with the queue's notifications.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UploadQueueTest {

    /**
     * Writes count JPEG files of 64x48 pixels into the app's external files directory and wraps
     * each in a PhotoInfoModel built with the file path for both constructor arguments.
     */
    static ArrayList<PhotoInfoModel> photos(Context app, int count) throws Exception {
        ArrayList<PhotoInfoModel> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // System.nanoTime() in the name keeps files from different calls apart, so one test's
            // pictures do not overwrite another's.
            File file = new File(app.getExternalFilesDir(null), "pick" + System.nanoTime() + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            // The red channel steps by 40 per photo (0 for the first, 40 for the second), so the
            // two pictures a test uploads have different pixels.
            bitmap.eraseColor(Color.rgb(40 * i, 120, 200));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            PhotoInfoModel photo = new PhotoInfoModel(file.getPath(), file.getPath());
            list.add(photo);
        }
        return list;
    }

    /**
     * Account extras go in first, then the picked photos under the "photoList" key, as the service
     * is started with from the profile's upload.
     */
    static Intent uploadIntent(Context app, ArrayList<PhotoInfoModel> list) {
        Intent i = new Intent(app, PicturesUploadService.class);
        CommonUtils.putAccountExtras(i);
        i.putParcelableArrayListExtra("photoList", list);
        return i;
    }

    static List<String> tickers(Context app) {
        List<String> out = new ArrayList<>();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            out.add(String.valueOf(n.tickerText));
        }
        return out;
    }

    /** The queue's stored groups, by their group id (the content provider's queue table). */
    static List<String> storedGroups(Context app) {
        List<String> out = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(QueueGroupTable.getInstance().getContentUri(),
                null, null, null, null)) {
            // A null cursor simply ends the loop, and the method then returns an empty list, the
            // same as an empty table.
            while (c != null && c.moveToNext()) {
                // Each row becomes "groupId:sendStatus:resendEnable", so a test can check the two
                // status columns with a suffix such as ":2:0".
                out.add(c.getLong(c.getColumnIndexOrThrow("groupId")) + ":" + c.getInt(c.getColumnIndexOrThrow("sendStatus"))
                        + ":" + c.getInt(c.getColumnIndexOrThrow("resendEnable")));
            }
        }
        return out;
    }

    /** Lets the queue work until a notification shows the text, and notes each queue notification's text. */
    static List<String> runQueue(Context app, String until) {
        List<String> seen = new ArrayList<>();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // At most 500 rounds of 20 ms looper time plus 10 ms real sleep, about 15 s of wall time;
        // it stops early once the wanted ticker is noted but returns normally if it never shows,
        // so callers must assert on the result.
        for (int i = 0; i < 500 && !seen.contains(until); i++) {
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                // The same notifications are read again every round, so each ticker is kept only
                // once, in first-seen order.
                if (!seen.contains(String.valueOf(n.tickerText))) {
                    seen.add(String.valueOf(n.tickerText));
                }
            }
            // Advancing the main looper's clock runs posted work; the real sleep then gives
            // background threads time to move on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of swallowing it, and the loop carries on.
                Thread.currentThread().interrupt();
            }
        }
        return seen;
    }

    @Test
    public void profileUploadSendsTheGroupWithNotifications() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PushTest.signIn(app, "queue-user");
        // The count is taken before the upload so the check holds however many photos earlier
        // tests left on the server.
        int before = AppHost.photoServer.photos().size();
        // create() followed by startCommand(0, 1) runs the service's start path with flags 0 and
        // start id 1.
        Robolectric.buildService(PicturesUploadService.class, uploadIntent(app, photos(app, 2))).create()
                .startCommand(0, 1);
        List<String> seen = runQueue(app, app.getString(R.string.queue_message_success, 2));
        // The success ticker can show before the server has recorded both photos, so the test
        // waits a little longer.
        AppHost.waitFor(1500);
        assertEquals(before + 2, AppHost.photoServer.photos().size());
        // Index before is the first photo this upload added; it must carry the signed-in user's
        // id.
        assertEquals(DeviceInfo.userId, AppHost.photoServer.photos().get(before).uid);
        assertTrue(seen.toString(), seen.contains(app.getString(R.string.queue_message_success, 2)));
        // sent: the group is out of the database and its notification gone
        assertEquals(new ArrayList<String>(), storedGroups(app));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // After a successful send the queue's notification is removed, so none remains at all.
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void storedGroupIsRestoredAndSentAtStart() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PushTest.signIn(app, "restart-user");
        int before = AppHost.photoServer.photos().size();
        // a group stored by the queue's add task and cut off while sending, as when the app was killed
        GroupRequestModel model = new GroupRequestModel(2, (int) DeviceInfo.userId, PhotoApi.sessionKey, "", "", 0);
        // The timestamp seeds each image's id and is then incremented, so the two images get
        // consecutive ids and the compressed files differ.
        long id = System.currentTimeMillis();
        for (PhotoInfoModel photo : photos(app, 2)) {
            String path = new ImageCompressor().compressAndSave(id, photo.photoId, true, true, true);
            model.addImage(id++, "p.jpg", path, 0, 0, "-1", null, null, photo.status, 1, 0, null, null, null);
        }
        // onCancel and setStatus(1) leave the group in the table while the in-memory queue stays
        // empty, as the next two asserts check.
        model.onCancel();
        model.setStatus(1);
        assertEquals(1, storedGroups(app).size());
        // With size2() at 0 the group can only come back to be sent through recover().
        assertEquals(0, RequestQueue.getInstance().size2());

        // the start's restore task: the group comes back from the database and is sent
        QueueTaskExecutor.getInstance().recover();
        runQueue(app, app.getString(R.string.queue_message_success, 2));
        AppHost.waitFor(1500);
        assertEquals(before + 2, AppHost.photoServer.photos().size());
        assertEquals(new ArrayList<String>(), storedGroups(app));
    }

    /** A session the server no longer knows: the group is dropped, kept as not resendable, and not sent again. */
    @Test
    public void zUploadRefusedByTheServerIsDropped() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PushTest.signIn(app, "expired-user");
        // Set after sign-in so the upload carries a session key the server refuses.
        PhotoApi.sessionKey = "expired";
        int before = AppHost.photoServer.photos().size();
        Robolectric.buildService(PicturesUploadService.class, uploadIntent(app, photos(app, 2))).create()
                .startCommand(0, 1);
        // Waits for the dropped ticker instead of the success one.
        List<String> seen = runQueue(app, app.getString(R.string.queue_message_droped, 2));
        assertTrue(seen.toString(), seen.contains(app.getString(R.string.queue_message_droped, 2)));
        List<String> stored = storedGroups(app);
        assertEquals(1, stored.size());
        // sendStatus 2 and resendEnable 0: the row stays in the table but is marked not to be
        // resent.
        assertTrue(stored.get(0), stored.get(0).endsWith(":2:0"));

        // the next queue pass leaves it
        PushTest.signIn(app, "expired-user");
        // A second pass over the stored groups after signing in again must leave the refused group
        // alone.
        QueueTaskExecutor.getInstance().recover();
        AppHost.waitFor(1500);
        // An unchanged server count shows the not-resendable group was not sent again.
        assertEquals(before, AppHost.photoServer.photos().size());
    }
}
