/*
 * Clears the article text selection whenever the dialog it is set on is dismissed, so no highlight
 * is left behind after the menu closes.
 */
package app.ui.misc;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.view.ArticleText;

public final class ArticleMenuDismissListener implements DialogInterface.OnDismissListener {
    public final ArticleText articleText;

    public ArticleMenuDismissListener(ArticleText articleText) {
        this.articleText = articleText;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        articleText.clearSelection();
    }
}
