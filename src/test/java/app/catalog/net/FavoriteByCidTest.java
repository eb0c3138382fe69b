/*
 * Starts the app, deletes cid 2001 from the local newspapers table, makes it a favourite through
 * NewspaperFavoriteManager on the default service, then reads the server's GetMyNewspapers list to
 * find it.
 */
package app.catalog.net;

import static org.junit.Assert.assertTrue;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.di.AppContainer;

/** A publication that the local catalog lacks is still made a favourite on the server by its cid. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteByCidTest {

    @Test
    public void aPublicationNotStoredLocallyIsFavouritedByItsCid() {
        AppStart.start();
        // The cid is passed as a bound argument, and if the row is already absent the delete
        // removes nothing and the test still holds.
        AppContainer.getInstance().dataStorageHelper.openDatabase().delete("newspapers", "cid=?", new String[]{"2001"});
        Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
        // blockingAwait waits for the favourite call to finish, so the read below sees its result.
        new NewspaperFavoriteManager().setFavoriteByCid(service, "2001", true).blockingAwait();
        // This is a plain substring check on the whole response, so 2001 appearing anywhere in it
        // passes.
        assertTrue(new ApiRequest(service, "mynewspapers/GetMyNewspapers").get().blockingGet().toString().contains("2001"));
    }
}
