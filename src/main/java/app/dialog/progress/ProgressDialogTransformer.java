/*
 * Rx transformer for both Single and Completable that shows a progress dialog while a stream runs.
 * On subscribe, a consumer shows the dialog and stores it in progressDialog. Success, completion,
 * error or disposal then calls dismissDialog. Cancelling the dialog disposes the subscription
 * through the listener passed in.
 */
package app.dialog.progress;

import android.app.Dialog;
import android.content.Context;

import com.evsanor.elpaisandroid.R;

import io.reactivex.SingleTransformer;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;

public class ProgressDialogTransformer<U> implements io.reactivex.CompletableTransformer, SingleTransformer<U, U> {
    public Context context;
    /**
     * Null until a show consumer runs on subscribe; each later subscribe replaces it with the
     * newest dialog.
     */
    public Dialog progressDialog;
    public final String progressMessage;

    public ProgressDialogTransformer(Context context) {
        this.context = context;
        // Default message from R.string.dlg_processing; the second constructor takes any string
        // resource id.
        this.progressMessage = context.getString(R.string.dlg_processing);
    }

    public ProgressDialogTransformer(Context context, int messageResId) {
        this.context = context;
        this.progressMessage = context.getString(messageResId);
    }

    /**
     * Catches every Throwable, including the NullPointerException when no dialog was shown yet,
     * and only prints the stack trace, so dismissal never breaks the stream.
     */
    public final void dismissDialog() {
        try {
            this.progressDialog.dismiss();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public SingleSource apply(Single single) {
        Single shown = single.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnSubscribe(new ShowProgressConsumer(this));
        io.reactivex.functions.Action dismissAction = this::dismissDialog;
        return shown.doOnDispose(dismissAction).doOnSuccess(new DismissOnComplete(this)).doOnError(new DismissOnFailure(this));
    }

    // Shows the progress dialog on subscribe and dismisses it when the completable ends or is disposed.
    public CompletableSource apply(Completable completable) {
        // Uses ShowDialogConsumer and DismissOnError where the Single path uses
        // ShowProgressConsumer and DismissOnFailure; each pair does the same work.
        return completable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnSubscribe(new ShowDialogConsumer(this)).doOnDispose(this::dismissDialog).doOnComplete(this::dismissDialog).doOnError(new DismissOnError(this));
    }
}
