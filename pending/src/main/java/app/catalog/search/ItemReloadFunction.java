package app.catalog.search;

import app.dialog.Resource;
import c1.o;
import c1.v.b.l;
import c1.v.c.k;
import c1.v.c.m;

/**
 * Callback that rebuilds the hub sections whenever a Resource arrives, whatever its state.
 */
public final class ItemReloadFunction extends m implements l {
    public final PublicationsHubViewModel owner;

    public ItemReloadFunction(PublicationsHubViewModel publicationsHubViewModel) {
        super(1);
        this.owner = publicationsHubViewModel;
    }

    @Override // c1.v.b.l
    public Object g(Object obj) {
        k.e((Resource) obj, "it");
        this.owner.buildSections();
        return o.a;
    }
}
