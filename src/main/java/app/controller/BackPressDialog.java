/*
 * A dialog that passes the system back press to an optional listener instead of the default
 * handling. With no listener set, back does nothing.
 */
package app.controller;

import android.app.Dialog;
import android.content.Context;

public final class BackPressDialog extends Dialog {
    public BackPressedListener listener;

    public BackPressDialog(Context context, int i) {
        super(context, i);
    }

    @Override
    public void onBackPressed() {
        BackPressedListener backPressedListener = this.listener;
        if (backPressedListener != null) {
            backPressedListener.onBackPressed();
        }
    }

    public interface BackPressedListener {
        void onBackPressed();
    }
}
