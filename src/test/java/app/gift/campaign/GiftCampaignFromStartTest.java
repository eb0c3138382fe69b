package app.gift.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.AppStart;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.account.AccountSteps;

/**
 * The gifted-issue campaign screen that Main opens by name, from the program's start against the
 * server replacement: the campaign of the data is shown, and its claim is refused, so nothing is
 * unlocked and the app shows its own message.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftCampaignFromStartTest {

    @Test
    public void theDataCampaignIsShownAndItsClaimIsRefused() {
        AppStart app = AppStart.start();
        app.controller.newIntent(new Intent(app.main, Main.class)
                .putExtra("forceOpenViewController", "CampaignLandingViewController").putExtra("id", "501"));
        AppStart.idle();

        GiftedIssueCampaignFragment screen = (GiftedIssueCampaignFragment) AccountSteps.top(app.main.dialogRouter);
        assertEquals("A gift from The Morning Ledger: today's issue", screen.customText1.getText().toString());
        assertEquals("Read it on us", screen.customText2.getText().toString());
        assertEquals(View.VISIBLE, screen.openButton.getVisibility());
        assertEquals(0xFF1E6091, ((ColorDrawable) screen.rootView.getBackground()).getColor());

        // No ad provider: the claim is tried at once, the server refuses it, nothing opens.
        assertTrue(app.server.log.toString(), app.server.log.contains("POST v1/gifts/campaigns/501/claim"));
        assertEquals(app.main.getString(R.string.error_connection), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.loading);
        assertEquals(screen, AccountSteps.top(app.main.dialogRouter));
        assertFalse(app.server.log.toString(), app.server.log.contains("get-issues"));

        // Its Open button shows disabled, as the code leaves it: a user's tap does nothing.
        assertFalse(screen.openButton.isEnabled());
    }
}
