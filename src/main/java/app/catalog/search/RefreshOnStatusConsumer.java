/*
 * On each TrialEligibilityEvent, calls buildSections on the owning PublicationsHubViewModel; the
 * event's own contents are never read here at all.
 */
package app.catalog.search;

import io.reactivex.functions.Consumer;
import app.subscription.events.TrialEligibilityEvent;

public final class RefreshOnStatusConsumer<T> implements Consumer {
    public final PublicationsHubViewModel owner;

    @Override
    public final void accept(Object obj) {
        TrialEligibilityEvent trialEligibilityEvent = (TrialEligibilityEvent) obj;
        this.owner.buildSections();
    }

    public RefreshOnStatusConsumer(PublicationsHubViewModel publicationsHubViewModel) {
        this.owner = publicationsHubViewModel;
    }
}
