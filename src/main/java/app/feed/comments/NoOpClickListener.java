/*
 * Click listener whose onClick does nothing, shared through the single INSTANCE field.
 */
package app.feed.comments;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    public final void onClick(final View v) {

    }
}
