/*
 * Shows a message as a short toast when run, since duration 0 is Toast.LENGTH_SHORT, and swallows
 * any failure, for example when it runs on a thread without a Looper.
 */
package j.a.a.a.download;

import android.content.Context;
import android.widget.Toast;

public final class ToastRunnable implements Runnable {
    public final Context context;
    public final String message;

    public ToastRunnable(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public final void run() {
        try {
            Toast.makeText(this.context, this.message, 0).show();
        } catch (Throwable th) {
        }
    }
}
