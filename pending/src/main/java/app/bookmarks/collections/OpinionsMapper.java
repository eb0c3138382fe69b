package app.bookmarks.collections;

import java.util.List;

import s1.c.d0.h;

/**
 * Maps a loaded list into adapter items with an empty string and a null as the extra arguments.
 */
public final class OpinionsMapper implements h {
    public final HomeFeedAdapter adapter;

    @Override
    public final Object apply(Object obj) {
        return this.adapter.buildItems((List) obj, "", null);
    }

    public OpinionsMapper(HomeFeedAdapter homeFeedAdapter) {
        this.adapter = homeFeedAdapter;
    }
}
