/*
 * Drives the home screen under Robolectric as a user would: tests launch it through the splash,
 * tap its entries or feed it server answers, a location fix or storage stats, then check what it
 * starts or shows. openHome and openNext are the shared steps. Each openNext call takes the next
 * started intent from the application's queue, so calls must come in the order the taps start
 * activities. State outside each test lives in AppHost.photoServer, whose answers are set before
 * the home screen opens, and in the SettingsStore singleton, which one test rewinds by reflection.
 * The geocoder shadow records which thread asked for an address.
 */
package com.meltavex.photo.android.ui.desktop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.meltavex.photo.android.AppHost;
import com.meltavex.photo.android.R;
import com.meltavex.photo.android.base.activity.TerminalActivity;
import com.meltavex.photo.android.card.CardAchievementFragment;
import com.meltavex.photo.android.discover.DiscoverViewPagerActivity;
import com.meltavex.photo.android.gallery.GalleryActivity;
import com.meltavex.photo.android.location.LocationListener;
import com.meltavex.photo.android.location.LocationManager;
import com.meltavex.photo.android.profile.ProfileFragment;
import com.meltavex.photo.android.publisher.camera.CameraActivity;
import com.meltavex.photo.android.publisher.photo.stamp.StampLibActivity;
import com.meltavex.photo.android.publisher.stamp.StampShopTest;
import com.meltavex.photo.android.settings.SettingsStore;
import com.meltavex.photo.android.ui.welcome.WelcomeActivity;
import com.meltavex.photo.android.view.snow.SnowView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowStatFs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen the start opens: its entries, the startup answers, weather by location and the device registration
 * that follows it, the popups.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.class)
public class HomepageTest {

