/*
 * Wraps an opinion response in an Observable whose subscription runs OpinionSubscriber, so one
 * response can emit several item lists in order.
 */
package app.articles.parse;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableCreate;

public class OpinionResponseMapper implements Function {
    public final OpinionFeed feed;

    public OpinionResponseMapper(OpinionFeed opinionFeed) {
        this.feed = opinionFeed;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return new ObservableCreate<>(new OpinionSubscriber(this, (JsonElement) obj));
    }
}
