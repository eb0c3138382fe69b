package app.channel.holder;

import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * Runs a Function0 for a status view. The type only records which view was clicked, and every
 * valid type behaves the same way.
 * Made with a gift card instead, it calls toggle on that card on every click.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int type;
    public final Object action;
    public final GiftCardViewHolder toggler;

    @Override
    public final void onClick(View view) {
        if (toggler != null) {
            toggler.toggle();
            return;
        }
        switch(type) {
            case 0: {
                ((Function0) action).invoke();
                return;
            }
            case 1: {
                ((Function0) action).invoke();
                return;
            }
            case 2: {
                ((Function0) action).invoke();
                return;
            }
            // Only types 0 to 2 are valid. Any other value throws a NullPointerException.
            default: throw null;
        }
    }

    public ActionClickListener(int type, Object action) {
        this.type = type;
        this.action = action;
        this.toggler = null;
    }

    public ActionClickListener(final GiftCardViewHolder toggler) {
        this.type = -1;
        this.action = null;
        this.toggler = toggler;
    }
}
