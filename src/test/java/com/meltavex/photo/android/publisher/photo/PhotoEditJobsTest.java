/*
 * Drives the photo editor through the screens a user passes: install puts one photo into the media
 * store, openEditor walks from the home grid through the gallery into PhotoEditActivity, and each
 * test then works the editor's tabs, slider, stamp views and save button. Background work is
 * awaited by polling with AppHost.waitFor: rendered polls the editor's renderer and nextStarted
 * polls for the next started activity. Saved results are read back from the "photo_info_list"
 * extra of the result screen's intent and, where pixels matter, from the saved file itself. The
 * touch helpers at the end build MotionEvent sequences by hand, and find locates a control by
 * drawing the view and searching it for a colour.
 */
package com.meltavex.photo.android.publisher.photo;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import com.meltavex.photo.android.dao.StampStore;
import com.meltavex.photo.android.publisher.photo.stamp.Stamp;
import com.meltavex.photo.android.publisher.photo.stamp.StampEditView;
import org.robolectric.shadows.ShadowToast;
import java.io.FileOutputStream;
import java.util.List;
import static org.junit.Assert.assertFalse;
import android.widget.GridView;
import android.widget.ImageView;
import android.graphics.drawable.BitmapDrawable;

import com.meltavex.filter.gpuimage.FilterType;
import com.meltavex.photo.android.AppHost;
import com.meltavex.photo.android.R;
import com.meltavex.photo.android.gallery.GalleryActivity;
import com.meltavex.photo.android.photo.model.PhotoInfoModel;
import com.meltavex.photo.android.publisher.ResultPhotoActivity;
import com.meltavex.photo.android.publisher.PublisherDevice;
import com.meltavex.photo.android.publisher.stamp.StampShopTest;
import com.meltavex.photo.android.ui.desktop.DesktopElement;
import com.meltavex.photo.android.ui.desktop.HomepageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo editor as a user reaches it: home screen, the gallery's photo, then filters, stamps, tools and saving. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.class)
public class PhotoEditJobsTest {
    /**
     * Set afresh by device() before each test; photo is the file install wrote, the gallery's only
     * entry until a test adds another.
     */
    AppHost app;
    File photo;

    @Before
    public void device() throws Exception {
        // Robolectric builds the application named in @Config, so the cast to AppHost holds in
        // every test here.
        app = (AppHost) RuntimeEnvironment.getApplication();
        photo = install(app);
    }

    /** The device with one 480x640 photo in its gallery. */
    public static File install(AppHost app) throws Exception {
        PublisherDevice.install();
        // The photo is 480 wide and 640 high and is written before the media row below, so the
        // row's _data path names a file that exists.
        File photo = PublisherDevice.photo(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/p1.jpg"), 480, 640, 0);
        ContentValues row = new ContentValues();
        row.put("_data", photo.getPath());
        row.put("mime_type", "image/jpeg");
        // The row carries only the path and the MIME type; the gallery steps below depend on it to
        // list the photo.
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return photo;
    }

    PhotoEditActivity openEditor() {
        return openEditor(app);
    }

    /** Home screen, its photo item, the gallery, its first photo: the editor that starts. */
    static PhotoEditActivity openEditor(AppHost app) {
        // setup() runs create, start and resume, so the grid is laid out and clickable when the
        // next line runs.
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class,
                new Intent(app, HomepageActivity.class)).setup().get();
        GridView grid = home.findViewById(R.id.desktop_gv);
        // The position is the ordinal of DesktopElement.PHOTO, so the home grid's items must keep
        // the enum's order for this click to open the gallery.
        grid.performItemClick(null, DesktopElement.PHOTO.ordinal(), 0);
        // Robolectric only records the started intent; the test builds the gallery from it itself.
        Intent g = shadowOf(app).getNextStartedActivity();
        return editFirstPhoto(app, g);
    }

