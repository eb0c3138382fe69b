package app.catalog.net;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.Document;

import io.reactivex.Single;

/**
 * The catalog's document request: one document of a service by its id, as the hub opens a
 * featured document (the path follows catalog/publications/{cid}; no file names it).
 */
public final class CatalogApi {

    public Single<Document> getDocument(Service service, int documentId) {
        return new ApiRequest(service, "catalog/documents/" + documentId).get()
                .map(json -> FeaturedMoshiHolder.MOSHI.adapter(Document.class).fromJson(json.toString()));
    }
}
