/*
 * Kotlin no-argument function that reads the controller's articlesView anew on each call and
 * returns its animated page preview, or null when no view is set.
 */
package app.controller;

import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AnimatedPagePreviewGetter extends Lambda implements Function0 {
    public final ArticleDetailsViewController controller;

    public AnimatedPagePreviewGetter(ArticleDetailsViewController articleDetailsViewController) {
        // super(0) gives the lambda an arity of zero, matching Function0.
        super(0);
        this.controller = articleDetailsViewController;
    }

    @Override
    public Object invoke() {
        ArticlesView articlesView = this.controller.articlesView;
        return articlesView != null ? articlesView.getAnimatedPagePreview() : null;
    }
}
