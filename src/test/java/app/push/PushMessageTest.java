/*
 * Builds a GcmListener service and hands it a RemoteMessage carrying a title, a text and a command
 * link. The push helper checks the title of the first notification the NotificationManager shadow
 * holds. It then opens the intent saved in that notification's content PendingIntent through
 * LinkStartTest.open, which returns the resulting Main. The test starts the app, pushes an order
 * link and a publications link, and reads the controller on top of the matching router.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.evsanor.pressreader.android.oem.AppStart;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.push.GcmListener;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.deeplink.LinkStartTest;
import app.publications.hub.PublicationDetailsController;
import app.publications.hub.StackController;

/** A push message as Firebase hands it to GcmListener shows its notification; tapping it opens what it names. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private static Main push(String title, String link) {
        Robolectric.buildService(GcmListener.class).create().get().onMessageReceived(new RemoteMessage.Builder("app@push")
                .addData("content_title", title).addData("content_text", "Tap to read").addData("command", link).build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Index 0 is the first notification the shadow recorded.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(title, shown.extras.getString(Notification.EXTRA_TITLE));
        // the tap: Android starts what the notification's intent names
        return LinkStartTest.open(shadowOf(shown.contentIntent).getSavedIntent());
    }

    @Test
    public void tappedNotificationsOpenTheirIssueOrCatalog() {
        AppStart.start();
        // The order link lands on the dialog router, and its cid of 1001 comes back as the
        // new_order_cid argument.
        PublicationDetailsController details = (PublicationDetailsController) LinkStartTest.top(push("Today's Ledger", "newsreader://app/order?cid=1001&date=20261214").dialogRouter);
        assertEquals("1001", details.getArgs().getString("new_order_cid"));
        // The publications link lands on the main router instead, and its country=es comes back as
        // the countrycode argument.
        StackController catalog = (StackController) LinkStartTest.top(push("News from Spain", "newsreader://app/publications?country=es").router);
        assertEquals("es", catalog.getArgs().getString("countrycode"));
    }
}
