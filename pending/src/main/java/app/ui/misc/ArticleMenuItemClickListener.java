package app.ui.misc;

import android.view.View;
import android.widget.AdapterView;

import com.evsanor.pressreader.android.view.ArticleText;

import app.article.share.ArticleShare;

/**
 * Handles taps in the article text menu built by ArticleLongClickListener, so positions follow its
 * item order: copy, select all, then share.
 */
public final class ArticleMenuItemClickListener implements AdapterView.OnItemClickListener {
    public final ArticleMenuClickListener owner;

    public ArticleMenuItemClickListener(ArticleMenuClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        ArticleMenuClickListener owner = this.owner;
        // Position 1 selects all and leaves the menu open; any other position, including share,
        // does nothing here.
        if (position != 0) {
            if (position == 1) {
                owner.selectAll();
            }
        } else {
            // first menu item copies the selected text
            owner.menu.dismiss();
            ArticleShare.copyToClipboard(ArticleText.getSelectedText(owner.articleText));
        }
    }
}
