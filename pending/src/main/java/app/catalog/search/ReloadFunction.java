package app.catalog.search;

import c1.o;
import c1.v.c.m;

/**
 * Zero-argument callback that rebuilds the hub sections when invoked.
 */
public final class ReloadFunction extends m implements c1.v.b.a {
    public final PublicationsHubViewModel owner;

    public ReloadFunction(PublicationsHubViewModel publicationsHubViewModel) {
        super(0);
        this.owner = publicationsHubViewModel;
    }

    @Override // c1.v.b.a
    public Object invoke() {
        this.owner.buildSections();
        return o.a;
    }
}
