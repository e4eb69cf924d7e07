/*
 * Robolectric tests that drive the gallery picker over a MediaRows media store filled anew before
 * each test with three photos, plus one video in some tests. They also drive the crop screen. Each
 * test opens the picker either from the home screen or from a bundle built by
 * PhotoPublishLauncher. It waits, taps grid positions, then checks the started intents, result
 * codes, toasts and the picker's photoInfoList. Grid positions follow datetaken from newest to
 * oldest, so tall.jpg at 3000 is position 0, square.jpg at 2000 is 1, and wide.jpg at 1000 is 2.
 */
package com.meltavex.photo.android.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.photo.android.AppHost;
import com.meltavex.photo.android.R;
import com.meltavex.photo.android.photo.model.PhotoInfoModel;
import com.meltavex.photo.android.publisher.camera.CameraManager;
import com.meltavex.photo.android.publisher.photo.PhotoEditActivity;
import com.meltavex.photo.android.publisher.photo.PhotoPublishLauncher;
import com.meltavex.photo.android.publisher.photo.PhotoSelectionListener;
import com.meltavex.photo.android.ui.crop.CropImageActivity;
import com.meltavex.photo.android.ui.desktop.HomepageActivity;
import com.meltavex.photo.android.ui.desktop.HomepageTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gallery picker over the device's media store, from the home screen; the crop screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.class)
public class GalleryTest {
    /**
     * All test images are written under this folder on the emulated external storage.
     */
    private final File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM/t12a");
    /**
     * Paths as the picker reports them in photoId, used to check which photo came back.
     */
    private String newest, wide;
    private MediaRows media;

    @Before
    public void putPhotosOnTheDevice() throws Exception {
        // Each test gets a freshly created provider before its rows are added.
        media = MediaRows.install();
        wide = new File(dcim, "wide.jpg").getPath();
        // Camera album, bucket "101", landscape 400x300, the oldest photo.
        media.addImage(dcim, "wide.jpg", 400, 300, "101", "Camera", 1000L);
        newest = new File(dcim, "tall.jpg").getPath();
        media.addImage(dcim, "tall.jpg", 300, 400, "101", "Camera", 3000L);
        // Shots album, bucket "202", the only photo outside Camera.
        media.addImage(dcim, "square.jpg", 300, 300, "202", "Shots", 2000L);
        // Registers 50000 free blocks so the picker's space check passes; a later test lowers this
        // to 100 to make it fail.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
    }

    private static GalleryActivity openGallery() {
        // Waits 1500 ms before returning, because the tests read grid counts straight away.
        GalleryActivity gallery = (GalleryActivity) HomepageTest.openNext(GalleryActivity.class);
        AppHost.waitFor(1500);
        return gallery;
    }

