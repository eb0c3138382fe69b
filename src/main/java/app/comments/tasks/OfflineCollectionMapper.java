/*
 * Turns the id of a newly stored offline action into a Collection that has no server id. The
 * collection carries that id as offlineId, the given name and visibility, and type 2.
 * CollectionsRepository later matches such an entry by offline_id.
 */
package app.comments.tasks;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

public final class OfflineCollectionMapper implements io.reactivex.functions.Function {
    public final String name;
    public final boolean isPublic;

    @Override
    public final Object apply(Object obj) {
        String str = this.name;
        boolean z = this.isPublic;
        Long l = (Long) obj;
        Collection collection = new Collection();
        collection.offlineId = l;
        collection.name = str;
        collection.isPublic = z;
        collection.type = 2;
        return collection;
    }

    public OfflineCollectionMapper(String str, boolean z) {
        this.name = str;
        this.isPublic = z;
    }
}
