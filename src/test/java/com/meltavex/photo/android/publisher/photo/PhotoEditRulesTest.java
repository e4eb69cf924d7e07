/*
 * Checks three rules of PhotoEditActivity under Robolectric, using PhotoEditJobsTest's static
 * helpers to open editors, read started intents and count placed stamps. device() runs before each
 * test and passes the fresh AppHost to PhotoEditJobsTest.install before any editor opens. Each
 * outcome is judged only from what the framework records: whether an activity is finishing, its
 * shadow result code and intent, the latest dialog, the toasts shown, and the views left in the
 * image layout.
 */
package com.meltavex.photo.android.publisher.photo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.photo.android.AppHost;
import com.meltavex.photo.android.R;
import com.meltavex.photo.android.dao.StampStore;
import com.meltavex.photo.android.photo.model.PhotoInfoModel;
import com.meltavex.photo.android.publisher.photo.stamp.Stamp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static com.meltavex.photo.android.publisher.photo.PhotoEditJobsTest.nextStarted;
import static com.meltavex.photo.android.publisher.photo.PhotoEditJobsTest.openEditor;
import static com.meltavex.photo.android.publisher.photo.PhotoEditJobsTest.rendered;
import static com.meltavex.photo.android.publisher.photo.PhotoEditJobsTest.stampViews;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editor's rules: leaving with and without edits, stamps a user may not place, screens left without a change. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.class)
public class PhotoEditRulesTest {
    AppHost app;

    @Before
    public void device() throws Exception {
        // The cast holds because @Config names AppHost as the application class. The field is set
        // again for every test, so no state carries over through it.
        app = (AppHost) RuntimeEnvironment.getApplication();
        PhotoEditJobsTest.install(app);
    }

    @Test
    public void backClosesAtOnceWithoutEditsAndAsksAfterOne() {
        // An untouched editor must finish on the first back tap and report RESULT_CANCELED to its
        // caller.
        PhotoEditActivity plain = openEditor(app);
        plain.findViewById(R.id.dark_titlebar_left_back).performClick();
        assertTrue(plain.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(plain).getResultCode());

        PhotoEditActivity edited = openEditor(app);
        // Picking the filter at list position 2 is one edit, after which back must keep the editor
        // open and show a dialog. getLatestDialog reads the newest dialog, so nothing else may
        // show one in between.
        edited.findViewById(R.id.photo_edit_filter_tab).performClick();
        edited.mFilterListView.performItemClick(null, 2, 2);
        rendered(edited);
        edited.findViewById(R.id.dark_titlebar_left_back).performClick();
        assertFalse(edited.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void vipAndUsedUpStampsAreNotPlaced() throws Exception {
        // Two stamps the editor must refuse: one with vip set to 1, one with withLimitCount 1.
        // Each is saved through StampStore after its fields change, so the editor loads the
        // changed record.
        Stamp vip = PhotoEditJobsTest.seedStamp(app, "t13a_vip");
        vip.vip = 1;
        new StampStore().saveStamp(app, vip);
        Stamp usedUp = PhotoEditJobsTest.seedStamp(app, "t13a_used_up");
        usedUp.withLimitCount = 1;
        usedUp.textColorIndex = 3;
        usedUp.fontIndex = 3;
        new StampStore().saveStamp(app, usedUp);
        PhotoEditActivity editor = openEditor(app);
        // The pause gives the editor time to fill mStampList before it is searched.
        AppHost.waitFor(500);
        for (Stamp s : new Stamp[] {vip, usedUp}) {
            // Positions are found by matching ids, so each tap reaches the seeded stamp wherever
            // the list has put it.
            for (int i = 0; i < editor.mStampList.size(); i++) {
                if (s.id.equals(((Stamp) editor.mStampList.get(i)).id)) {
                    editor.mStampListView.performItemClick(null, i, i);
                }
            }
            AppHost.waitFor(200);
            // After each refused tap, the child list stays hidden.
            assertEquals(View.GONE, editor.mChildListView.getVisibility());
        }
        // showedToast looks over every toast of the test, so the limit text needs to have appeared
        // only once across the two taps.
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast(app.getString(R.string.stamp_count_limited_text)));
        assertEquals(0, stampViews((ViewGroup) editor.findViewById(R.id.image_layout)).size());
    }

    @Test
    public void screensLeftWithoutAChangeBringNothingNew() {
        // Each sub-screen is opened from its editor tab and confirmed with no change made.
        PhotoEditActivity editor = openEditor(app);
        editor.findViewById(R.id.photo_edit_tool_tab).performClick();
        PhotoToolsActivity tools = Robolectric.buildActivity(PhotoToolsActivity.class, nextStarted(app)).setup().get();
        tools.findViewById(R.id.dark_titlebar_right_image_btn).performClick();
        // The tools screen alone still answers RESULT_OK, but its first PhotoInfoModel carries a
        // null tag.
        assertEquals(Activity.RESULT_OK, shadowOf(tools).getResultCode());
        ArrayList<PhotoInfoModel> list = shadowOf(tools).getResultIntent().getParcelableArrayListExtra("photo_info_list");
        assertNull(list.get(0).tag);

        editor.findViewById(R.id.photo_edit_smear_tab).performClick();
        PhotoSmearActivity smear = Robolectric.buildActivity(PhotoSmearActivity.class, nextStarted(app)).setup().get();
        smear.findViewById(R.id.dark_titlebar_right_image_btn).performClick();
        // Smear and beauty finish with RESULT_CANCELED instead. Beauty gets a 500 ms pause before
        // its confirm.
        assertTrue(smear.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(smear).getResultCode());

        editor.findViewById(R.id.photo_edit_beauty_tab).performClick();
        PhotoBeautyActivity beauty = Robolectric.buildActivity(PhotoBeautyActivity.class, nextStarted(app)).setup().get();
        AppHost.waitFor(500);
        beauty.findViewById(R.id.dark_titlebar_right_image_btn).performClick();
        assertTrue(beauty.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(beauty).getResultCode());
    }
}
