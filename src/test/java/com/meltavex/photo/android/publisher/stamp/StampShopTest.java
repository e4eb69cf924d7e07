/*
 * Drives the stamp jobs end to end. The tests fill AppHost.photoServer with a JSON catalogue,
 * banners and PNG files made by png(). They open the shop through the home grid, tap rows found by
 * their visible text, then check what StampStore holds, which intent started and what the editor
 * placed. chart registers an image and returns its JSON, seedShop builds the catalogue from
 * charts, openShop, tapRow, themeGrid and useStamp walk the screens, and waitUntil polls for
 * downloads. bannersGiven is static, so banners are added only once per class.
 */
package com.meltavex.photo.android.publisher.stamp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;

import com.meltavex.photo.android.AppHost;
import com.meltavex.photo.android.R;
import com.meltavex.photo.android.dao.StampStore;
import com.meltavex.photo.android.gallery.GalleryActivity;
import com.meltavex.photo.android.publisher.photo.PhotoEditActivity;
import com.meltavex.photo.android.publisher.photo.PhotoEditJobsTest;
import com.meltavex.photo.android.publisher.photo.stamp.Stamp;
import com.meltavex.photo.android.publisher.photo.stamp.StampEditView;
import com.meltavex.photo.android.publisher.photo.stamp.StampLibActivity;
import com.meltavex.photo.android.publisher.view.HListView;
import com.meltavex.photo.android.settings.SettingsStore;
import com.meltavex.photo.android.ui.desktop.HomepageActivity;
import com.meltavex.photo.android.ui.desktop.HomepageTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stamp jobs from the home screen: the preset stamps fetched at start, the stamp shop's banners, categories and
 * groups from the stand-in server, a stamp and a whole group downloaded and stored, recent stamps, stamps used one
 * after the other in the editor, and the locks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.class)
public class StampShopTest {

