/*
 * Reloads the owner's offer on each ResetEvent, passing false so the result handler can tell a
 * refresh from the start() load.
 */
package app.fensator;

import app.subscription.events.ResetEvent;

import io.reactivex.functions.Consumer;

public final class TrialRefreshConsumer implements Consumer<ResetEvent> {
    public final TrialDialogController owner;

    @Override // io.reactivex.functions.Consumer
    public final void accept(ResetEvent resetEvent) {
        this.owner.loadOffer(false);
    }

    public TrialRefreshConsumer(TrialDialogController trialDialogController) {
        this.owner = trialDialogController;
    }
}
