/*
 * RxJava consumer that sets a switch's checked state from a Boolean stream, raising the order
 * controller's isLoaded flag around the change so ToggleCheckedListener ignores it.
 */
package app.library.home;

import androidx.appcompat.widget.SwitchCompat;

import io.reactivex.functions.Consumer;

public final class SwitchCheckedConsumer implements Consumer {
    public final SwitchCompat switchView;
    public final OrderController fragment;

    

    public SwitchCheckedConsumer(OrderController fragment, SwitchCompat switchCompat) {
        this.fragment = fragment;
        this.switchView = switchCompat;
    }

    @Override
    public void accept(Object obj) {
        Boolean bool = (Boolean) obj;
        // Suppresses the switch's change listener while the state is set from code
        this.fragment.isLoaded = true;
        SwitchCompat switchCompat = this.switchView;
        switchCompat.setChecked(bool);
        // The flag is cleared right after the change, so later taps by the user are handled
        // normally.
        this.fragment.isLoaded = false;
    }
}
