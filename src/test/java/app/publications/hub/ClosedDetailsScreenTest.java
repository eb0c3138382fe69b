package app.publications.hub;

import static app.publications.hub.CatalogBrowseJobTest.until;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.evsanor.pressreader.android.oem.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.AccountSteps;

/**
 * From Main's start against the server replacement: a publication's details screen, once closed,
 * follows the app's events no more; a sign-up then loads its publication no more.
 */
@RunWith(RobolectricTestRunner.class)
public class ClosedDetailsScreenTest {

    @Test
    public void aClosedDetailsScreenLoadsNothingMoreAfterASignUp() {
        AppStart app = AppStart.start();
        View details = PublicationDetailsJobTest.openDetails(app.main, "Le Quotidien du Port");
        until(() -> !PublicationDetailsJobTest.titlesInOrder(details).isEmpty());
        app.main.onBackPressed();
        AppStart.idle();
        int closed = app.server.log.size();
        new AccountSteps(app).signUp("ann@example.com", "first-pass", "Ann", "Lee");
        assertFalse(app.server.log.subList(closed, app.server.log.size()).contains("GET catalog/publications/3001"));
    }
}
