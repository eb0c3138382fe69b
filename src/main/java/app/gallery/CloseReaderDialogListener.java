/*
 * Closes the reader from a dialog button. It cancels the dialog, finishes the reader activity, and
 * then publishes an ItemSelectedEvent for that activity's issue on the shared RxBus subject, so
 * bus listeners learn which issue was open.
 */
package app.gallery;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.NewspaperView;

import app.rx.RxBus;
import app.subscription.events.ItemSelectedEvent;

import java.util.Objects;

public final class CloseReaderDialogListener implements DialogInterface.OnClickListener {
    public final NewspaperView activity;

    public CloseReaderDialogListener(NewspaperView activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        NewspaperView activity = this.activity;
        Objects.requireNonNull(activity);
        dialog.cancel();
        this.activity.finish();
        RxBus.instance.subject.onNext(new ItemSelectedEvent(this.activity.issue));
    }
}
