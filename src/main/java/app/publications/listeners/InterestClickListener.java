/*
 * Forwards a tap on an interest cell to the controller's callback, passing the interest captured
 * when the listener was built.
 */
package app.publications.listeners;

import android.view.View;

import app.catalog.model.Interest;

public final class InterestClickListener implements View.OnClickListener {

    public final Interest interest;
    public final SearchInterestsController controller;

    public InterestClickListener(SearchInterestsController controller, Interest interest) {
        this.controller = controller;
        this.interest = interest;
    }

    @Override
    public final void onClick(View view) {
        // The callback is read at click time, so one set or cleared after construction is
        // honoured.
        SearchInterestsController.InterestCallback callback = controller.callback;
        // The tap is dropped when no callback is registered.
        if (callback != null) {
            callback.onInterestSelected(interest);
        }
    }
}
