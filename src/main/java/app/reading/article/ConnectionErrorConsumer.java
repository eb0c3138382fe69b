/*
 * Error handler for an article view's request: it stops the loading indicator, then shows a dialog
 * titled with the connection error string and the throwable's message as its body.
 */
package app.reading.article;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import io.reactivex.functions.Consumer;

public final class ConnectionErrorConsumer implements Consumer {
    public final ArticleDetailsView articleView;

    public ConnectionErrorConsumer(ArticleDetailsView articleDetailsView) {
        this.articleView = articleDetailsView;
    }

    @Override
    public final void accept(Object obj) {
        articleView.progress.setLoading(false);
        String string = articleView.getContext().getResources().getString(R.string.error_connection);
        // The value must be a Throwable. Its message may be null and is passed to the dialog as it
        // is.
        String message = ((Throwable) obj).getMessage();
        articleView.getUserNotification().createDialog(articleView.getContext(), string, message).show();
    }
}