    /** The splash as the launcher starts it, then the home screen it opens. */
    public static HomepageActivity openHome() {
        // Launching the splash with ACTION_MAIN mirrors the launcher. The 1200 ms wait lets its
        // delayed hand-off run, after which the splash must be finishing and its started intent
        // must name HomepageActivity.
        Activity splash = Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        AppHost.waitFor(1200);
        assertTrue(splash.isFinishing());
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomepageActivity.class.getName(), home.getComponent().getClassName());
        // The home screen is built from the splash's own intent, so it sees the same extras as a
        // real launch.
        HomepageActivity activity = Robolectric.buildActivity(HomepageActivity.class, home).setup().get();
        AppHost.waitFor(800);
        // Empties the queue of activities that home started on its own during startup, so the next
        // openNext sees only what a later tap starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return activity;
    }

    /** Opens the activity the last tap started, as the system does, and answers it. */
    public static Activity openNext(Class<? extends Activity> expected) {
        // Consumes one queued intent. A second call without a new tap would get the next older
        // start or null, and the assertion fails on null.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(expected.getSimpleName() + " not started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        Activity opened = Robolectric.buildActivity(expected, next).setup().get();
        AppHost.waitFor(300);
        // A screen that finishes within 300 ms of setup, such as one that rejects its intent,
        // fails here rather than later.
        assertFalse(expected.getSimpleName() + " closed", opened.isFinishing());
        return opened;
    }

    /**
     * Clicks a grid cell the way GridView reports a tap. The cell view comes fresh from the
     * adapter, and the position is passed again as the item id.
     */
    public static void tapGrid(HomepageActivity home, int position) {
        GridView grid = home.findViewById(R.id.desktop_gv);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void everyEntryOpensItsScreen() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers camera 0 as back-facing so the camera entry has a device to open.
        ShadowCamera.addCameraInfo(0, back);
        HomepageActivity home = openHome();

        tapGrid(home, 0);
        Activity gallery = openNext(GalleryActivity.class);
        // The first grid cell must open the gallery in single-photo mode with the effect step
        // enabled.
        assertTrue(gallery.getIntent().getBooleanExtra("is_single_photo", false));
        assertTrue(gallery.getIntent().getBooleanExtra("need_photo_effect", false));

        tapGrid(home, 1);
        openNext(StampLibActivity.class);

        home.findViewById(R.id.profile_iv).performClick();
        TerminalActivity profile = (TerminalActivity) openNext(TerminalActivity.class);
        assertTrue(profile.getSupportFragmentManager().findFragmentById(R.id.content_container_view) instanceof ProfileFragment);

        home.findViewById(R.id.discovery_iv).performClick();
        openNext(DiscoverViewPagerActivity.class);

        home.findViewById(R.id.camera_iv).performClick();
        // The camera is started for a result, and the request code must be 10013, so its answer
        // returns to home.
        assertEquals(10013, shadowOf(home).peekNextStartedActivityForResult().requestCode);
        openNext(CameraActivity.class);

        // The desk pet opens the same TerminalActivity host as the profile; only the fragment in
        // content_container_view tells the two apart.
        home.findViewById(R.id.desk_pet).performClick();
        TerminalActivity cards = (TerminalActivity) openNext(TerminalActivity.class);
        assertTrue(cards.getSupportFragmentManager().findFragmentById(R.id.content_container_view)
                instanceof CardAchievementFragment);
        assertFalse(home.isFinishing());
    }

    @Test
    public void startupAnswersShowTheShopBadgeAndTheWeatherCityThatTheRegisteredDeviceUploads() throws Exception {
        String badge = AppHost.photoServer.baseUrl() + "/badge-" + System.nanoTime() + ".png";
        AppHost.photoServer.setShopBadge(badge);
        AppHost.photoServer.addCity("Testville", 116_400_000L, 39_900_000L, 7);
        HomepageActivity home = openHome();

        GridView grid = home.findViewById(R.id.desktop_gv);
        // Cell 1 is the stamp entry. It alone shows the badge corner image; cell 0 keeps it
        // hidden.
        View stampCell = grid.getAdapter().getView(1, null, grid);
        assertEquals(View.VISIBLE, stampCell.findViewById(R.id.right_down_pic).getVisibility());
        assertEquals(badge, DesktopHelper.getShopSubscriptSrc());
        assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.right_down_pic).getVisibility());

        Location here = new Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(39.91);
        here.setLongitude(116.41);
        here.setTime(System.currentTimeMillis());
        // Feeding a GPS fix to the shadowed system service starts the weather request, which the
        // server answers with the city added above.
        shadowOf((android.location.LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        AppHost.waitFor(1500);
        assertEquals("Testville", SettingsStore.getInstance().getCity());
        // The 7 passed to addCity comes back as the stored weather code.
        assertEquals(7, SettingsStore.getInstance().getWeatherCode());
        // The weather answer registers the device, which then uploads the city under the key it was issued.
        StampShopTest.waitUntil(() -> lastDevice() != null && lastDevice().get("city") != null);
        Map<String, String> device = lastDevice();
        // The session key and user id stored on the device must equal the ones the server issued
        // in the newest registration record.
        assertEquals(device.get("session_key"), SettingsStore.getInstance().getImeiSessionKey());
        assertEquals(Integer.parseInt(device.get("userid")), home.getSharedPreferences("setting", Context.MODE_PRIVATE)
                .getInt("userid_register_by_imei", 0));
        assertEquals("Testville", device.get("city"));

        // The snow: 15 flakes every 2.3 s until there are more than 60.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // The count steps 15, 30, 45, 60; 60 is not more than 60, so a fifth batch brings it to 75
        // and growth stops. Five batches at 2.3 s fit well inside the 20 s idled.
        assertEquals(75, ((SnowView) home.findViewById(R.id.snow_view)).getNumFlakes());
    }

    /** The network geocoder: one address for any fix, and the thread that waited for it. */
    @Implements(Geocoder.class)
    public static class NetworkGeocoder {
        /**
         * Written on the thread that runs the lookup and read on the test thread; volatile makes
         * that write visible to the test.
         */
        static volatile Thread caller;

        @Implementation
        protected static boolean isPresent() {
            // Reporting a geocoder as present lets address lookups proceed instead of being
            // skipped.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // Records the thread before answering, whatever coordinates are asked; a single fixed
            // address line is returned.
            caller = Thread.currentThread();
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, "1 Test Road");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = NetworkGeocoder.class)
    public void anAddressAskedForIsLookedUpOffTheMainThreadAndArrivesOnIt() throws Exception {
        // The client is built and configured directly, without any activity, so only its own
        // threading decides where the callbacks run.
        LocationManager client = new LocationManager(RuntimeEnvironment.getApplication());
        client.prepare();
        client.setOptions(true, true);
        client.setFlag(true);
        final List<String> addresses = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();
        client.setListener(new LocationListener() {
            @Override
            public void onLocation(double lat, double lng) {
            }

            @Override
            public void onAddress(String address) {
                addresses.add(address);
                threads.add(Thread.currentThread());
            }
        });
        Location here = new Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(39.91);
        here.setLongitude(116.41);
        here.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // Polls until onAddress has run; the lookup and its delivery happen on other threads than
        // this test.
        StampShopTest.waitUntil(() -> !addresses.isEmpty());
        assertEquals("1 Test Road", addresses.get(0));
        assertEquals(Looper.getMainLooper().getThread(), threads.get(0));
        assertNotEquals(Looper.getMainLooper().getThread(), NetworkGeocoder.caller);
    }

    @Test
    public void popupsFollowTheLaunchCountAndStorage() throws Exception {
        // The settings store is one per JVM: this test starts from a first launch.
        Field editor = SettingsStore.class.getDeclaredField("editor");
        // The editor field is private, and reflection is the test's only way to remove the
        // first-open key.
        editor.setAccessible(true);
        ((SharedPreferences.Editor) editor.get(SettingsStore.getInstance())).remove("first_open_app").commit();
        // Resetting the start count and removing the first-open key together make the next launch
        // count as the first one.
        SettingsStore.getInstance().setStartNum(0);
        // First launch: the sign-in hint, whose button opens the profile.
        HomepageActivity home = openHome();
        View pop = home.findViewById(R.id.iknow_pop);
        assertEquals(View.VISIBLE, pop.getVisibility());
        assertEquals(home.getString(R.string.iknow_pop_message1),
                ((TextView) home.findViewById(R.id.iknow_pop_message)).getText().toString());
        home.findViewById(R.id.iknow_pop_button).performClick();
        // The hint's button hides the popup and also starts the profile, which openNext then
        // consumes.
        assertEquals(View.GONE, pop.getVisibility());
        openNext(TerminalActivity.class);

        // Second launch, plenty of room: no popup. Third launch with 10% free and the hint on: the storage popup.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 100, 100);
        SettingsStore.getInstance().setHintRom(true);
        // These launches are built without the splash, and each one advances the start count. With
        // the same low-storage stats in place for the second, third and fourth, only the launch
        // count decides that the storage popup shows on the third alone.
        HomepageActivity second = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        assertEquals(View.GONE, second.findViewById(R.id.iknow_pop).getVisibility());
        HomepageActivity third = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        assertEquals(View.VISIBLE, third.findViewById(R.id.iknow_pop).getVisibility());
        assertEquals(home.getString(R.string.iknow_pop_message2),
                ((TextView) third.findViewById(R.id.iknow_pop_message)).getText().toString());
        HomepageActivity fourth = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        assertEquals(View.GONE, fourth.findViewById(R.id.iknow_pop).getVisibility());
    }

    /**
     * Returns the newest device record, or null while none exists. Each call reads the server's
     * list afresh, so the wait predicate sees registrations as they arrive.
     */
    private static Map<String, String> lastDevice() {
        List<Map<String, String>> devices = AppHost.photoServer.devices();
        return devices.isEmpty() ? null : devices.get(devices.size() - 1);
    }
}
