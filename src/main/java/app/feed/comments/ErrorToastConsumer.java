/*
 * Shows an error's message in a long toast, using the application context from AppContainer so no
 * activity is needed. The argument must be a Throwable.
 */
package app.feed.comments;

import android.content.Context;
import android.widget.Toast;

import app.di.AppContainer;

public final class ErrorToastConsumer implements io.reactivex.functions.Consumer {
    public static final ErrorToastConsumer instance = new ErrorToastConsumer();

    @Override
    public final void accept(Object error) {
        Context activity = AppContainer.getInstance().appContext.getApplicationContext();
        Toast.makeText(activity, ((Throwable)error).getMessage(), Toast.LENGTH_LONG).show();
    }
}
