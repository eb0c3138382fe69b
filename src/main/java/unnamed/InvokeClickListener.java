/*
 * Runs the Kotlin no-argument function held as the target, whatever dialog or button fired; kinds
 * 0 and 1 match.
 */
package unnamed;

import android.content.DialogInterface;

public final class InvokeClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public InvokeClickListener(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.kind;
        if (i2 != 0) {
            if (i2 == 1) {
                ((kotlin.jvm.functions.Function0) this.target).invoke();
            } else {
                // Other kinds throw a NullPointerException. A target that is not a Function0 fails
                // with a ClassCastException when clicked.
                throw null;
            }
        } else {
            ((kotlin.jvm.functions.Function0) this.target).invoke();
        }
    }
}
