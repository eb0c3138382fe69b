package app.catalog.search;

import app.dialog.Resource;
import c1.o;
import c1.v.b.l;
import c1.v.c.k;
import c1.v.c.m;

/**
 * Callback that passes each Resource on to handleLatestNewspapers.
 */
public final class StateHandler extends m implements l {
    public final PublicationDetailsViewModel owner;

    public StateHandler(PublicationDetailsViewModel publicationDetailsViewModel) {
        super(1);
        this.owner = publicationDetailsViewModel;
    }

    @Override // c1.v.b.l
    public Object g(Object obj) {
        k.e((Resource) obj, "it");
        this.owner.handleLatestNewspapers((Resource) obj);
        return o.a;
    }
}
