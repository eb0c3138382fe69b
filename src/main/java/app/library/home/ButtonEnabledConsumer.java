/*
 * RxJava consumer that copies each emitted Boolean onto a Material button's enabled state, so a
 * stream decides whether the button can be pressed.
 */
package app.library.home;

import android.widget.Button;

import com.google.android.material.button.MaterialButton;

import io.reactivex.functions.Consumer;

public final class ButtonEnabledConsumer implements Consumer {
    public final MaterialButton button;
    
    public ButtonEnabledConsumer(MaterialButton button) {
        this.button = button;
    }

    @Override
    public void accept(Object obj) {
        Boolean bool = (Boolean) obj;
        Button target = this.button;
        target.setEnabled(bool.booleanValue());
    }
}
