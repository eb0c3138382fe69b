/*
 * No-argument Kotlin callback that posts the article, wrapped in an ItemHolder, to the shared
 * RxBus subject on each invocation and returns null.
 */
package app.reading.article;

import kotlin.jvm.functions.Function0;

import app.issue.layout.Article;
import app.rx.RxBus;
import app.subscription.events.ItemHolder;

public final class RegisterArticleAction implements Function0 {
    public final Article article;

    public RegisterArticleAction(Article article) {
        this.article = article;
    }

    @Override
    public final Object invoke() {
        RxBus.instance.subject.onNext(new ItemHolder(article));
        return null;
    }
}
