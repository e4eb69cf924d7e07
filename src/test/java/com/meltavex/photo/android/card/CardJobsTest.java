/*
 * Card-page tests drive the app through UserSteps against the shared photo server. Each test adds
 * cards, and sometimes a sticker catalogue, to the server, taps the home screen's desk pet to open
 * the card page and simulates a WeChat sign-in. Names and ids take a suffix from System.nanoTime
 * modulo 100000, so cards left by earlier tests in the same JVM keep different ids and texts. The
 * tests cover the signed-out layout, listing, a single-stamp group, a grade reward dialog after
 * uploads and a refused list.
 */
package com.meltavex.photo.android.card;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.meltavex.photo.android.AppHost;
import com.meltavex.photo.android.R;
import com.meltavex.photo.android.base.activity.TerminalActivity;
import com.meltavex.photo.android.dao.CardDao;
import com.meltavex.photo.android.profile.UserSteps;
import com.meltavex.photo.android.ui.animator.GradeRewardHelper;
import com.meltavex.photo.android.ui.desktop.HomepageActivity;
import com.meltavex.photo.net.PhotoApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cards: the home screen's desk pet opens the card page; signed in, its list comes from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.class)
public class CardJobsTest {

    @Test
    public void signedInCardListComesFromTheServer() throws Exception {
        String name = "Sunny" + System.nanoTime() % 100000;
        // The card id falls in 1000..100999, and chart_group_id 0 ties it to no sticker group.
        AppHost.photoServer.addCard("{\"id\":" + (System.nanoTime() % 100000 + 1000) + ",\"card_name\":\"" + name
                + "\",\"light_url\":\"\",\"dark_url\":\"\",\"light_intro\":\"" + name + " intro\",\"sample_intro\":\"s\",\"introduction\":\"i\",\"large_light_url\":\"\",\"share_url\":\"\",\"chart_group_id\":0}");
        Activity cards = UserSteps.tap(UserSteps.home(), R.id.desk_pet);
        assertTrue(cards instanceof TerminalActivity);
        // Before sign-in the page shows its signed-out layout.
        assertEquals(View.VISIBLE, cards.findViewById(R.id.card_unlogin_layout).getVisibility());
        // Signing in on the card page makes it load its list from the server.
        UserSteps.signInWithWeChat(cards, "wx-cards", "Kai");
        List<String> texts = new ArrayList<>();
        AppHost.visibleTexts(cards.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains(name + " intro"));
        assertEquals(View.GONE, cards.findViewById(R.id.card_unlogin_layout).getVisibility());
    }

    /** A card whose sticker group holds a single stamp is listed like any other. */
    @Test
    public void cardWithOneStampIsListed() throws Exception {
        // Group ids here fall in 200000..299999, and the group's only chart gets the id group*10.
        long group = System.nanoTime() % 100000 + 200000;
        AppHost.photoServer.setCatalogue("{\"categories\":[],\"groups\":[{\"id\":" + group
                + ",\"group_name\":\"g\",\"category_id\":1}],\"charts\":[{\"id\":" + group * 10 + ",\"group_id\":" + group
                + ",\"chart_name\":\"c\",\"tiny_url\":\"\"}]}");
        String name = "Mist" + group;
        // The card's chart_group_id is the group id, which ties it to the single-stamp group just
        // set in the catalogue.
        AppHost.photoServer.addCard("{\"id\":" + group + ",\"card_name\":\"" + name
                + "\",\"light_url\":\"\",\"dark_url\":\"\",\"light_intro\":\"" + name + " intro\",\"sample_intro\":\"s\",\"introduction\":\"i\",\"large_light_url\":\"\",\"share_url\":\"\",\"chart_group_id\":" + group + "}");
        Activity cards = UserSteps.tap(UserSteps.home(), R.id.desk_pet);
        UserSteps.signInWithWeChat(cards, "wx-one" + group, "Lu");
        List<String> texts = new ArrayList<>();
        AppHost.visibleTexts(cards.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains(name + " intro"));
    }

    /** The reward request a stamped photo's save sends: three stamps of the card's group light it, and cross a grade. */
    @Test
    public void stampsOfACardsGroupBringItsDialogAndAGrade() throws Exception {
        // The group falls in 5000..104999; for group 5000 the charts are 50000, 50001 and 50002,
        // and ids becomes "50000,50001,50002".
        long group = System.nanoTime() % 100000 + 5000;
        StringBuilder charts = new StringBuilder(), ids = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            long id = group * 10 + i;
            charts.append(i > 0 ? "," : "").append("{\"id\":").append(id).append(",\"group_id\":").append(group)
                    .append(",\"chart_name\":\"c").append(i).append("\",\"tiny_url\":\"\"}");
            ids.append(i > 0 ? "," : "").append(id);
        }
        AppHost.photoServer.setCatalogue("{\"categories\":[],\"groups\":[{\"id\":" + group
                + ",\"group_name\":\"g\",\"category_id\":1}],\"charts\":[" + charts + "]}");
        String name = "Rain" + group;
        AppHost.photoServer.addCard("{\"id\":" + group + ",\"card_name\":\"" + name
                + "\",\"light_url\":\"\",\"dark_url\":\"\",\"light_intro\":\"" + name + " intro\",\"sample_intro\":\"s\",\"introduction\":\"i\",\"large_light_url\":\"\",\"share_url\":\"\",\"chart_group_id\":" + group + "}");
        Activity cards = UserSteps.tap(UserSteps.home(), R.id.desk_pet);
        UserSteps.signInWithWeChat(cards, "wx-grade" + group, "Yu");
        // 5 for the day's login, 90 for nine photos: three stamps (2 each) cross grade 2 at 100.
        UserSteps.uploadPhotos(9);
        // Cleared so that getLatestDialog can only return the dialog this request opens.
        ShadowDialog.reset();
        GradeRewardHelper.sendRequest(cards, 1, ids.toString());
        AppHost.waitFor(1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        AppHost.visibleTexts(dialog.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("Lv.2"));
        // After the reward, exactly one card is stored locally.
        assertEquals(1, new CardDao().listCards(cards).size());
        // The grade animation done, the same dialog shows the new card.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        texts.clear();
        AppHost.visibleTexts(dialog.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains(name));
    }

    /** A refused card list (the session no longer valid on the server): the network-error screen, no login buttons. */
    @Test
    public void refusedCardListShowsTheErrorScreen() {
        HomepageActivity home = UserSteps.home();
        UserSteps.signInWithWeChat(UserSteps.tap(home, R.id.desk_pet), "wx-refused", "Bo");
        // Replaces the static session key with one the server does not know, so the next card list
        // request is refused.
        PhotoApi.sessionKey = "expired";
        Activity cards = UserSteps.tap(home, R.id.desk_pet);
        AppHost.waitFor(800);
        assertEquals(View.VISIBLE, cards.findViewById(R.id.card_unlogin_layout).getVisibility());
        // The same signed-out layout is reused, with its first text replaced by the network-error
        // tip.
        assertEquals(cards.getString(R.string.card_net_error_tip),
                ((TextView) cards.findViewById(R.id.unlogin_text_1)).getText().toString());
    }
}
