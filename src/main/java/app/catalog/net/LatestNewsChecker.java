/*
 * Rx Function that checks whether a newspaper's collection list contains a collection with the id
 * latest-news. It returns a pair of the newspaper's cid and that yes or no answer.
 */
package app.catalog.net;

import app.catalog2.Issue;
import app.comments.CollectionList;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.ArrayList;
import java.util.Iterator;
import io.reactivex.functions.Function;
import kotlin.Pair;
import java.util.Objects;

public final class LatestNewsChecker<T, R> implements Function {
    public final Issue newspaper;

    public LatestNewsChecker(Issue issue) {
        this.newspaper = issue;
    }

    @Override
    public Object apply(Object o) {
        ArrayList arrayList = (CollectionList) o;
        Objects.requireNonNull(arrayList, "collections");
        String str = this.newspaper.cid;
        Iterator it = arrayList.iterator();
        Object obj;
        // Linear scan: obj ends holding the first match, or null when the list runs out. For ids
        // a, latest-news, b the scan stops at the second element and the result is true. An empty
        // list gives false.
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            Collection collection = (Collection) obj;
            // A null element in the list throws here instead of being skipped.
            Objects.requireNonNull(collection, "it");
            if (Objects.equals(collection.id, "latest-news")) {
                break;
            }
        }
        Boolean hasLatestNews = obj != null;
        return new Pair<>(str, hasLatestNews);
    }
}
