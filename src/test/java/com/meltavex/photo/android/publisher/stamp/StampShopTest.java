package com.meltavex.photo.android.publisher.stamp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;

import com.meltavex.photo.android.AppHost;
import com.meltavex.photo.android.R;
import com.meltavex.photo.android.dao.StampStore;
import com.meltavex.photo.android.publisher.photo.stamp.Stamp;
import com.meltavex.photo.android.publisher.photo.stamp.StampLibActivity;
import com.meltavex.photo.android.settings.SettingsStore;
import com.meltavex.photo.android.ui.desktop.HomepageActivity;
import com.meltavex.photo.android.ui.welcome.WelcomeActivity;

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
 * groups from the stand-in server, a stamp and a whole group downloaded and stored, recent stamps, and the locks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.class)
public class StampShopTest {

    static byte[] png(int color) {
        Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The launcher's splash, then the home screen it starts. */
    static HomepageActivity openHome() {
        Activity splash = Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        AppHost.waitFor(1500);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        return Robolectric.buildActivity(HomepageActivity.class, next).setup().get();
    }

    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        AppHost.visibleTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    @Test
    public void presetStampsAreFetchedFromTheServerAtStart() throws Exception {
        List<byte[]> served = new ArrayList<byte[]>();
        for (Object o : Stamp.presetStamps) {
            byte[] data = png(0xff000000 | served.size() * 0x404040);
            AppHost.photoServer.addFile(new URL(((Stamp) o).thumbUrl).getPath(), data);
            served.add(data);
        }
        openHome();
        for (int i = 0; i < 50 && !SettingsStore.getInstance().isDefaultStampDownloaded(); i++) {
            AppHost.waitFor(100);
        }
        assertTrue(SettingsStore.getInstance().isDefaultStampDownloaded());
        StampStore store = new StampStore();
        for (int i = 0; i < served.size(); i++) {
            String path = store.getLocalPath(RuntimeEnvironment.getApplication(), ((Stamp) Stamp.presetStamps.get(i)).id);
            assertArrayEquals(served.get(i), java.nio.file.Files.readAllBytes(new File(path).toPath()));
        }
    }
}
