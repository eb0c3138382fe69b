/*
 * Receives Throwables from Rx streams as a shared, stateless error consumer; any other input makes
 * the cast throw.
 */
package app.feed.listeners;

import com.evsanor.pressreader.android.reading.nativeflow.flows.HomeFeedView;

public final class ErrorLogConsumer implements io.reactivex.functions.Consumer {
    public static final ErrorLogConsumer instance = new ErrorLogConsumer();

    @Override
    public final void accept(Object object) {
        Throwable throwable = (Throwable) object;
        String tag = HomeFeedView.TAG;
    }
}
