/*
 * Clears the owning edit dialog's progressDialog reference when the dialog it listens to is
 * cancelled; the dialog argument itself is not used.
 */
package app.collections.dialog;

import android.content.DialogInterface;

public final class CancelListener implements android.content.DialogInterface.OnCancelListener {

    public final CollectionEditDialog owner;

    public CancelListener(CollectionEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.progressDialog = null;
    }
}
