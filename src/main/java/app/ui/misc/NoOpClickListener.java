/*
 * Shared click handler, INSTANCE, that does nothing.
 */
package app.ui.misc;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
    }
}
