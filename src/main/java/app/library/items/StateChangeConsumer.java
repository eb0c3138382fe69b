/*
 * Rx consumer that takes a ResultHolder event and pushes the owning DownloadStateController's
 * mapping of the event's item into its state subject.
 */
package app.library.items;

import app.subscription.events.ResultHolder;

import io.reactivex.functions.Consumer;

public final class StateChangeConsumer<T> implements Consumer {
    public final int mode;
    public final Object owner;

    public StateChangeConsumer(int i, Object obj) {
        this.mode = i;
        this.owner = obj;
    }

    @Override
    public final void accept(Object obj) {
        // Modes 0 and 1 do the same thing. The owner must be a DownloadStateController and the
        // event a ResultHolder, or the casts throw. Any other mode throws NullPointerException.
        switch (this.mode) {
            case 0:
                ResultHolder resultHolder = (ResultHolder) obj;
                DownloadStateController downloadStateController = (DownloadStateController) this.owner;
                downloadStateController.stateSubject.onNext(downloadStateController.toState(resultHolder.item));
                return;
            case 1:
                ResultHolder resultHolder2 = (ResultHolder) obj;
                DownloadStateController downloadStateController2 = (DownloadStateController) this.owner;
                downloadStateController2.stateSubject.onNext(downloadStateController2.toState(resultHolder2.item));
                return;
            default:
                throw null;
        }
    }
}
