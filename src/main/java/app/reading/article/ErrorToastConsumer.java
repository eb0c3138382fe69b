/*
 * Error handler for an article purchase: it clears the view's buying flag and hides the buying UI,
 * then toasts the throwable's message.
 */
package app.reading.article;

import android.widget.Toast;

import com.evsanor.pressreader.android.core.net.exception.IssueBuyingRequiredException;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import io.reactivex.functions.Consumer;

public final class ErrorToastConsumer implements Consumer {
    public final ArticleDetailsView articleView;

    public ErrorToastConsumer(ArticleDetailsView articleDetailsView) {
        this.articleView = articleDetailsView;
    }

    @Override
    public final void accept(Object obj) {
        articleView.buying = false;
        articleView.hideBuying();
        Throwable th = (Throwable) obj;
        // IssueBuyingRequiredException gets no toast, so that case ends with only the buying state
        // reset and its UI hidden.
        if (!(th instanceof IssueBuyingRequiredException)) {
            Toast.makeText(articleView.getContext(), th.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
