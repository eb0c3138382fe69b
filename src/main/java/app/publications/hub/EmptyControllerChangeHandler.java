/*
 * Conductor change listener whose start and completion callbacks both have empty bodies, so
 * registering it has no effect on any push or pop transition between controllers.
 */
package app.publications.hub;

import android.view.ViewGroup;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;

// controller change listener that ignores all change events
public final class EmptyControllerChangeHandler implements ControllerChangeHandler.ControllerChangeListener {
    @Override
    public void onChangeCompleted(Controller toController, Controller fromController, boolean isPush, ViewGroup container, ControllerChangeHandler changeHandler) {
    }

    @Override
    public void onChangeStarted(Controller toController, Controller fromController, boolean isPush, ViewGroup container, ControllerChangeHandler changeHandler) {

    }
}
