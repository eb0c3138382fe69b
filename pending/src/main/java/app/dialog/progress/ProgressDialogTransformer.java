package app.dialog.progress;

import android.app.Dialog;
import android.content.Context;

import com.evsanor.elpaisandroid.R;

import s1.c.a0;
import s1.c.b;
import s1.c.f;
import s1.c.v;
import s1.c.z;

/**
 * Shows a progress dialog when a stream is subscribed and closes it when the stream ends. One
 * instance tracks one dialog at a time through progressDialog.
 */
public class ProgressDialogTransformer<U> implements s1.c.g, a0<U, U> {
    public Context context;
    public Dialog progressDialog;
    public final String progressMessage;

    public ProgressDialogTransformer(Context context) {
        this.context = context;
        this.progressMessage = context.getString(R.string.dlg_processing);
    }

    public ProgressDialogTransformer(Context context, int messageResId) {
        this.context = context;
        this.progressMessage = context.getString(messageResId);
    }

    /**
     * Failures are printed and swallowed. This includes a null dialog when dismissal runs before
     * the show callback has stored one.
     */
    public final void dismissDialog() {
        try {
            this.progressDialog.dismiss();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public z a(v single) {
        v shown = single.q(s1.c.b0.a.a.a()).j(new ShowProgressConsumer(this));
        s1.c.d0.a dismissAction = this::dismissDialog;
        // dismissDialog is attached to success, failure and the extra action, so every ending
        // closes the dialog. Repeated calls are absorbed by its catch.
        return new s1.c.e0.e.f.g<>(shown, dismissAction).k(new DismissOnComplete(this)).i(new DismissOnFailure(this));
    }

    // Shows the progress dialog on subscribe and dismisses it when the completable ends or is disposed.
    public f b(b completable) {
        return completable.m(s1.c.b0.a.a.a()).k(new ShowDialogConsumer(this), s1.c.e0.b.a.d, s1.c.e0.b.a.c, s1.c.e0.b.a.c, s1.c.e0.b.a.c, s1.c.e0.b.a.c).k(s1.c.e0.b.a.d, s1.c.e0.b.a.d, s1.c.e0.b.a.c, s1.c.e0.b.a.c, s1.c.e0.b.a.c, this::dismissDialog).i(this::dismissDialog).j(new DismissOnError(this));
    }
}
