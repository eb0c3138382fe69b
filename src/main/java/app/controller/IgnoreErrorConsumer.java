/*
 * Shared RxJava consumer that discards any error it receives, so the failure passes silently.
 */
package app.controller;

public final class IgnoreErrorConsumer implements io.reactivex.functions.Consumer {

    public static final IgnoreErrorConsumer instance = new IgnoreErrorConsumer();

    @Override
    public final void accept(final Object throwable) {
        //  Ignores error
    }
}
