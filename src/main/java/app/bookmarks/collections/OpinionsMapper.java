/*
 * Maps a loaded list to adapter items by calling buildItems with an empty string and null as its
 * other two arguments.
 */
package app.bookmarks.collections;

import java.util.List;

import io.reactivex.functions.Function;

public final class OpinionsMapper implements Function {
    public final HomeFeedAdapter adapter;

    @Override
    public final Object apply(Object obj) {
        return this.adapter.buildItems((List) obj, "", null);
    }

    public OpinionsMapper(HomeFeedAdapter homeFeedAdapter) {
        this.adapter = homeFeedAdapter;
    }
}
