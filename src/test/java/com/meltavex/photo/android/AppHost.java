/*
 * Application subclass that the app tests name in @Config; it prepares the host before
 * TCameraApplication.onCreate runs. The servers are started once per JVM and kept in static fields
 * across tests. Everything else in onCreate, such as the ip setting, the GL report, the
 * permissions and the singleton resets, runs again for each test's new application. Its static
 * helpers let tests drive the main looper while real time passes for server replies, collect
 * on-screen texts and render a window to PNG.
 */
package com.meltavex.photo.android;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.dao.AccountDao;
import com.meltavex.photo.android.dao.DaoFactory;
import com.meltavex.photo.android.dao.DaoType;
import com.meltavex.photo.android.settings.SettingsStore;
import com.meltavex.photo.android.thirdPart.share.wechat.WeChatShare;
import com.meltavex.photo.android.utils.DeviceInfo;
import com.meltavex.stub.photo.PhotoServer;
import com.meltavex.stub.talk.TalkServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, for the start and the app's tests: the stand-in photo and talk servers on loopback, the photo
 * server's address in the app's own "ip" setting before the app reads it, a GL ES 2.0 device report and the
 * permissions a user grants. Everything else is the app's own {@link TCameraApplication}.
 */
public class AppHost extends TCameraApplication {
    /**
     * Built when the class loads; only starting it is guarded, so later tests share the same
     * server and whatever it recorded.
     */
    public static final PhotoServer photoServer = new PhotoServer();
    public static TalkServer talkServer;

    @Override
    public void onCreate() {
        try {
            // talkServer is assigned only here, so null means this is the first application in the
            // JVM.
            if (talkServer == null) {
                // Port 0 lets the system pick a free port; the actual port is read back later
                // through baseUrl and getPort.
                photoServer.start(0);
                talkServer = new TalkServer(0);
                // Routes the photo server to the talk server's loopback port.
                photoServer.setTalkRouter("127.0.0.1", talkServer.getPort());
                // The native graphics' JNI classes are looked up on the main thread, as on a device, before the
                // app's loader threads decode files and fill buffers (their race to look them up aborts the JVM).
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
                File probe = new File(getCacheDir(), "probe.png");
                try (FileOutputStream out = new FileOutputStream(probe)) {
                    Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                BitmapFactory.decodeFile(probe.getPath());
            }
        } catch (IOException e) {
            // onCreate cannot throw checked exceptions, so a failed server start or probe write
            // stops the app start as an unchecked error.
            throw new IllegalStateException(e);
        }
        // commit writes synchronously, so the setting is stored before super.onCreate below reads
        // it.
        getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putString("ip", photoServer.baseUrl()).commit();
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        shadowOf(this).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Runs before super.onCreate so that the app's own start finds the singletons already
        // cleared and rebound to this context.
        newProcess();
        super.onCreate();
    }

    /**
     * Each test's app is a new process: no user signed in in memory (each test's database starts empty), and the
     * app's singletons let go of the context, database and main looper of the app they served before.
     */
    private void newProcess() {
        DeviceInfo.userId = 0;
        // Rebinds the settings singleton, which outlives the test, to this application's context.
        SettingsStore.getInstance().init(this);
        try {
            // The account DAO comes from the factory singleton and survives between tests, so only
            // its dbHelper field is cleared.
            Field f = AccountDao.class.getDeclaredField("dbHelper");
            f.setAccessible(true);
            f.set(DaoFactory.getInstance().getDao(DaoType.ACCOUNT), null);
            // Both names are static fields of WeChatShare and are set to null.
            for (String name : new String[] { "instance", "wxApi" }) {
                f = WeChatShare.class.getDeclaredField(name);
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (Exception e) {
            // A reflection failure, such as a renamed field, stops the app start instead of
            // letting a stale singleton carry over.
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main looper run for the given time, and the servers' answers come back, as a user waits. */
    public static void waitFor(long millis) {
        // The deadline is wall-clock time; the do-while makes at least one pass even for 0.
        long end = System.currentTimeMillis() + millis;
        do {
            // Each pass moves the main looper's clock 50 ms forward and runs the tasks due by
            // then. It then sleeps 20 ms of real time for server threads to answer, so looper time
            // runs ahead of wall time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the loop still runs to the deadline.
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    /** The texts a user sees on the activity's window. */
    public static void visibleTexts(View v, List<String> out) {
        // An invisible or gone view is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Walks depth-first with a parent's text before its children's, and leaves out empty
        // texts.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                visibleTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, File png) throws IOException {
        View v = activity.getWindow().getDecorView();
        // A window that has not been laid out has zero size, and createBitmap rejects zero, so
        // each side is at least 1.
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // Creates the target directory, which the test gives as a relative path, if it does not
        // exist.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
