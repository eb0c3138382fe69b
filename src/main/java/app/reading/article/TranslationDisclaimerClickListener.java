/*
 * Click listener that shows an untitled dialog with the translation disclaimer text, built from
 * the article view's context and its user notification helper.
 */
package app.reading.article;

import android.view.View;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class TranslationDisclaimerClickListener implements View.OnClickListener {
    public final ArticleDetailsView articleView;

    public TranslationDisclaimerClickListener(ArticleDetailsView articleDetailsView) {
        this.articleView = articleDetailsView;
    }

    @Override
    public final void onClick(View view) {
        articleView.getUserNotification().createDialog(articleView.getContext(), null, articleView.getContext().getString(R.string.translation_disclaimer)).show();
    }
}
