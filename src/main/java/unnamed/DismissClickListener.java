/*
 * Dismisses the dialog whichever button was pressed; the two shared instances, DISMISS and
 * DISMISS_OTHER, behave alike.
 */
package unnamed;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener DISMISS = new DismissClickListener(0);
    public static final DismissClickListener DISMISS_OTHER = new DismissClickListener(1);
    public final int kind;

    public DismissClickListener(int kind) {
        this.kind = kind;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.kind;
        if (i2 != 0) {
            if (i2 == 1) {
                dialogInterface.dismiss();
            } else {
                // Only kinds 0 and 1 exist. Any other kind is accepted by the constructor but
                // throws a NullPointerException on the first click.
                throw null;
            }
        } else {
            dialogInterface.dismiss();
        }
    }
}
