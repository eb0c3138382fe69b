/*
 * Processes one connectivity broadcast on a worker thread: it recomputes the manager's network
 * state from the intent, lets the manager act on it, and then finishes the pending broadcast
 * result. An Exception thrown while processing is logged and passed to the error handler, so the
 * finish call is still reached.
 */
package app.callbacks;

import android.content.BroadcastReceiver;
import android.content.Intent;

import app.core.d4;
import app.core.o;
import bo.app.o$b;
import app.core.x;
import app.core.EventContext;

import com.appboy.support.AppboyLogger;

import java.util.Objects;

public final class ConnectivityEventRunnable
    implements Runnable {
    public final o$b receiverCallback;
    public final Intent intent;
    public final EventContext errorHandler;
    public final BroadcastReceiver.PendingResult pendingResult;

    @Override
    public final void run() {
        o$b receiver = this.receiverCallback;
        Intent intent = this.intent;
        BroadcastReceiver.PendingResult pendingResult = this.pendingResult;
        Objects.requireNonNull(receiver);
        try {
            o manager = receiver.this$0;
            // Stores the state derived from the intent and the manager's field l in m before d()
            // is called, so d() runs after m already holds the new value.
            manager.m = d4.a(intent, manager.l);
            receiver.this$0.d();
        }
        catch(Exception exception) {
            AppboyLogger.e(o.n, "Failed to process connectivity event.", exception);
            Objects.requireNonNull(receiver.this$0);
            // A failure while reporting the error is only logged, so it cannot keep the finish
            // call below from running.
            try {
                ((x)errorHandler).a(exception, Throwable.class);
            }
            catch(Exception logException) {
                AppboyLogger.e(o.n, "Failed to log throwable.", logException);
            }
        }
        // Reached after a normal return or a caught Exception. Finishing the pending result tells
        // Android the asynchronous receive is done; without it the broadcast would stay open.
        pendingResult.finish();
    }

    public ConnectivityEventRunnable(o$b receiver, Intent intent, EventContext errorHandler, BroadcastReceiver.PendingResult pendingResult) {
        this.receiverCallback = receiver;
        this.intent = intent;
        this.errorHandler = errorHandler;
        this.pendingResult = pendingResult;
    }
}