    private static void tap(GalleryActivity gallery, int position) {
        GridView grid = gallery.findViewById(R.id.gallery_image_grid);
        // The view, position and id given are what an item click listener receives; the id is
        // simply the position.
        grid.performItemClick(grid.getChildAt(position), position, position);
        AppHost.waitFor(200);
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<PhotoInfoModel> photos(Intent data) {
        // Reads the list the picker or editor stores under the "photo_info_list" extra.
        return data.getParcelableArrayListExtra("photo_info_list");
    }

    @Test
    public void homePhotoEntryPicksOnePhotoForTheEditor() {
        HomepageActivity home = HomepageTest.openHome();
        // Grid entry 0 of the home screen is the single-photo entry that opens the gallery.
        HomepageTest.tapGrid(home, 0);
        GalleryActivity gallery = openGallery();
        GridView grid = gallery.findViewById(R.id.gallery_image_grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // All three photos, since no album is chosen yet.
        assertEquals(3, grid.getAdapter().getCount());

        tap(gallery, 0);
        Intent edit = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PhotoEditActivity.class.getName(), edit.getComponent().getClassName());
        // Position 0 is tall.jpg, the newest, and its 300x400 size reaches the editor unchanged.
        assertEquals(newest, photos(edit).get(0).photoId);
        assertEquals(300, photos(edit).get(0).width);
        assertEquals(400, photos(edit).get(0).height);
    }

    @Test
    public void albumsAreListedAndSeveralPhotosChosenPreviewedAndReturned() {
        HomepageActivity home = HomepageTest.openHome();
        List<ArrayList> chosen = new ArrayList<>();
        Bundle upload = new Bundle();
        // A limit of 30 and a caller code of 26 are put in the bundle that startPhotoTask passes
        // on.
        upload.putInt("max_count", 30);
        upload.putInt("upload_from", 26);
        home.startPhotoTask(new PhotoSelectionListener() {
            @Override
            public void onSelectionMade(ArrayList photoList) {
                // Records each selection so the test can check that exactly one arrives.
                chosen.add(photoList);
            }

            @Override
            public void onSelectionCancelled() {
            }
        }, upload, 30, 0);
        GalleryActivity gallery = openGallery();

        // The album list: "all" with every photo, then each album of the media store.
        gallery.findViewById(R.id.title_middle_tv).performClick();
        ListView albums = gallery.findViewById(R.id.gallery_pictures_floder_list);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.gallery_pictures_floder_layout).getVisibility());
        // Three rows: the combined row first, then Camera and Shots.
        assertEquals(3, albums.getAdapter().getCount());
        View camera = albums.getAdapter().getView(1, null, albums);
        assertEquals("Camera", ((TextView) camera.findViewById(R.id.album_name_tv)).getText().toString());
        // Camera holds wide.jpg and tall.jpg, so its count shows 2, and the combined row shows 3.
        assertEquals("(2张)", ((TextView) camera.findViewById(R.id.photo_count_tv)).getText().toString());
        View all = albums.getAdapter().getView(0, null, albums);
        assertEquals("(3张)", ((TextView) all.findViewById(R.id.photo_count_tv)).getText().toString());

        // One album chosen: only its photos are shown.
        camera.performClick();
        AppHost.waitFor(1000);
        GridView grid = gallery.findViewById(R.id.gallery_image_grid);
        // Only the two Camera photos remain after choosing that album.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Camera", ((TextView) gallery.findViewById(R.id.title_middle_tv)).getText().toString());

        // Two photos chosen; the preview opens the editor on them.
        tap(gallery, 0);
        tap(gallery, 1);
        gallery.findViewById(R.id.gallery_preview_iv).performClick();
        ShadowActivity.IntentForResult preview = shadowOf(gallery).getNextStartedActivityForResult();
        // The preview goes to the editor with request code 151, carrying both chosen photos.
        assertEquals(151, preview.requestCode);
        assertEquals(PhotoEditActivity.class.getName(), preview.intent.getComponent().getClassName());
        assertEquals(2, photos(preview.intent).size());

