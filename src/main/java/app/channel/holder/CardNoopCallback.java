/*
 * Shared Function1 that returns Unit and does nothing; FeedArticleCardViewHolder installs it as
 * its default callback, so bind can invoke callback unconditionally.
 */
package app.channel.holder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CardNoopCallback extends Lambda<Unit> implements Function1<FeedArticleCardViewHolder, Unit> {
    public static final CardNoopCallback INSTANCE = new CardNoopCallback();

    @Override
    public Unit invoke(FeedArticleCardViewHolder it) {
        return Unit.INSTANCE;
    }

    public CardNoopCallback() {
        super(1);
    }
}
