/*
 * Stateless dialog button listener that cancels the dialog it is attached to; the single INSTANCE
 * can be shared by any dialog.
 */
package app.gallery;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.NewspaperView;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public static final CancelDialogListener INSTANCE = new CancelDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String str = NewspaperView.handoffArticleId;
        dialogInterface.cancel();
    }
}
