package app.catalog;

import com.evsanor.pressreader.android.publications.model.Document;
import com.evsanor.pressreader.android.publications.model.FeaturedContent;
import com.evsanor.pressreader.android.publications.model.FeaturedContentHotSpotResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Maps a hotspot response to its item list. It keeps every non-document item and only the
 * documents that offer a PDF format. As a side effect it stores the kept documents' data in
 * FeaturedContentStore.documents.
 */
public final class FeaturedDocumentsMapper<T, R> implements s1.c.d0.h {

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
                if (content instanceof FeaturedContent.FeaturedContentDocument) {
                    List<Document.Format> formats = ((FeaturedContent.FeaturedContentDocument) content).getData()
                            .getFormats();
                    int pdfCount = 0;
                    if (formats != null && !formats.isEmpty()) {
                        Iterator<Document.Format> iterator = formats.iterator();
                        while (iterator.hasNext()) {
                            Document.Format format = iterator.next();
                            // Counts the formats whose content type matches "application/pdf". The
                            // branch that calls c1.q.i.e0 can run only if the counter goes
                            // negative.
                            if (c1.a0.a.g(format != null ? format.getContentType() : null, "application/pdf", false)
                                    && ++pdfCount < 0) {
                                c1.q.i.e0();
                                throw null;
                            }
                        }
                    }
                    // A document with no formats or a null format list counts zero PDFs and is
                    // dropped.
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
            // A null item list gives a null result here and an empty list in the store.
            filtered = null;
        }
        if (filtered != null) {
            // Only document items go into the store. Other kept items appear only in the returned
            // list.
            List documentItems = s1.c.g0.a.g0(filtered, FeaturedContent.FeaturedContentDocument.class);
            ArrayList data = new ArrayList<>(s1.c.g0.a.E(documentItems, 10));
            documents = data;
            for (FeaturedContent.FeaturedContentDocument document : (ArrayList<FeaturedContent.FeaturedContentDocument>) documentItems) {
                data.add(document.getData());
            }
        }
        // The store never receives null. It gets c1.q.q.a_4 when there were no items.
        FeaturedContentStore.documents = documents == null ? c1.q.q.a_4 : documents;
        return filtered;
    }
}
