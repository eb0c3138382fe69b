/*
 * Stateless shared consumer that ignores its input and posts a new ArticleStub on the RxBus
 * subject.
 */
package app.offline;

import app.feed.selection.ArticleStub;
import app.rx.RxBus;

public final class EventPoster implements io.reactivex.functions.Consumer {
    public static final EventPoster INSTANCE = new EventPoster();

    @Override
    public final void accept(Object obj) {
        RxBus.instance.subject.onNext(new ArticleStub());
    }
}
