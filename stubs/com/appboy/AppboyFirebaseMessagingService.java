// Stand-in for the Braze (Appboy) SDK's AppboyFirebaseMessagingService, which no registry serves: only the members this app calls.
package com.appboy;

import android.content.Context;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class AppboyFirebaseMessagingService extends FirebaseMessagingService {
    /** No message comes from Braze here, so none is handled. */
    public static boolean handleBrazeRemoteMessage(Context context, RemoteMessage remoteMessage) {
        return false;
    }
}
