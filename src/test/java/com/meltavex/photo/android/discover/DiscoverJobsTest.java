/*
 * Opens the discover tab from the home screen's discovery icon after adding three discovery cards
 * to the shared photo server. It checks the fragment's paged card view and its indicator points,
 * then checks that tapping a card opens a web view page at its jump URL. Earlier tests may have
 * added cards too, so the checks go by fragment.items.size() and take this test's three cards as
 * the last ones.
 */
package com.meltavex.photo.android.discover;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.meltavex.photo.android.AppHost;
import com.meltavex.photo.android.R;
import com.meltavex.photo.android.profile.UserSteps;
import com.meltavex.photo.android.webview.CommonWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Discover: the home screen's discovery icon, the discover tab's cards from the server, paged, a card opening its page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.class)
public class DiscoverJobsTest {

    @Test
    public void cardsFromTheServerPageAndOpenTheirPage() throws Exception {
        // The nanoTime tag makes this test's jump URLs unique among the cards already on the
        // server.
        String tag = "d" + System.nanoTime();
        for (int i = 0; i < 3; i++) {
            AppHost.photoServer.addDiscovery("{\"type\":1,\"pic_url\":\"" + AppHost.photoServer.baseUrl() + "/pic" + i
                    + ".jpg\",\"jump_url\":\"" + AppHost.photoServer.baseUrl() + "/h5/" + tag + i + "\",\"group_id\":0}");
        }
        Activity discover = UserSteps.tap(UserSteps.home(), R.id.discovery_iv);
        assertTrue(discover instanceof DiscoverViewPagerActivity);
        UserSteps.tapView(discover.findViewById(R.id.discover_found));
        AppHost.waitFor(1000);
        DiscoverFragment fragment = ((DiscoverViewPagerActivity) discover).discoveryFragment;
        int items = fragment.items.size();
        assertTrue(items >= 3);
        ViewPager cards = (ViewPager) fragment.getView().findViewById(R.id.view_pager);
        LinearLayout points = (LinearLayout) fragment.getView().findViewById(R.id.viewGroup);
        assertEquals(items, points.getChildCount());
        // The adapter has two pages more than there are items and starts at page 1, so item i is
        // shown on page i+1.
        assertEquals(items + 2, cards.getAdapter().getCount());
        assertEquals(1, cards.getCurrentItem());

        // The server has no activity for the web tab (an empty list): the screen stays up. This test's three cards
        // are the last ones: page to the first of them, its point lights, and tap it.
        int mine = items - 3;
        cards.setCurrentItem(mine + 1);
        AppHost.waitFor(300);
        // The point at that index now uses the selected drawable.
        assertEquals(R.drawable.discover_point_select, shadowOf(((android.widget.ImageView) points.getChildAt(mine)).getDrawable()).getCreatedFromResId());
        View card = (View) fragment.itemViews.get(mine);
        UserSteps.tapView(((android.view.ViewGroup) card).getChildAt(0));
        // Builds the activity the tap started, so its intent and views can be checked.
        Activity page = UserSteps.follow(discover);
        assertTrue(page instanceof CommonWebViewActivity);
        assertEquals(AppHost.photoServer.baseUrl() + "/h5/" + tag + "0", page.getIntent().getStringExtra("url"));
        WebView web = (WebView) page.findViewById(R.id.webview);
        // The web view loaded the same URL that the intent carried.
        assertEquals(AppHost.photoServer.baseUrl() + "/h5/" + tag + "0", shadowOf(web).getLastLoadedUrl());
    }
}
