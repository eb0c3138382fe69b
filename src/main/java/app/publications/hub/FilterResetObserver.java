/*
 * Clears the details view model's loading value whenever the observed Boolean emits, ignoring the
 * emitted value. If loading is already null nothing happens; otherwise it becomes null and
 * subscribe visibility is recomputed.
 */
package app.publications.hub;

import androidx.lifecycle.Observer;

public final class FilterResetObserver<T> implements Observer<Boolean> {
    public final PublicationDetailsController controller;

    public FilterResetObserver(PublicationDetailsController controller) {
        this.controller = controller;
    }


    @Override
    public void onChanged(Boolean b) {
        if (PublicationDetailsController.requireViewModel(controller).isLoading().getValue() != null) {
            PublicationDetailsController.requireViewModel(controller).isLoading().setValue(null);
            PublicationDetailsController.updateSubscribeVisibility(controller);
        }
    }
}
