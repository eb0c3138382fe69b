/*
 * Maps a loaded list to an Observable that emits that list. When AppUtils.shouldPrefetchImages is
 * false, the list is emitted directly. Otherwise an AudioPrefetchTask built from the feed, the
 * stored items and the list runs on the Android main thread and emits the list once it has
 * finished.
 */
package app.articles.parse;

import app.view.util.AppUtils;

import java.util.List;
import java.util.Objects;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class AudioPrefetchMapper implements io.reactivex.functions.Function {

    public final ProfileFeed feed;
    public final List items;

    @Override
    public final Object apply(Object o) {
        ProfileFeed feed = this.feed;
        List items = this.items;
        List list = (List) o;
        io.reactivex.Observable source;
        if (!AppUtils.shouldPrefetchImages()) {
            // ObservableJust rejects null, so a null list fails here with "item is null".
            Objects.requireNonNull(list, "item is null");
            source = new io.reactivex.internal.operators.observable.ObservableJust<>(list);
        } else {
            AudioPrefetchTask task = new AudioPrefetchTask(feed, items, list);
            // subscribeOn moves the task's call, including its Glide preload requests, onto the
            // main thread.
            source = new io.reactivex.internal.operators.observable.ObservableFromCallable<>(task).subscribeOn(AndroidSchedulers.mainThread());
        }
        return source;
    }

    public AudioPrefetchMapper(ProfileFeed feed, List items) {
        this.feed = feed;
        this.items = items;
    }
}
