package app.catalog2;

import java.util.List;

public final class OwnerListCombiner implements s1.c.d0.c {
    public final CatalogUpdater owner;

    public OwnerListCombiner(CatalogUpdater owner) {
        this.owner = owner;
    }

    /**
     * Saves the loaded items through the owner and passes the current list on unchanged.
     */
    @Override // s1.c.d0.c
    public final Object a(Object current, Object loaded) {
        CatalogUpdater owner = this.owner;
        List list = (List) current;
        owner.saveItems((List) loaded);
        return list;
    }
}
