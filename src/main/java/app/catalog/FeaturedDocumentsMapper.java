/*
 * Filters a hotspot response's items, dropping documents that list no format with content type
 * "application/pdf" and keeping every other item. As a side effect, the surviving document items
 * are unwrapped to their data and written to the static FeaturedContentStore.documents. The
 * filtered item list itself is returned. A response without items returns null, but the documents
 * are still set to an empty list.
 */
package app.catalog;

import com.evsanor.pressreader.android.publications.model.Document;
import com.evsanor.pressreader.android.publications.model.FeaturedContent;
import com.evsanor.pressreader.android.publications.model.FeaturedContentHotSpotResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import io.reactivex.functions.Function;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class FeaturedDocumentsMapper<T, R> implements Function {

    /**
     * One shared instance; the mapper holds no state of its own.
     */
    public static final FeaturedDocumentsMapper INSTANCE = new FeaturedDocumentsMapper<>();

    @Override
    public Object apply(Object o) {
        FeaturedContentHotSpotResponse response = (FeaturedContentHotSpotResponse) o;
        Iterable items = response.getItems();
        List documents = null;
        ArrayList filtered;
        if (items != null) {
            filtered = new ArrayList<>();
            // keeps every non-document item and the documents that offer a PDF format
            for (Object item : items) {
                FeaturedContent content = (FeaturedContent) item;
                boolean keep = false;
                // Example: a document with formats [text/html, application/pdf] counts 1 and is
                // kept; one with a null or empty format list counts 0 and is dropped.
                if (content instanceof FeaturedContent.FeaturedContentDocument) {
                    List<Document.Format> formats = ((FeaturedContent.FeaturedContentDocument) content).getData()
                            .getFormats();
                    int pdfCount = 0;
                    if (formats != null && !formats.isEmpty()) {
                        Iterator<Document.Format> iterator = formats.iterator();
                        while (iterator.hasNext()) {
                            // The match is case-sensitive because ignoreCase is false, and a null
                            // format never matches.
                            Document.Format format = iterator.next();
                            // Counts the formats whose content type matches "application/pdf". The
                            // branch that calls CollectionsKt.throwCountOverflow can run only if the
                            // counter goes negative.
                            if (StringsKt.equals(format != null ? format.getContentType() : null, "application/pdf", false)
                                    && ++pdfCount < 0) {
                                CollectionsKt.throwCountOverflow();
                                throw null;
                            }
                        }
                    }
                    if (pdfCount > 0) {
                        keep = true;
                    }
                } else {
                    keep = true;
                }
                if (keep) {
                    filtered.add(item);
                }
            }
        } else {
            filtered = null;
        }
        if (filtered != null) {
            // filterIsInstance keeps only document items, so non-document items stay in the
            // returned list but are left out of the documents list.
            List documentItems = CollectionsKt.filterIsInstance(filtered, FeaturedContent.FeaturedContentDocument.class);
            // collectionSizeOrDefault presizes the list to the number of document items, or to 10
            // when the input is not a Collection.
            ArrayList data = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(documentItems, 10));
            documents = data;
            for (FeaturedContent.FeaturedContentDocument document : (ArrayList<FeaturedContent.FeaturedContentDocument>) documentItems) {
                data.add(document.getData());
            }
        }
        // The store never receives null. It gets CollectionsKt.emptyList() when there were no items.
        FeaturedContentStore.documents = documents == null ? CollectionsKt.emptyList() : documents;
        // Callers must handle null here when the response had no items.
        return filtered;
    }
}
