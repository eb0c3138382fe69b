/*
 * Shared click handler, INSTANCE, whose onClick only reads FilterPopup.DEFAULT_STATE into a local
 * and changes no view or popup state.
 */
package app.ui.misc;

import android.view.View;

import com.evsanor.pressreader.android.view.FilterPopup;

public final class EmptyClickListener implements View.OnClickListener {
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override
    public final void onClick(View view) {
        int state = FilterPopup.DEFAULT_STATE;
    }
}
