/*
 * Conductor change listener that lets MoreController bind its views only after a controller change
 * has finished. It calls bindViews on the saved content view in onChangeCompleted and does nothing
 * when a change starts.
 */
package app.library.home;

import android.view.View;
import android.view.ViewGroup;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;

public final class TransitionCompletionHandler implements ControllerChangeHandler.ControllerChangeListener {
    public final MoreController controller;
    public final View contentView;


    public TransitionCompletionHandler(MoreController moreController, View view) {
        this.controller = moreController;
        this.contentView = view;
    }

    @Override
    public void onChangeCompleted(Controller to, Controller from, boolean isPush, ViewGroup container, ControllerChangeHandler handler) {
        // Runs after every completed change this listener is registered for, push or pop alike.
        this.controller.bindViews(this.contentView);
    }

    @Override
    public void onChangeStarted(Controller to, Controller from, boolean isPush, ViewGroup container, ControllerChangeHandler handler) {
    }
}
