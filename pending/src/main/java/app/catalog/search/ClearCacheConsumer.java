package app.catalog.search;

import app.subscription.events.ServiceFlagEvent;

/**
 * Clears the hub items when a service flag event arrives.
 */
public final class ClearCacheConsumer<T> implements s1.c.d0.e {
    public final PublicationsHubViewModel owner;

    @Override
    public final void accept(Object obj) {
        ServiceFlagEvent serviceFlagEvent = (ServiceFlagEvent) obj;
        j.b.c.a.a.r0(this.owner.hubItems);
    }

    public ClearCacheConsumer(PublicationsHubViewModel publicationsHubViewModel) {
        this.owner = publicationsHubViewModel;
    }
}
