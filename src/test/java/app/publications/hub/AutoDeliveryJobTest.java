package app.publications.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.dialog.Resource;
import app.subscriptions.sync.SubscriptionManager;

/**
 * From Main's start: a free publication's automatic delivery is turned on from its details, kept
 * by the server and shown again when the details open anew, then turned off; a paid title's is
 * refused and stays off.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoDeliveryJobTest {

    private static SwitchCompat autoDelivery(View details) {
        SwitchCompat button = details.findViewById(R.id.order_cb_subscribe);
        assertTrue(button.isShown());
        assertEquals(details.getContext().getString(R.string.auto_download_new_issues), button.getText().toString());
        return button;
    }

    private static View reopen(AppStart app, String title) {
        app.main.onBackPressed();
        AppStart.idle();
        return PublicationDetailsJobTest.openDetails(app.main, title);
    }

    @Test
    public void aFreeTitlesDeliveryIsKeptAndAPaidOneRefused() {
        AppStart app = AppStart.start();
        List<Thread> emitters = new ArrayList<>();
        SubscriptionManager.subscriptionsSubject.subscribe(value -> emitters.add(Thread.currentThread()));
        View details = PublicationDetailsJobTest.openDetails(app.main, "Le Quotidien du Port");
        assertFalse(autoDelivery(details).isChecked());

        AppStart.tap(autoDelivery(details));
        assertTrue(app.server.log.toString(), app.server.log.contains("create-order2"));
        assertTrue(autoDelivery(reopen(app, "Le Quotidien du Port")).isChecked());

        details = reopen(app, "Le Quotidien du Port");
        AppStart.tap(autoDelivery(details));
        assertTrue(app.server.log.contains("delete-order"));
        assertFalse(autoDelivery(reopen(app, "Le Quotidien du Port")).isChecked());

        details = reopen(app, "Evening Courier Business");
        AppStart.tap(autoDelivery(details));
        assertFalse(autoDelivery(details).isChecked());
        // the refused order still publishes the list, and the list is only ever published on the main thread
        assertTrue(SubscriptionManager.subscriptionsSubject.getValue() instanceof Resource.Success);
        for (Thread emitter : emitters) assertEquals(Looper.getMainLooper().getThread(), emitter);
        assertFalse(autoDelivery(reopen(app, "Evening Courier Business")).isChecked());
    }
}