    /** The gallery the intent starts, its first photo: the editor that starts. */
    public static PhotoEditActivity editFirstPhoto(AppHost app, Intent g) {
        assertEquals(GalleryActivity.class.getName(), g.getComponent().getClassName());
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, g).setup().get();
        // Gives the gallery half a second to load its image list before its grid is read and
        // clicked.
        AppHost.waitFor(500);
        GridView images = gallery.findViewById(R.id.gallery_image_grid);
        // Position 0 is the first photo the gallery lists, which in the default setup is the one
        // install wrote.
        images.performItemClick(images.getChildAt(0), 0, 0);
        Intent e = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoEditActivity.class.getName(), e.getComponent().getClassName());
        PhotoEditActivity editor = Robolectric.buildActivity(PhotoEditActivity.class, e).setup().get();
        AppHost.waitFor(300);
        rendered(editor); // the editor ignores taps while its first render runs
        return editor;
    }

    @Test
    public void filterAtAStrengthIsSaved() {
        PhotoEditActivity editor = openEditor();
        editor.findViewById(R.id.photo_edit_filter_tab).performClick();
        // Position 2 of the filter list; the test does not care which filter that is, only that it
        // is not FilterType.NORMAL.
        editor.mFilterListView.performItemClick(null, 2, 2);
        AppHost.waitFor(300);
        FilterType chosen = editor.mFilterType;
        assertNotEquals(FilterType.NORMAL, chosen);
        View slider = editor.findViewById(R.id.float_on_image);
        assertEquals(View.VISIBLE, slider.getVisibility());
        // Drags the strength slider from its right edge to its middle, so the saved quality is
        // expected near half.
        drag(slider, slider.getWidth(), slider.getWidth() / 2f);
        AppHost.waitFor(300);

        rendered(editor);
        editor.findViewById(R.id.dark_titlebar_right_text_btn).performClick();
        Intent result = nextStarted();
        assertEquals(ResultPhotoActivity.class.getName(), result.getComponent().getClassName());
        ArrayList<PhotoInfoModel> list = result.getParcelableArrayListExtra("photo_info_list");
        PhotoInfoModel saved = list.get(0);
        // The edit is written to a new, non-empty file rather than over the source path.
        assertNotEquals(photo.getPath(), saved.photoId);
        assertTrue(new File(saved.photoId).length() > 0);
        assertEquals(chosen.ordinal(), saved.stampCount);
        // A half drag is expected to come back as a quality of 50, within 2 either way.
        assertEquals(50, saved.quality, 2);
    }

    @Test
    public void slowDragSetsTheFilterStrength() {
        PhotoEditActivity editor = openEditor();
        editor.findViewById(R.id.photo_edit_filter_tab).performClick();
        editor.mFilterListView.performItemClick(null, 2, 2);
        AppHost.waitFor(300);
        View slider = editor.findViewById(R.id.float_on_image);
        // a careful finger moves a few pixels an event, from full to half
        int w = slider.getWidth();
        float y = slider.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w, y, 0));
        // For a 400-pixel slider the moves go to x = 396, 392, … 204, 49 events with times t+4 up
        // to t+196, and the up lands at 200 at t+400.
        for (int x = w - 4; x > w / 2; x -= 4) {
            slider.dispatchTouchEvent(MotionEvent.obtain(t, t + w - x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + w, MotionEvent.ACTION_UP, w / 2f, y, 0));
        // mProgress is read straight from the editor; the 0.05 tolerance covers the last move
        // stopping up to 4 pixels short of the middle.
        assertEquals(0.5f, editor.mProgress, 0.05f);
    }

    @Test
    public void aFilterChosenWhileARenderRunsIsRenderedWhenAskedAgain() throws Exception {
        // running opens once the first render has started; release holds that render inside
        // processBitmap, so the second request lands while a render is in flight.
        final CountDownLatch running = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        // A copy-on-write list, so the test thread can read entries that the rendering code adds.
        final List<FilterType> renders = new CopyOnWriteArrayList<>();
        final PhotoFilterProcessor renderer = new PhotoFilterProcessor(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888)) {
            @Override
            public Bitmap processBitmap(Bitmap b, FilterType filterType, float process, boolean isDarkCorner, boolean isVignette) {
                renders.add(filterType);
                running.countDown();
                try {
                    // The wait is bounded at five seconds, so the render still finishes if release
                    // never counts down.
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // a new request interrupts the running render, which then goes on
                }
                return super.processBitmap(b, filterType, process, isDarkCorner, isVignette);
            }
        };
        renderer.processPhoto(FilterType.NORMAL, 1f, null, false, false);
        assertTrue(running.await(5, TimeUnit.SECONDS));
        // Another filter while the first render runs: that render ends with the plain photo.
        renderer.processPhoto(FilterType.SHARPEN, 1f, null, false, false);
        release.countDown();
        // StampShopTest.waitUntil polls until the renderer reports idle; only then is SHARPEN
        // asked for again.
        StampShopTest.waitUntil(() -> !renderer.isProcessing());
        renderer.processPhoto(FilterType.SHARPEN, 1f, null, false, false);
        StampShopTest.waitUntil(() -> !renderer.isProcessing());
        // Exactly two renders: the SHARPEN asked for mid-render got no render of its own, and the
        // one asked once idle did.
        assertEquals(Arrays.asList(FilterType.NORMAL, FilterType.SHARPEN), renders);
    }

    @Test
    public void saveOfAPhotoGoneMeanwhileEndsWithAToast() {
        PhotoEditActivity editor = openEditor();
        editor.findViewById(R.id.photo_edit_filter_tab).performClick();
        editor.mFilterListView.performItemClick(null, 2, 2);
        rendered(editor);
        // The source file is removed after the render but before the save, so the save meets a
        // missing source file.
        assertTrue(photo.delete());
        editor.findViewById(R.id.dark_titlebar_right_text_btn).performClick();
        // Polls the progress dialog up to 100 times at 100 ms, ten seconds at most, stopping as
        // soon as it closes.
        for (int i = 0; i < 100 && editor.mProgressDialog.isShowing(); i++) {
            AppHost.waitFor(100);
        }
        assertFalse(editor.mProgressDialog.isShowing());
        // The failure is reported through the voice_photo_save_fail string.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.voice_photo_save_fail)));
    }

    @Test
    public void severalPhotosEditOneAndKeepTheOthers() throws Exception {
        // A second photo, 640 wide and 480 high, listed in the media store the same way install
        // lists the first.
        File second = PublisherDevice.photo(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/p2.jpg"), 640, 480, 0);
        ContentValues row = new ContentValues();
        row.put("_data", second.getPath());
        row.put("mime_type", "image/jpeg");
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        // The gallery in its several-photo mode, as a page of the app asks for it (H5ActionHandler's photo task).
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class,
                new Intent(app, HomepageActivity.class)).setup().get();
        Bundle args = new Bundle();
        // With is_single_photo false, two item clicks select two photos and the preview button,
        // not a click, starts the editor.
        args.putBoolean("is_single_photo", false);
        home.startPhotoTask(1, args, 0);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, nextStarted()).setup().get();
        AppHost.waitFor(500);
        GridView images = gallery.findViewById(R.id.gallery_image_grid);
        // Two items: the one install wrote and the one added above.
        assertEquals(2, images.getCount());
        images.performItemClick(images.getChildAt(0), 0, 0);
        images.performItemClick(images.getChildAt(1), 1, 1);
        gallery.findViewById(R.id.gallery_preview_iv).performClick();
        PhotoEditActivity editor = Robolectric.buildActivity(PhotoEditActivity.class, nextStarted()).setup().get();
        rendered(editor);
        // Both selected photos reach the editor in mPhotoInfoList.
        assertEquals(2, editor.mPhotoInfoList.size());

        editor.findViewById(R.id.photo_edit_filter_tab).performClick();
        // The filter is applied while the editor shows the first photo only.
        editor.mFilterListView.performItemClick(null, 2, 2);
        rendered(editor);
        editor.findViewById(R.id.dark_titlebar_right_text_btn).performClick();
        ArrayList<PhotoInfoModel> list = nextStarted().getParcelableArrayListExtra("photo_info_list");
        assertEquals(2, list.size());
        // Only the first entry was edited: its photoId differs from its displayId, while the
        // second keeps photoId equal to displayId.
        assertNotEquals(list.get(0).displayId, list.get(0).photoId);
        assertEquals(list.get(1).displayId, list.get(1).photoId);
    }

    @Test
    public void stampsAreAddedMovedAndRemovedTenAtMost() throws Exception {
        // seedStamp writes a 60x60 green PNG and returns its record; saveStamp then stores it so
        // the editor's stamp row lists it.
        Stamp green = seedStamp();
        new StampStore().saveStamp(app, green);
        PhotoEditActivity editor = openEditor();
        AppHost.waitFor(500);
        ViewGroup photoLayout = editor.findViewById(R.id.image_layout);
        // Eleven picks, one past the limit, so the last one must be refused with the toast checked
        // next.
        for (int i = 0; i < 11; i++) {
            pickStamp(editor, green);
        }
        assertTrue(ShadowToast.showedToast("最多只能使用 10 张贴纸"));
        List<StampEditView> views = stampViews(photoLayout);
        // Only ten StampEditView children are in the photo layout: the refused pick added none.
        assertEquals(10, views.size());

        // The close corner a user sees on the stamp last placed, tapped: nine are left; then each but one selected
        // by a tap and closed the same way.
        StampEditView top = views.get(views.size() - 1);
        // The close corner is found by the colour the view draws it in; find returns a point 3
        // pixels inside it.
        Point close = find(top, 0xFFE53935);
        tap(top, close.x, close.y);
        assertEquals(9, stampViews(photoLayout).size());
        // The sub-list comes from a fresh list of nine, and removed views stay in that list, so
        // positions 1 to 8 are each selected by a centre tap and closed, leaving the one at
        // position 0.
        for (StampEditView v : stampViews(photoLayout).subList(1, 9)) {
            tap(v, v.getWidth() / 2f, v.getHeight() / 2f);
            Point x = find(v, 0xFFE53935);
            tap(v, x.x, x.y);
        }
        StampEditView last = stampViews(photoLayout).get(0);
        int w = photoLayout.getWidth();
        int h = photoLayout.getHeight();
        // Drags the last stamp from the layout's centre to a quarter of its width and height, with
        // layout-sized coordinates dispatched to the stamp view.
        drag(last, w / 2f, h / 2f, w / 4f, h / 4f);
        rendered(editor);

        editor.findViewById(R.id.dark_titlebar_right_text_btn).performClick();
        Intent result = nextStarted();
        PhotoInfoModel saved = (PhotoInfoModel) result.getParcelableArrayListExtra("photo_info_list").get(0);
        // One stamp remains in the saved record after ten were placed and nine closed.
        assertEquals(1, saved.stamps.size());
        Bitmap out = decode(saved.photoId);
        // The stamp lies where it was dragged, a quarter in from the top left, and no longer at the middle.
        assertTrue(isGreen(out.getPixel(out.getWidth() / 5, out.getHeight() / 4)));
        assertFalse(isGreen(out.getPixel(out.getWidth() * 3 / 5, out.getHeight() / 2)));
    }

    /** Hands the screen's result back to the editor that started it, as the system does. */
    static void returnResult(PhotoEditActivity editor, Intent started, android.app.Activity screen) {
        // The screen's shadow holds the code and intent the screen passed to setResult.
        org.robolectric.shadows.ShadowActivity s = shadowOf(screen);
        shadowOf(editor).receiveResult(started, s.getResultCode(), s.getResultIntent());
        // Waits for the editor to render whatever the returned result changed.
        rendered(editor);
    }

    static Bitmap shown(PhotoEditActivity editor) {
        ImageView v = editor.findViewById(R.id.image_origin_preview);
        // Assumes the preview holds a BitmapDrawable; any other drawable type throws
        // ClassCastException here.
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    /** Waits, as a user does, until the preview shows the render of the last change. */
    static void rendered(PhotoEditActivity editor) {
        // At most 400 polls of 100 ms, 40 seconds in all; 100 ms more are added once the renderer
        // is idle.
        for (int i = 0; i < 400 && editor.mGpuRenderer.isProcessing(); i++) {
            AppHost.waitFor(100);
        }
        AppHost.waitFor(100);
    }

    Intent nextStarted() {
        return nextStarted(app);
    }

    /** The next screen the app starts, once its work in the background is done. */
    static Intent nextStarted(AppHost app) {
        Intent next = null;
        // Up to 200 polls of 100 ms, 20 seconds; returns null if nothing started, and callers that
        // use the result then throw NullPointerException.
        for (int i = 0; i < 200 && next == null; i++) {
            AppHost.waitFor(100);
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    Stamp seedStamp() throws Exception {
        return seedStamp(app, "t13a_green");
    }

    /** A stamp the shop downloaded: a green square, single (group 0), in the stamp table. */
    static Stamp seedStamp(AppHost app, String id) throws Exception {
        // Kept in stamps/ under the app's files dir and named by id, so two seeds with the same id
        // write the same file.
        File png = new File(app.getFilesDir(), "stamps/" + id + ".png");
        png.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Stamp s = new Stamp();
        s.id = id;
        s.name = id + ".png";
        s.localPath = png.getPath();
        s.startTime = System.currentTimeMillis();
        return s;
    }

    /** Taps the stamp in the editor's stamp row, then its entry in the row that opens. */
    static void pickStamp(PhotoEditActivity editor, Stamp stamp) {
        int pos = -1;
        // The loop has no break, so if the id appears twice the last position wins.
        for (int i = 0; i < editor.mStampList.size(); i++) {
            if (stamp.id.equals(((Stamp) editor.mStampList.get(i)).id)) {
                pos = i;
            }
        }
        // Positions 0 and 1 of the stamp row are never taken as this stamp; the assertion also
        // fails when the stamp is absent and pos stays -1.
        assertTrue(pos > 1);
        editor.mStampListView.performItemClick(null, pos, pos);
        AppHost.waitFor(200);
        // The first entry of the row that opens after the stamp is tapped is the one placed on the
        // photo.
        editor.mChildListView.performItemClick(null, 0, 0);
        AppHost.waitFor(100);
    }

    /**
     * Only direct children of the layout are examined, in the layout's child order.
     */
    public static List<StampEditView> stampViews(ViewGroup layout) {
        List<StampEditView> out = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof StampEditView) {
                out.add((StampEditView) layout.getChildAt(i));
            }
        }
        return out;
    }

    /** Where the view shows the given colour, as a user sees it. */
    static Point find(View v, int color) {
        // The view is drawn into an offscreen bitmap of its own size; a view with zero width or
        // height makes createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (b.getPixel(x, y) == color) {
                    // Scans rows top to bottom, each left to right, and returns 3 pixels right and
                    // down from the first exact match: a first match at (10, 4) gives (13, 7).
                    return new Point(x + 3, y + 3);
                }
            }
        }
        // Thrown when no pixel matches the colour exactly.
        throw new AssertionError("not shown");
    }

    static boolean isGreen(int px) {
        // Thresholds instead of an exact match, since a decoded saved pixel need not be pure
        // green: green above 200, red and blue under 80.
        return Color.green(px) > 200 && Color.red(px) < 80 && Color.blue(px) < 80;
    }

    static Bitmap decode(String path) {
        return BitmapFactory.decodeFile(path);
    }

    static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point, 50 ms apart, with no move between.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger across the view from x0 to x1, across its middle. */
    static void drag(View v, float x0, float x1) {
        // Both ends use half the height, so the finger stays on one horizontal line.
        drag(v, x0, v.getHeight() / 2f, x1, v.getHeight() / 2f);
    }

    static void drag(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Four moves at quarter steps, 10 ms apart, then the up at 60 ms: from x 0 to 100 the
        // moves fall at 25, 50, 75 and 100.
        for (int i = 1; i <= 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
