/*
 * Shows the article text pop-up menu on a long press. It clears any earlier selection, highlights
 * the pressed text view and opens an ArticleMenuDialog anchored on that view. Item taps pass
 * through PopupItemClickForwarder to an ArticleMenuClickListener, and dismissing the dialog clears
 * the selection again through ArticleMenuDismissListener.
 */
package app.ui.misc;

import android.view.View;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.view.ArticleText;

import app.di.AppContainer;

public final class ArticleLongClickListener implements View.OnLongClickListener {
    public final ArticleText articleText;
    public final TextView textView;

    public ArticleLongClickListener(ArticleText articleText, TextView textView) {
        this.articleText = articleText;
        this.textView = textView;
    }

    @Override
    public final boolean onLongClick(View view) {
        final ArticleText articleText = this.articleText;
        final TextView textView = this.textView;
        articleText.clearSelection();
        articleText.highlight(textView);

        final String[] menuItems;
        // Share is offered only while the session's feature flags don't hide sharing; otherwise
        // the menu holds just copy and select-all.
        if (!AppContainer.getInstance().getSessionManager().featureFlags.isHideSharing()) {
            menuItems = new String[] {
                articleText.getString(R.string.menu_copy),
                articleText.getString(R.string.select_all),
                articleText.getString(R.string.btn_share)
            };
        } else {
            menuItems = new String[] {
                articleText.getString(R.string.menu_copy),
                articleText.getString(R.string.select_all)
            };
        }

        final ArticleMenuDialog dialog = new ArticleMenuDialog(articleText, textView.getContext(), menuItems);
        final ArticleMenuClickListener clickListener = new ArticleMenuClickListener(articleText, dialog);
        dialog.listView.setOnItemClickListener(new PopupItemClickForwarder(dialog, clickListener));
        dialog.setOnDismissListener(new ArticleMenuDismissListener(articleText));

        dialog.showAt(textView);
        // Returning false leaves the long press unconsumed, even though the menu is already
        // showing.
        return false;
    }
}
