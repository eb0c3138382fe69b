package app.ui.misc;

import android.view.View;
import android.widget.AdapterView;

import com.evsanor.pressreader.android.view.ArticleText;

import app.article.share.ArticleShare;

/**
 * Handles taps in the article text menu once select-all has shrunk it (ArticleMenuClickListener):
 * copy, then share.
 */
public final class ArticleMenuItemClickListener implements AdapterView.OnItemClickListener {
    public final ArticleMenuClickListener owner;

    public ArticleMenuItemClickListener(ArticleMenuClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        ArticleMenuClickListener owner = this.owner;
        // The menu after select-all holds copy and, unless sharing is hidden, share at position 1.
        if (position != 0) {
            if (position == 1) {
                owner.shareArticle();
            }
        } else {
            // first menu item copies the selected text
            owner.menu.dismiss();
            ArticleShare.copyToClipboard(ArticleText.getSelectedText(owner.articleText));
        }
    }
}
