/*
 * Receives the result of an asynchronous Firebase Cloud Messaging token request. On success, it
 * registers the token for push messages with the Appboy instance obtained from the registrar's
 * context a.
 */
package app.callbacks;

import android.util.Log;

import app.core.o1_2;

import com.appboy.Appboy;
import com.appboy.support.AppboyLogger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Objects;

public final class FirebaseTokenListener
    implements OnCompleteListener {
    public final o1_2 pushRegistrar;

    @Override
    public final void onComplete(Task task) {
        o1_2 registrar = this.pushRegistrar;
        Objects.requireNonNull(registrar);
        // A failed task is logged together with its exception, and no token is registered.
        if(!task.isSuccessful()) {
            Log.w(o1_2.d, "Fetching registration token failed using FirebaseMessaging instance with default Firebase installation", task.getException());
            return;
        }
        String token = (String)task.getResult();
        AppboyLogger.v(o1_2.d, "Automatically obtained Firebase Cloud Messaging token: " + token);
        // registrar.a is the context passed to getInstance; the token returned by the completed
        // task is what gets registered.
        Appboy.getInstance(registrar.a).registerAppboyPushMessages(token);
    }

    public FirebaseTokenListener(o1_2 registrar) {
        this.pushRegistrar = registrar;
    }
}
