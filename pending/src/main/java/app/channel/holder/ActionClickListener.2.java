package app.channel.holder;

import android.view.View;

/**
 * Calls toggle on the given HomeFeed on every click.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final HomeFeed toggler;

    public ActionClickListener(final HomeFeed toggler) {
        this.toggler = toggler;
    }

    @Override
    public final void onClick(final View view) {
        this.toggler.toggle();
    }
}
