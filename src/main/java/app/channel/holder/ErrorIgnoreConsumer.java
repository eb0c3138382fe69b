/*
 * Error callback that discards every Throwable; loadNewspaperLogo passes its shared INSTANCE so
 * failed logo loads end quietly.
 */
package app.channel.holder;

import io.reactivex.functions.Consumer;

public final class ErrorIgnoreConsumer<T>
implements Consumer<Throwable> {
    public static final ErrorIgnoreConsumer INSTANCE = new ErrorIgnoreConsumer();

    @Override
    public void accept(Throwable throwable) {
    }
}
