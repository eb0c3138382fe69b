/*
 * Forwards a click on another view to the switch through performClick, so tapping that view
 * toggles the switch as if the switch itself had been tapped.
 */
package app.ui.misc;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

public final class SwitchClickListener implements View.OnClickListener {
    public final SwitchCompat switchCompat;

    public SwitchClickListener(SwitchCompat switchCompat) {
        this.switchCompat = switchCompat;
    }

    @Override
    public final void onClick(View view) {
        switchCompat.performClick();
    }
}
