/*
 * Callback contract for a push token and for incoming Firebase messages.
 */
package app.push;

import com.google.firebase.messaging.RemoteMessage;

public interface PushListener {

    void onToken(String token);

    boolean handleMessage(RemoteMessage remoteMessage);

}
