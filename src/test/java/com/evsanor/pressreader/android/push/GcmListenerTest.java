/*
 * Each test builds GcmListener as a Robolectric service and calls onMessageReceived and onNewToken
 * directly, then counts what the shadow NotificationManager recorded. Listeners sit in a list on
 * GcmListener's companion, which every test in the JVM shares, so tearDown empties it. The second
 * test logs each listener callback into seen, which shows how many times and in what order the
 * service consulted its listeners.
 */
package com.evsanor.pressreader.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.di.AppContainer;
import app.push.PushListener;

/** GcmListener, the manifest's FirebaseMessagingService, shows a push message or hands it on. */
@RunWith(RobolectricTestRunner.class)
public class GcmListenerTest {

    /**
     * Filled by the anonymous PushListener in the second test, one entry per callback, in call
     * order.
     */
    private final List<String> seen = new ArrayList<>();

    /**
     * The companion's list outlives a test method, so a listener left here would claim or see the
     * messages of later tests.
     */
    @After
    public void tearDown() {
        GcmListener.Companion.getMessageListeners().clear();
    }

    /**
     * The application's NotificationManager, whose shadow keeps every notification posted, so a
     * test can count the ones shown.
     */
    private NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void messageWithTitleAndTextIsShown() {
        // create() runs the service's onCreate before any message reaches it, as the system would.
        GcmListener service = Robolectric.buildService(GcmListener.class).create().get();
        // A message with both content_title and content_text is expected to give exactly one
        // notification, titled from content_title and posted on the app's channel.
        service.onMessageReceived(new RemoteMessage.Builder("to@example")
                .addData("content_title", "Breaking").addData("content_text", "Body text")
                .addData("command", "newsreader://app/open?cid=abc").build());
        List<Notification> shown = shadowOf(notifications()).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Breaking", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("com.evsanor.pressreader.android.channel", shown.get(0).getChannelId());
    }

    @Test
    public void listenerThatClaimsAMessageStopsIt_andMessageWithoutTextIsDropped() {
        // The listener is asked about every message but claims only those whose data has mine set
        // to "1".
        GcmListener.Companion.getMessageListeners().add(new PushListener() {
            @Override public void onToken(String token) { seen.add("token " + token); }
            @Override public boolean handleMessage(RemoteMessage message) {
                seen.add("message");
                return "1".equals(message.getData().get("mine"));
            }
        });
        GcmListener service = Robolectric.buildService(GcmListener.class).create().get();
        // This message has a title and a text, yet it is claimed by the listener, so no
        // notification is expected for it.
        service.onMessageReceived(new RemoteMessage.Builder("to@example").addData("mine", "1")
                .addData("content_title", "T").addData("content_text", "X").build());
        // Not claimed, but it has no content_text, so it is dropped; the empty list below covers
        // both messages.
        service.onMessageReceived(new RemoteMessage.Builder("to@example").addData("content_title", "T").build());
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

        // The new token is kept in the settings' pushId and also handed to the registered
        // listener.
        service.onNewToken("tok-1");
        assertEquals("tok-1", AppContainer.getInstance().getSettings().pushId);
        // Two message entries show that the listener was asked for the unclaimed message too; the
        // token comes last because it arrived last.
        assertEquals(List.of("message", "message", "token tok-1"), seen);
    }
}
