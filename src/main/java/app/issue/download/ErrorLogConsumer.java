/*
 * Stateless RxJava error callback, shared through INSTANCE: sends each throwable to the
 * remote-config reporter, then prints its stack trace.
 */
package app.issue.download;

import app.di.AppContainer;

public final class ErrorLogConsumer implements io.reactivex.functions.Consumer<Throwable> {

    public final static ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

    @Override
    public final void accept(Throwable throwable) {
        AppContainer.getInstance().remoteConfig.report(throwable);
        throwable.printStackTrace();
    }
}