    /**
     * A 4×4 PNG of one flat colour; quality 100 has no effect on the lossless PNG format. Tests
     * encode the same colour again and compare bytes with what was stored, which relies on equal
     * input giving equal output.
     */
    static byte[] png(int color) {
        Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Lets the app run until the condition holds, at most twenty seconds. */
    public static void waitUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // 200 tries at 100 ms each give the twenty seconds. The condition runs at most 201 times,
        // so it must tolerate repeats. The last call turns a timeout into an assertion failure.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            AppHost.waitFor(100);
        }
        assertTrue(condition.call());
    }

    /**
     * Every texts overload ends at the window's decor view, so an activity and a dialog are read
     * the same way through AppHost.visibleTexts.
     */
    static List<String> texts(Activity activity) {
        return texts(activity.getWindow());
    }

    static List<String> texts(android.app.Dialog dialog) {
        return texts(dialog.getWindow());
    }

    static List<String> texts(android.view.Window window) {
        List<String> texts = new ArrayList<String>();
        AppHost.visibleTexts(window.getDecorView(), texts);
        return texts;
    }

    @Test
    public void presetStampsAreFetchedFromTheServerAtStart() throws Exception {
        List<byte[]> served = new ArrayList<byte[]>();
        for (Object o : Stamp.presetStamps) {
            // Each preset gets its own grey from its index: index 0 gives 0xff000000, 1 gives
            // 0xff404040, 2 gives 0xff808080. Only the path of thumbUrl is registered, so the host
            // in that URL does not matter to the server.
            byte[] data = png(0xff000000 | served.size() * 0x404040);
            AppHost.photoServer.addFile(new URL(((Stamp) o).thumbUrl).getPath(), data);
            served.add(data);
        }
        // The test waits on SettingsStore's flag rather than a fixed pause, since the fetch starts
        // with the home screen.
        HomepageTest.openHome();
        waitUntil(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return SettingsStore.getInstance().isDefaultStampDownloaded();
            }
        });
        StampStore store = new StampStore();
        for (int i = 0; i < served.size(); i++) {
            // Presets are matched by index, so each local file must hold exactly the bytes served
            // for that same stamp.
            String path = store.getLocalPath(RuntimeEnvironment.getApplication(), ((Stamp) Stamp.presetStamps.get(i)).id);
            assertArrayEquals(served.get(i), java.nio.file.Files.readAllBytes(new File(path).toPath()));
        }
    }

    static String host() {
        // String.replace drops every "/api" in the base URL, so image URLs point at the server
        // root beside the API.
        return AppHost.photoServer.baseUrl().replace("/api", "");
    }

    /** A chart of the catalogue, its images served by the stand-in. */
    static String chart(long id, long group, String name, String extra) {
        // Every chart's image is served at /st/<id>.png in a colour derived from its id, and both
        // tiny_url and main_url point there. The 4×4 main size matches png(). extra is pasted just
        // before the closing brace, so it must be empty or start with a comma.
        AppHost.photoServer.addFile("/st/" + id + ".png", png(0xff000000 | (int) id * 997));
        return "{\"id\":" + id + ",\"group_id\":" + group + ",\"chart_name\":\"" + name + "\",\"show_title\":\"" + name
                + "\",\"show_sumary\":\"about " + name + "\",\"tiny_url\":\"" + host() + "/st/" + id + ".png\",\"main_url\":\""
                + host() + "/st/" + id + ".png\",\"main_width\":4,\"main_height\":4" + extra + "}";
    }

    /** The server, and so its banners, lives as long as this class's statics. */
    static boolean bannersGiven;

    static void seedShop() throws Exception {
        // Categories 0 Themes and 7 Holiday. Group 71 (state 0) holds charts 701 and 702, and
        // group 72 (state 3) holds 801. Charts with group_id 0, from 901 to 904 in that order,
        // form the theme tab.
        AppHost.photoServer.setCatalogue("{\"categories\":[{\"id\":0,\"category_name\":\"Themes\"},{\"id\":7,\"category_name\":\"Holiday\"}],"
                + "\"groups\":[{\"id\":71,\"group_name\":\"Lanterns\",\"category_id\":7,\"state\":0},"
                + "{\"id\":72,\"group_name\":\"Locked\",\"category_id\":7,\"state\":3}],"
                + "\"charts\":[" + chart(701, 71, "lantern1", "") + "," + chart(702, 71, "lantern2", "") + ","
                + chart(801, 72, "locked1", "") + "," + chart(901, 0, "crown", "") + "," + chart(902, 0, "vipcrown", ",\"state\":1")
                + "," + chart(903, 0, "oldcrown", ",\"is_limited_time\":1,\"limited_time_end\":1000") + ","
                + chart(904, 0, "star", "") + "]}");
        seedBanners();
    }

    static void seedBanners() throws Exception {
        // Banners for 901 and 701 are added once per class, in that order. Every later test sees
        // the same two.
        if (!bannersGiven) {
            AppHost.photoServer.addBanner(901, host() + "/st/901.png");
            AppHost.photoServer.addBanner(701, host() + "/st/701.png");
            bannersGiven = true;
        }
    }

    /** Home, then the shop's entry on the home grid. */
    static StampLibActivity openShop() throws Exception {
        HomepageActivity home = HomepageTest.openHome();
        GridView grid = (GridView) home.findViewById(R.id.desktop_gv);
        // The shop's entry is the home grid's item at position 1.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent shop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StampLibActivity.class.getName(), shop.getComponent().getClassName());
        // The started intent builds the shop, then 1.5 s lets the catalogue load before the tests
        // read it.
        StampLibActivity activity = Robolectric.buildActivity(StampLibActivity.class, shop).setup().get();
        AppHost.waitFor(1500);
        return activity;
    }

    @Test
    public void shopShowsBannersCategoriesAndGroupsFromTheServer() throws Exception {
        seedShop();
        StampLibActivity shop = openShop();
        List<String> texts = texts(shop);
        assertTrue(texts.containsAll(java.util.Arrays.asList("Themes", "Holiday", "Lanterns", "Locked")));
        // Two banner points, one for each banner added in seedBanners.
        assertEquals(2, ((android.view.ViewGroup) shop.findViewById(R.id.banner_point_gp)).getChildCount());
    }

    static View findText(View v, String text) {
        // A depth-first search that returns the first TextView whose text matches exactly and is
        // shown. Hidden matches are passed over, and null comes back when nothing matches.
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())
                && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = findText(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the list or grid row that shows the text. */
    static void tapRow(Activity activity, String text) {
        // The text must be on screen, or findText returns null and the climb below fails. The
        // climb stops at the direct child of the nearest AdapterView ancestor, which is the row
        // view getPositionForView expects.
        View row = findText(activity.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        // The adapter's own item id goes with the click. The 1 s pause lets the screen the tap
        // opens settle.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        AppHost.waitFor(1000);
    }

    @Test
    public void wholeGroupIsDownloadedStoredAndHandedToThePhotoTask() throws Exception {
        seedShop();
        StampLibActivity shop = openShop();
        // Tapping the group opens its page in fragmentContainer, which shows its charts'
        // summaries.
        tapRow(shop, "Lanterns");
        assertTrue(texts(shop).contains("about lantern1"));
        final View group = shop.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
        // The first tap on down_status_fl downloads the whole group. use_tv becoming visible is
        // taken as the sign the download is done.
        group.findViewById(R.id.down_status_fl).performClick();
        waitUntil(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return group.findViewById(R.id.use_tv).isShown();
            }
        });
        // Both charts of group 71 must be stored, each file equal to the PNG that chart() served
        // for its id.
        List stored = new StampStore().listStampsByGroup(shop, 71);
        assertEquals(2, stored.size());
        for (Object o : stored) {
            Stamp stamp = (Stamp) o;
            assertArrayEquals(png(0xff000000 | Integer.parseInt(stamp.id) * 997),
                    java.nio.file.Files.readAllBytes(new File(stamp.localPath).toPath()));
        }
        // A second tap on the same control, once the group is stored, starts GalleryActivity with
        // both stamps in stamp_list.
        group.findViewById(R.id.down_status_fl).performClick();
        Intent task = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), task.getComponent().getClassName());
        assertEquals(2, task.getParcelableArrayListExtra("stamp_list").size());
    }

    @Test
    public void groupDownloadedBeforeIsPlacedInTheEditorWhenUsed() throws Exception {
        // This catalogue lists only group 74, with its single chart 741.
        AppHost.photoServer.setCatalogue("{\"categories\":[{\"id\":0,\"category_name\":\"Themes\"},{\"id\":7,\"category_name\":\"Holiday\"}],"
                + "\"groups\":[{\"id\":74,\"group_name\":\"Moons\",\"category_id\":7,\"state\":0}],"
                + "\"charts\":[" + chart(741, 74, "moon1", "") + "," + chart(901, 0, "crown", "") + ","
                + chart(701, 71, "lantern1", "") + "]}");
        seedBanners();
        AppHost app = (AppHost) RuntimeEnvironment.getApplication();
        // install must run before any editor opens.
        PhotoEditJobsTest.install(app);
        StampLibActivity shop = openShop();
        tapRow(shop, "Moons");
        final View first = shop.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
        first.findViewById(R.id.down_status_fl).performClick();
        waitUntil(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return first.findViewById(R.id.use_tv).isShown();
            }
        });
        // Back leaves the group page for the shop list, so the group can be opened again.
        shop.onBackPressed();
        AppHost.waitFor(500);
        // The group opened again: its stamp comes anew from the server, its file and record already here.
        tapRow(shop, "Moons");
        final View again = shop.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
        waitUntil(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return again.findViewById(R.id.use_tv).isShown();
            }
        });
        // A tap once the group is ready starts the photo task directly. editFirstPhoto follows
        // that intent into the editor, where only stamp 741 must be placed.
        again.findViewById(R.id.down_status_fl).performClick();
        PhotoEditActivity editor = PhotoEditJobsTest.editFirstPhoto(app, shadowOf(app).getNextStartedActivity());
        AppHost.waitFor(1000);
        List<StampEditView> placed = PhotoEditJobsTest.stampViews((android.view.ViewGroup) editor.findViewById(R.id.image_layout));
        assertEquals(1, placed.size());
        assertEquals("741", placed.get(0).getStamp().id);
    }

    /** The theme tab's grid, its stamps in the catalogue's order. */
    static android.widget.AdapterView<?> themeGrid(StampLibActivity shop) {
        // After the Themes row is tapped, the pager's first page is found by the tag
        // FragmentPagerAdapter gives its fragments: "android:switcher:" + pager id + ":" +
        // position.
        tapRow(shop, "Themes");
        android.support.v4.app.Fragment theme = shop.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.id_stickynavlayout_viewpager + ":0");
        View grid = theme.getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
        // The grid is the first AdapterView found inside the inner scroll view.
        return findAdapterView(grid);
    }

    static android.widget.AdapterView<?> findAdapterView(View v) {
        // Depth-first search that checks the view itself before its children. It returns null when
        // no AdapterView is found.
        if (v instanceof android.widget.AdapterView) {
            return (android.widget.AdapterView<?>) v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.widget.AdapterView<?> found = findAdapterView(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The theme grid's stamp at the position, its dialog's "use now" button: the photo task that starts. */
    static Intent useStamp(StampLibActivity shop, int position, String name) throws Exception {
        android.widget.AdapterView<?> grid = themeGrid(shop);
        // The tests reach crown at grid position 3 and star at position 6.
        grid.performItemClick(null, position, position);
        AppHost.waitFor(500);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The stamp dialog must show the stamp's name before its right button is tapped.
        assertTrue(texts(dialog).contains(name));
        dialog.findViewById(R.id.right_btn).performClick();
        final android.app.Application app = RuntimeEnvironment.getApplication();
        final Intent[] task = new Intent[1];
        waitUntil(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity takes the intent off the queue. Once one is seen it is
                // kept in task[0], because polling again would return null.
                task[0] = task[0] != null ? task[0] : shadowOf(app).getNextStartedActivity();
                return task[0] != null;
            }
        });
        assertEquals(GalleryActivity.class.getName(), task[0].getComponent().getClassName());
        return task[0];
    }

    @Test
    public void stampIsDownloadedStoredAndRecentWhenUsed() throws Exception {
        seedShop();
        Intent task = useStamp(openShop(), 3, "crown");
        final android.app.Application app = RuntimeEnvironment.getApplication();
        // The task carries stamp 901, and its file is already stored with the bytes chart()
        // served.
        assertEquals("901", ((Stamp) task.getParcelableArrayListExtra("stamp_list").get(0)).id);
        String path = new StampStore().getLocalPath(app, "901");
        assertArrayEquals(png(0xff000000 | 901 * 997), java.nio.file.Files.readAllBytes(new File(path).toPath()));
        // The recent list fills in later, so the test waits until its head is 901.
        waitUntil(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                ArrayList recent = new StampStore().listRecentStamps(app);
                return !recent.isEmpty() && "901".equals(((Stamp) recent.get(0)).id);
            }
        });
    }

    @Test
    public void twoStampsUsedOneAfterTheOtherEachOpenTheEditorWithIt() throws Exception {
        seedShop();
        AppHost app = (AppHost) RuntimeEnvironment.getApplication();
        PhotoEditJobsTest.install(app);
        StampLibActivity shop = openShop();
        // Each row holds the grid position, the name shown in the dialog, and the expected stamp
        // id.
        String[][] used = { { "3", "crown", "901" }, { "6", "star", "904" } };
        for (String[] stamp : used) {
            // Both stamps go through the same shop activity one after the other. Each new editor
            // must hold only the stamp just used.
            PhotoEditActivity editor = PhotoEditJobsTest.editFirstPhoto(app,
                    useStamp(shop, Integer.parseInt(stamp[0]), stamp[1]));
            List<StampEditView> placed = PhotoEditJobsTest.stampViews((android.view.ViewGroup) editor.findViewById(R.id.image_layout));
            assertEquals(1, placed.size());
            assertEquals(stamp[2], placed.get(0).getStamp().id);
            // The stamp row's recent entry, and the row of recent stamps it opens.
            ((HListView) editor.findViewById(R.id.stamp_list)).performItemClick(null, 1, 1);
            AppHost.waitFor(500);
            // The recent row's adapter is read item by item, and the collected ids double as the
            // failure message.
            android.widget.Adapter recent = ((HListView) editor.findViewById(R.id.photo_stamp_child_listview)).getAdapter();
            List<String> ids = new ArrayList<String>();
            for (int i = 0; i < recent.getCount(); i++) {
                ids.add(((Stamp) recent.getItem(i)).id);
            }
            assertTrue(ids.toString(), ids.contains(stamp[2]));
        }
    }

    @Test
    public void locksLimitsAndFailedDownloadsStoreNothing() throws Exception {
        // Group 72 is locked (state 3) and holds 801. Group 73's only chart, 731, points at
        // missing731.png, a file never added to the server, so its download fails. Crown 901
        // carries with_limit_count, limit_count 1 and photo_count 1.
        AppHost.photoServer.setCatalogue("{\"categories\":[{\"id\":0,\"category_name\":\"Themes\"},{\"id\":7,\"category_name\":\"Holiday\"}],"
                + "\"groups\":[{\"id\":72,\"group_name\":\"Locked\",\"category_id\":7,\"state\":3},"
                + "{\"id\":73,\"group_name\":\"Broken\",\"category_id\":7,\"state\":0}],"
                + "\"charts\":[" + chart(801, 72, "locked1", "") + ",{\"id\":731,\"group_id\":73,\"chart_name\":\"gone\","
                + "\"main_url\":\"" + host() + "/st/missing731.png\"},"
                + chart(901, 0, "crown", ",\"with_limit_count\":true,\"limit_count\":1,\"photo_count\":1") + ","
                + chart(701, 71, "lantern1", "") + "]}");
        seedBanners();
        StampLibActivity shop = openShop();
        android.app.Application app = RuntimeEnvironment.getApplication();

        // A stamp whose use count is spent: a toast, and no stamp dialog.
        android.view.ViewGroup banners = (android.view.ViewGroup) shop.findViewById(R.id.id_stickynavlayout_topview);
        // Dialogs shown so far are counted, so the check after the tap catches any new one.
        int dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        banners.findViewById(0).performClick();
        AppHost.waitFor(500);
        assertEquals(app.getString(R.string.stamp_count_limited_text), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, org.robolectric.shadows.ShadowDialog.getShownDialogs().size());

        // A locked group with no one signed in: the unlock dialog, no download.
        tapRow(shop, "Locked");
        View group = shop.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
        // The locked group's page shows the lock icon before any tap.
        assertTrue(group.findViewById(R.id.down_lock_iv).isShown());
        group.findViewById(R.id.down_status_fl).performClick();
        AppHost.waitFor(1000);
        assertTrue(texts(org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .contains(app.getString(R.string.login_can_unlock_group_stamps)));
        // After the tap, nothing of group 72 may be stored.
        assertEquals(0, new StampStore().listStampsByGroup(app, 72).size());
        // The dialog is dismissed and the shop taken back to its list before the next group opens.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        shop.onBackPressed();
        AppHost.waitFor(500);

        // A stamp the server can't give: the failure toast, the group not ready, nothing stored.
        tapRow(shop, "Broken");
        group = shop.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
        group.findViewById(R.id.down_status_fl).performClick();
        // The pause gives the failing download time to end before the toast is read.
        AppHost.waitFor(1500);
        assertEquals(app.getString(R.string.xiaotie_wu_wangluo), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, new StampStore().listStampsByGroup(app, 73).size());
        // The group must not show use_tv, since it never became ready.
        assertTrue(!group.findViewById(R.id.use_tv).isShown());
    }
}
