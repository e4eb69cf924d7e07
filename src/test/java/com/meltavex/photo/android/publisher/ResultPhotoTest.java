/*
 * Runs the result screen end to end under Robolectric. A session key is first obtained through the
 * account call, and a solid JPEG is written and wrapped in a photo model with one stamp and a
 * rotation. The screen is then built from the intent that its own start method launches. The test
 * checks the shown bitmap, then waits for the stub photo server to record a new upload and reads
 * its form fields. Last, it clicks each share button and inspects the intent that button starts.
 * The session and the pending upload time are set before the screen starts, because the upload
 * checks depend on both.
 */
package com.meltavex.photo.android.publisher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.meltavex.photo.android.AppHost;
import com.meltavex.photo.android.R;
import com.meltavex.photo.android.photo.model.PhotoInfoModel;
import com.meltavex.photo.android.publisher.export.WatermarkUtil;
import com.meltavex.photo.android.publisher.photo.stamp.Stamp;
import com.meltavex.photo.android.thirdPart.share.ThirdShareActivity;
import com.meltavex.photo.android.utils.DeviceInfo;
import com.meltavex.photo.net.PhotoApi;
import com.meltavex.stub.photo.PhotoServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The result screen as the editor opens it after a save: the saved photo shown, the share buttons handing the photo
 * to the share screens, and the photo uploaded with its stamp and filter tags.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.class)
public class ResultPhotoTest {

    @Test
    public void savedPhotoIsShownSharedAndUploadedWithItsTags() throws Exception {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        // Signed in through the app's own third-party account call, as the sign-in screens make it.
        String session = PhotoApi.sessionKey;
        PhotoApi.createThirdPartyAccount(null, false, "result-user", 1, "token", 0, 0, "", app);
        // Polls at most 200 times, 100 ms apart, which is about 20 seconds, and stops as soon as
        // the key differs from the saved one.
        for (int i = 0; i < 200 && String.valueOf(session).equals(String.valueOf(PhotoApi.sessionKey)); i++) {
            AppHost.waitFor(100);
        }
        // Nothing in the app sets the pending upload time that the screen reads: set as a pending upload would.
        DeviceInfo.pendingUploadTime = System.currentTimeMillis();

        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "saved.jpg");
        // A single colour fills the whole 300x200 picture, so the shown bitmap's shape and centre
        // pixel can be checked whatever scaling the screen applies.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PhotoInfoModel model = new PhotoInfoModel(photo.getPath(), photo.getPath());
        Stamp stamp = new Stamp();
        stamp.id = "4242";
        stamp.name = "crown";
        model.stamps = new ArrayList<Stamp>();
        model.stamps.add(stamp);
        // The upload's filter_list field is later compared with WatermarkUtil.getFilterName(3),
        // which is this rotation value.
        model.rotation = 3;
        ArrayList<PhotoInfoModel> list = new ArrayList<PhotoInfoModel>();
        list.add(model);
        // The count is taken before the screen starts, so the new upload is the first photo past
        // this index even if AppHost.photoServer already holds photos.
        int photosBefore = AppHost.photoServer.photos().size();

        ResultPhotoActivity.start(app, list, 0, 1007);
        // Robolectric records a started activity instead of running it. The intent is therefore
        // fetched here and the screen built from it by hand.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ResultPhotoActivity result = Robolectric.buildActivity(ResultPhotoActivity.class, intent).setup().get();

        Bitmap shown = ((BitmapDrawable) ((ImageView) result.findViewById(R.id.result_photo)).getDrawable()).getBitmap();
        // Only the shape is checked because the bitmap may be scaled: width must equal height
        // times 300/200, within 1. For example, a 150-high bitmap must be 224 to 226 wide.
        assertEquals(300 * shown.getHeight() / 200, shown.getWidth(), 1);
        // The colours are compared as whole int values within 0x0a0a0a, not channel by channel.
        assertEquals(0xff3366cc, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2), 0x0a0a0a);

        // The upload happens off the test thread, so this waits up to 400 x 100 ms for the
        // server's photo count to grow.
        for (int i = 0; i < 400 && AppHost.photoServer.photos().size() == photosBefore; i++) {
            AppHost.waitFor(100);
        }
        PhotoServer.Photo uploaded = AppHost.photoServer.photos().get(photosBefore);
        assertTrue(uploaded.width > 0);
        // The chart_list value itself is the failure message, so a missing stamp id shows what was
        // sent.
        assertTrue(uploaded.fields.get("chart_list"), uploaded.fields.get("chart_list").contains("4242"));
        assertEquals(WatermarkUtil.getFilterName(3), uploaded.fields.get("filter_list"));

        // Each pair is a share button and the share_type the share screen must receive. Every
        // button must also pass the saved file's path as thumb_url.
        int[][] shares = { { R.id.gallery_weixin_share, 3 }, { R.id.gallery_wxpyq_share, 4 }, { R.id.gallery_QQZone_share, 2 } };
        for (int[] share : shares) {
            result.findViewById(share[0]).performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ThirdShareActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(share[1], next.getBundleExtra("bundle").getInt("share_type"));
            assertEquals(photo.getPath(), next.getBundleExtra("bundle").getString("thumb_url"));
        }
    }
}
