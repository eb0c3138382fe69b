/*
 * Shared click listener that does nothing, for places that need a listener but no action.
 */
package app.feed.comments;

import android.view.View;

public final class NoOpClickListener2 implements View.OnClickListener {
    public static final NoOpClickListener2 INSTANCE = new NoOpClickListener2();

    @Override
    public final void onClick(View v) {
    }
}
