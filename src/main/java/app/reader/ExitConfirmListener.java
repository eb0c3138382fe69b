/*
 * Dialog confirm listener that closes the dialog, finishes the reader activity and posts an
 * ItemSelectedEvent for that activity's current item on the RxBus subject.
 */
package app.reader;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.documents.DocumentReaderActivity;

import app.subscription.events.ItemSelectedEvent;
import app.rx.RxBus;

public final class ExitConfirmListener implements DialogInterface.OnClickListener {
    public final DocumentReaderActivity activity;

    public ExitConfirmListener(DocumentReaderActivity documentReaderActivity) {
        this.activity = documentReaderActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        this.activity.finish();
        // finish() only requests the activity's end, so the rest of this method still runs and the
        // event is posted afterward.
        RxBus bus = RxBus.instance;
        ItemSelectedEvent event = new ItemSelectedEvent(DocumentReaderActivity.getCurrentItem(this.activity));
        bus.subject.onNext(event);
    }
}
