/*
 * RxJava Function that takes a parsed CollectionList and returns the profile id it was built with
 * when any collection has the slug "latest-news", and an empty string when none does.
 */
package app.catalog.search;

import io.reactivex.functions.Function;
import java.util.Objects;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.comments.CollectionList;

import java.util.Iterator;

import kotlin.NoWhenBranchMatchedException;

public final class LatestNewsFinder<T, R> implements Function {
    /**
     * Set once in the constructor and returned unchanged when a match is found.
     */
    public final String profileId;

    @Override
    public final Object apply(Object obj) {
        Object match;
        CollectionList collectionList = (CollectionList) obj;
        // A null list fails here with a NullPointerException tagged "collections" instead of
        // inside the loop.
        Objects.requireNonNull(collectionList, "collections");
        Iterator it = collectionList.iterator();
        while (true) {
            if (it.hasNext()) {
                match = it.next();
                Collection collection = (Collection) match;
                Objects.requireNonNull(collection, "it");
                // Objects.equals lets a collection with a null slug simply not match; the loop
                // stops at the first match, and match stays null if the iterator runs out.
                if (Objects.equals(collection.slug, "latest-news")) {
                    break;
                }
            } else {
                match = null;
                break;
            }
        }
        int found = match != null ? 1 : 0;
        if (found == 1) {
            return this.profileId;
        }
        if (found != 0) {
            throw new NoWhenBranchMatchedException();
        }
        return "";
    }

    public LatestNewsFinder(String str) {
        this.profileId = str;
    }
}
