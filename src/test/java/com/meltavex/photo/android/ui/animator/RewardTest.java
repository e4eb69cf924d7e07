/*
 * Checks the reward popup on the home screen. A user is signed in and a card is saved in the local
 * card store; opening home then makes the app record an action on the server and show an
 * AnimatorDialog titled with the card's name. The @After sign-out clears the account so the next
 * test starts signed out.
 */
package com.meltavex.photo.android.ui.animator;

import android.app.Dialog;
import android.widget.TextView;

import com.meltavex.photo.android.AppHost;
import com.meltavex.photo.android.R;
import com.meltavex.photo.android.card.CardInfo2;
import com.meltavex.photo.android.dao.AccountDao;
import com.meltavex.photo.android.dao.CardDao;
import com.meltavex.photo.android.ui.desktop.HomepageTest;
import com.meltavex.photo.android.ui.gallery.FeedGalleryTest;
import com.meltavex.photo.json.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The reward popup on the home screen: a signed-in user's won card waiting in the local store is shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.class)
public class RewardTest {

    @After
    public void signOut() {
        new AccountDao().logout(RuntimeEnvironment.getApplication(), false);
    }

    @Test
    public void aWonCardIsShownWhenASignedInUserOpensHome() {
        FeedGalleryTest.signIn();
        // The card is built from the same JSON fields a server answer would carry and parsed with
        // CardInfo2.parseCard before saving.
        JsonObject card = new JsonObject();
        card.putLong("id", 7001);
        card.putString("card_name", "Night Owl");
        card.putString("introduction", "Took a photo at night");
        card.putString("light_condition", "one night photo");
        new CardDao().saveCard(RuntimeEnvironment.getApplication(), CardInfo2.parseCard(card));
        // Baseline of server actions, so opening home must add at least one.
        int actions = AppHost.photoServer.actions().size();

        HomepageTest.openHome();
        // Gives the home screen time to find the card, report it and show the popup.
        AppHost.waitFor(1500);
        assertTrue(AppHost.photoServer.actions().size() > actions);
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward instanceof AnimatorDialog);
        assertTrue(reward.isShowing());
        assertEquals("Night Owl",
                ((TextView) reward.findViewById(R.id.get_newcard_flower_dialog_title_tv)).getText().toString());
    }
}
