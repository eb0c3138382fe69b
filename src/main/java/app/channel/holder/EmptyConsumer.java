/*
 * Stateless shared consumer that drops each emitted value after casting it to PageSetHolder, so
 * any other type throws ClassCastException.
 */
package app.channel.holder;

import app.feed.selection.PageSetHolder;

/**
 * Ignores the emitted page set.
 */
public final class EmptyConsumer implements io.reactivex.functions.Consumer {
    public static final EmptyConsumer INSTANCE = new EmptyConsumer();

    @Override
    public final void accept(Object o) {
        PageSetHolder it = (PageSetHolder) o;
    }

}
