/*
 * Robolectric tests of the profile screen, reached from the home screen through UserSteps, and of
 * how AutoAttachRecyclingImageView keeps its image. The first test checks the signed-out state,
 * then a sign-in, the empty wall, and a wall loaded one page at a time after photos are uploaded.
 * The second test detaches a recycling image view and attaches it again, as list scrolling does.
 */
package com.meltavex.photo.android.profile;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.meltavex.photo.android.AppHost;
import com.meltavex.photo.android.R;
import com.meltavex.photo.android.base.activity.TerminalActivity;
import com.meltavex.photo.android.img.recycling.drawable.CountingBitmapDrawable;
import com.meltavex.photo.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.photo.android.ui.desktop.HomepageActivity;
import com.meltavex.photo.android.view.RenrenPullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.class)
public class ProfileJobsTest {

    @Test
    public void signInFromProfileShowsLevelAndPagedWall() throws Exception {
        HomepageActivity home = UserSteps.home();
        // The profile icon opens a TerminalActivity, which is signed out at first.
        Activity profile = UserSteps.tap(home, R.id.profile_iv);
        assertTrue(profile instanceof TerminalActivity);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.profile_unlogin_layout).getVisibility());
        // Signs in with a WeChat account id and a display name; the name must later appear among
        // the visible texts.
        UserSteps.signInWithWeChat(profile, "wx-profile", "Mei");
        List<String> texts = new ArrayList<>();
        AppHost.visibleTexts(profile.getWindow().getDecorView(), texts);
        // The collected texts go in the failure message, so a missing name or level shows what was
        // there instead.
        assertTrue(texts.toString(), texts.contains("Mei") && texts.contains("Lv.1"));
        // No photo on the server yet: the wall's empty tip.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.profile_empty_tip_layout).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.profile_unlogin_layout).getVisibility());

        // 20 photos on the server: the wall shows the first page of 18, then the next as the list's end shows.
        UserSteps.uploadPhotos(20);
        Activity again = UserSteps.tap(home, R.id.profile_iv);
        AppHost.waitFor(1500);
        ListView wall = ((RenrenPullToRefreshListView) again.findViewById(R.id.profile_login_layout)).getRefreshableView();
        // Moving to the last row reaches the end of the list, which loads the next page.
        wall.setSelection(wall.getCount() - 1);
        AppHost.waitFor(1000);
        PhotoWallAdapter rows = (PhotoWallAdapter) ((HeaderViewListAdapter) wall.getAdapter()).getWrappedAdapter();
        // The wall's own adapter sits inside the list's header wrapper, and it has seven rows once
        // both pages are in.
        assertEquals(7, rows.getCount());
    }

    @Test
    public void aPhotoKeptWithoutAutoRecycleStaysShownWhenItsRowScrollsBackIn() {
        // A plain activity is enough to host the view, with no app screen involved.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout list = new FrameLayout(screen);
        screen.setContentView(list);
        AutoAttachRecyclingImageView photo = new AutoAttachRecyclingImageView(screen);
        CountingBitmapDrawable shown = new CountingBitmapDrawable(screen.getResources(),
                Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888));
        photo.setImageDrawable(shown);
        // Auto recycle is turned off before the view is first attached.
        photo.setIsOpenAutoRecycle(false);
        list.addView(photo);

        // The row leaves the screen and comes back, as a scrolled list detaches and reattaches it.
        list.removeView(photo);
        list.addView(photo);
        // The same drawable instance is still set after it is detached and attached again.
        assertSame(shown, photo.getDrawable());
    }
}