        // Done: the chosen photos go back to the screen that asked for them.
        gallery.findViewById(R.id.gallery_btn_preview_done).performClick();
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        Intent result = shadowOf(gallery).getResultIntent();
        // The result keeps the order of the taps: tall first, then wide.
        assertEquals(newest, photos(result).get(0).photoId);
        assertEquals(wide, photos(result).get(1).photoId);
        // Passing the result back to home is what reaches the PhotoSelectionListener; the picker
        // does not call it directly.
        shadowOf(home).receiveResult(gallery.getIntent(), Activity.RESULT_OK, result);
        assertEquals(1, chosen.size());
        assertEquals(2, chosen.get(0).size());
    }

    @Test
    public void cropScreenCropsToTheChosenFrame() {
        HomepageActivity home = HomepageTest.openHome();
        ArrayList<PhotoInfoModel> list = new ArrayList<>();
        // A list with one entry whose id is "-1" and whose path is wide.jpg.
        list.add(new PhotoInfoModel("-1", wide));
        PhotoPublishLauncher.openCropper(home, list);
        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        ActivityController<CropImageActivity> controller = Robolectric.buildActivity(CropImageActivity.class, crop).setup();
        // Window focus is given before the commit click, as a shown window would have it.
        controller.windowFocusChanged(true);
        CropImageActivity cropper = controller.get();
        cropper.findViewById(R.id.crop_commit).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Uri out = shadowOf(cropper).getResultIntent().getParcelableExtra("extra_image_uri");
        assertNotNull(out);
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Reads only the output's bounds, without decoding pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(out.getPath(), size);
        // A landscape photo is cut to a 640 px wide output, square as the circle frame.
        assertEquals(640, size.outWidth);
        assertEquals(640, size.outHeight);

        // Free ratio: a portrait photo comes out 480 wide, in the 3:4 frame (the frame keeps its stroke inside).
        CropImageActivity.startCropActivity(home, Uri.fromFile(new File(newest)), false, false, 105);
        controller = Robolectric.buildActivity(CropImageActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        controller.windowFocusChanged(true);
        controller.get().findViewById(R.id.crop_commit).performClick();
        BitmapFactory.decodeFile(((Uri) shadowOf(controller.get()).getResultIntent().getParcelableExtra("extra_image_uri"))
                .getPath(), size);
        assertEquals(480, size.outWidth);
        // The height-to-width ratio is checked within 0.01, so a 480-wide output must be about 640
        // high.
        assertEquals(4f / 3, (float) size.outHeight / size.outWidth, 0.01f);
    }

    /** The picker as the publisher's launcher opens it: up to maxCount photos, the flag bits given. */
    private static GalleryActivity openPicker(int maxCount, int flags) {
        // buildGalleryBundle gives the limit and flag bits; the request code is added on top.
        Bundle args = PhotoPublishLauncher.buildGalleryBundle(maxCount, flags);
        args.putInt("request_code", 10011);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class).putExtras(args)).setup().get();
        AppHost.waitFor(1500);
        return gallery;
    }

    @Test
    public void selectionStopsAtTheMaximumAndDropsDeletedFilesAndNeedsStorage() {
        // Limit of 2 with no flag bits.
        GalleryActivity gallery = openPicker(2, 0);
        tap(gallery, 0);
        tap(gallery, 1);
        // A third choice is refused with the limit toast, and the list stays at two.
        tap(gallery, 2);
        assertEquals("最多只能选择2张照片", ShadowToast.getTextOfLatestToast());
        assertEquals(2, gallery.photoInfoList.size());

        // A chosen photo deleted meanwhile is dropped, and nothing is returned yet.
        assertTrue(new File(newest).delete());
        gallery.findViewById(R.id.gallery_btn_preview_done).performClick();
        AppHost.waitFor(100);
        assertEquals("抱歉，您选择的照片已被删除请重新选择", ShadowToast.getTextOfLatestToast());
        // Only wide.jpg is left, and the picker stays open so the user can choose again.
        assertEquals(1, gallery.photoInfoList.size());
        assertTrue(!gallery.isFinishing());

        // Without room to work in, the picker closes with no result.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100, 100);
        gallery.findViewById(R.id.gallery_btn_preview_done).performClick();
        AppHost.waitFor(100);
        assertEquals(gallery.getString(R.string.gallery_space_error), ShadowToast.getTextOfLatestToast());
        assertTrue(gallery.isFinishing());
        // The picker closes without a result on the space failure.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gallery).getResultCode());
    }

    @Test
    public void aPhotoTheEditorCannotTakeKeepsThePickerOpenAndAnEmptyStoreShowsTheTip() throws Exception {
        // A 40x400 strip with datetaken 9000 is the newest row, so it sits at position 0.
        MediaRows.install().addImage(dcim, "strip.jpg", 40, 400, "303", "Strips", 9000L);
        // Limit of 1 with flag bit 1, for a photo going straight to the editor.
        GalleryActivity gallery = openPicker(1, 1);
        tap(gallery, 0);
        assertEquals("您选择的照片不合规范", ShadowToast.getTextOfLatestToast());
        assertTrue(!gallery.isFinishing());
        // The rejected photo starts no editor.
        assertEquals(null, shadowOf(gallery).getNextStartedActivity());

        // A provider with no rows makes the picker show its empty tip instead of the grid.
        MediaRows.install();
        GalleryActivity empty = openPicker(1, 0);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.gallery_nopic_container).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.gallery_image_grid).getVisibility());
    }

    @Test
    public void anH5CallerTakesTheCameraSaveOfThisAppAlone() {
        Bundle args = PhotoPublishLauncher.buildGalleryBundle(1, 0);
        // The extra key is spelled "form_h5" as the picker reads it.
        args.putBoolean("form_h5", true);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class).putExtras(args)).setup().get();
        AppHost.waitFor(1500);
        // The receivers for the camera's save and the video preview are not open to other apps.
        int flags = -1, previewFlags = -1;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction(CameraManager.photoSaveAction)) {
                flags = w.flags;
            }
            if (w.getIntentFilter().hasAction("GalleryActivity.action_video_preview_send")) {
                previewFlags = w.flags;
            }
        }
        assertTrue((flags & Context.RECEIVER_NOT_EXPORTED) != 0);
        assertTrue((previewFlags & Context.RECEIVER_NOT_EXPORTED) != 0);

        // The camera's own save, as it sends it, still goes back to the page.
        ArrayList<PhotoInfoModel> saved = new ArrayList<>();
        saved.add(new PhotoInfoModel("-1", wide));
        // Sends the broadcast the same way the camera does: the result flag set true and one saved
        // photo.
        gallery.sendBroadcast(new Intent(CameraManager.photoSaveAction)
                .putExtra(CameraManager.resultExtra, true).putExtra(CameraManager.photoInfoListExtra, saved));
        AppHost.waitFor(200);
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertEquals(wide, photos(shadowOf(gallery).getResultIntent()).get(0).photoId);
    }

    /** The gallery in filter mode 1 (photos and videos), with a video newer than every photo. */
    private GalleryActivity openWithAVideo() throws Exception {
        // The video's datetaken of 4000 beats every photo, so it becomes grid position 0; it sits
        // in its own Movies bucket "404".
        media.addVideo(new File(dcim, "movies"), "clip.mp4", 20 * 1024, "404", "Movies", 4000L);
        Bundle args = PhotoPublishLauncher.buildGalleryBundle(9, 0);
        // Filter mode 1 lists videos along with the photos.
        args.putInt("gallery_filter_mode", 1);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class).putExtras(args)).setup().get();
        AppHost.waitFor(1500);
        return gallery;
    }

    @Test
    public void withVideosTheAlbumListHasTheVideoRowAndEveryAlbum() throws Exception {
        GalleryActivity gallery = openWithAVideo();

        gallery.findViewById(R.id.title_middle_tv).performClick();
        ListView albums = gallery.findViewById(R.id.gallery_pictures_floder_list);
        // "All", the video row, then the three albums of the store.
        assertEquals(5, albums.getAdapter().getCount());
        List<String> names = new ArrayList<>();
        // Collects each row's label in adapter order so the whole order can be compared.
        for (int i = 0; i < albums.getAdapter().getCount(); i++) {
            names.add(((TextView) albums.getAdapter().getView(i, null, albums).findViewById(R.id.album_name_tv)).getText().toString());
        }
        assertEquals(Arrays.asList("全部", "video", "Camera", "Shots", "Movies"), names);
        // The adapter's items are AlbumItem objects, and the last one is the store's Movies
        // bucket.
        assertEquals("Movies", ((AlbumItem) albums.getAdapter().getItem(4)).albumName);
        // The first album can be chosen: only its photos are shown.
        albums.getAdapter().getView(2, null, albums).performClick();
        AppHost.waitFor(1000);
        assertEquals("Camera", ((TextView) gallery.findViewById(R.id.title_middle_tv)).getText().toString());
        assertEquals(2, ((GridView) gallery.findViewById(R.id.gallery_image_grid)).getAdapter().getCount());
    }

    @Test
    public void doneOnAVideoLeavesThePhotosOfALaterChoiceFreeToGo() throws Exception {
        GalleryActivity gallery = openWithAVideo();

        // The newest item is the video: chosen, done tapped, then dropped for a photo.
        tap(gallery, 0);
        // Choosing the video switches the picker into videoMode.
        assertTrue(gallery.videoMode);
        gallery.findViewById(R.id.gallery_btn_preview_done).performClick();
        tap(gallery, 0);
        // After these taps only one entry is listed, so the second done must return a photo and
        // not the video.
        tap(gallery, 1);
        assertEquals(1, gallery.photoInfoList.size());
        gallery.findViewById(R.id.gallery_btn_preview_done).performClick();
        AppHost.waitFor(200);
        assertTrue(gallery.isFinishing());
        // The photo returned is tall.jpg, the newest photo.
        assertEquals(newest, photos(shadowOf(gallery).getResultIntent()).get(0).photoId);
    }
}
