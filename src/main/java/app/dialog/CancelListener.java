/*
 * Reacts to a dialog being cancelled by dismissing it and passing false to
 * OrderHelper.notifyCallback, once per holder flag.
 */
package app.dialog;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final OrderHelper presenter;
    public final Holder holder;

    @Override
    final public void onCancel(DialogInterface dialog) {
        OrderHelper presenter = this.presenter;
        Holder holder = this.holder;

        // When the same holder is given to the button listeners, whichever listener fires first
        // sets it and the others then do nothing.
        if (!(Boolean)holder.value) {
            holder.value = true;
            dialog.dismiss();
            presenter.notifyCallback(false);
        }
    }

    public CancelListener(OrderHelper presenter, Holder holder) {
        this.presenter = presenter;

        this.holder = holder;
    }
}
