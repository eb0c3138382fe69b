package app.gift.campaign;

import android.view.View;

/**
 * Shared listener whose only purpose is to consume clicks.
 */
public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Swallows clicks on the root view
    }
}
