/*
 * RxJava consumer that forwards each connection flag to the details controller. When the flag is
 * true it then resets the view model, so a reset always follows setConnectionState.
 */
package app.publications.hub;

import io.reactivex.functions.Consumer;

public final class SubscriptionStateObserver<T> implements Consumer<Boolean> {
    public final PublicationDetailsController controller;

    public SubscriptionStateObserver(PublicationDetailsController controller) {
        this.controller = controller;
    }

    @Override
    public void accept(Boolean it) {
        PublicationDetailsController controller = this.controller;
        controller.setConnectionState(it);
        if (it) {
            PublicationDetailsController.requireViewModel(this.controller).reset();
        }
    }
}
