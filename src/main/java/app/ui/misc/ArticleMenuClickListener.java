/*
 * Handles taps on the popup menu shown over selected article text. Position 0 closes the menu and
 * copies the current selection to the clipboard. Position 1 selects the text of each direct
 * TextView child plus the title, subtitle, author and caption, then refills the same open dialog
 * and installs a new click listener on it. Position 2 shares the selected text through the article
 * view's share flow.
 */
package app.ui.misc;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.article.share.ArticleShare;
import app.di.AppContainer;
import app.reading.article.ArticleTextListener;
import app.social.action.TextResultHandler;
import app.view.util.AppUtils;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.view.ArticleText;
import app.nav.Navigator;

public class ArticleMenuClickListener implements AdapterView.OnItemClickListener {
    public final ArticleText articleText;
    public final ListPopupDialog menu;

    public ArticleMenuClickListener(ArticleText articleText2, ListPopupDialog listPopupDialog) {
        this.articleText = articleText2;
        this.menu = listPopupDialog;
    }

    /**
     * Closes the menu first, then stops if the ArticleText has no listener. Otherwise the listener
     * must be an ArticleTextListener, whose article view supplies the context, service, article
     * and issue.
     */
    public final void shareArticle() {
        this.menu.dismiss();
        ArticleText articleText2 = this.articleText;
        ArticleText.Listener listener = articleText2.listener;
        if (listener != null) {
            // Captured before clearSelection runs, so the shared text is the selection as it stood
            // when the item was tapped.
            String text = ArticleText.getSelectedText(articleText2);
            ArticleDetailsView articleDetailsView = ((ArticleTextListener) listener).articleView;
            articleDetailsView.selectionController.clearSelection();
            Activity activity = Navigator.findActivity(articleDetailsView.getContext());
            // The activity found from the view's context is used both to prepare the share and to
            // handle its result.
            AppUtils.prepareShare(activity, articleDetailsView.service, articleDetailsView.article, articleDetailsView.article.issue, null, null).subscribe(new TextResultHandler(activity, articleDetailsView.article, articleDetailsView.article.issue, text));
        }
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // Positions other than 0, 1 and 2 match no branch and do nothing.
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    shareArticle();
                }
            } else {
                // Only direct children are visited, so TextViews nested deeper are not selected by
                // this loop.
                for (int i2 = 0; i2 < this.articleText.getChildCount(); i2++) {
                    View childAt = this.articleText.getChildAt(i2);
                    if (childAt instanceof TextView) {
                        ArticleText articleText2 = this.articleText;
                        TextView textView = (TextView) childAt;
                        int i3 = ArticleText.selectionColor;
                        articleText2.selectAllText(textView);
                    }
                }
                this.articleText.selectAllText(this.articleText.titleText);
                this.articleText.selectAllText(this.articleText.subtitleText);
                this.articleText.selectAllText(this.articleText.authorText);
                this.articleText.selectAllText(this.articleText.captionText);
                // After select-all the menu shrinks to copy and share and is refitted to the new
                // labels in place, without reopening; with sharing hidden it keeps copy alone.
                this.menu.setItems(AppContainer.getInstance().getSessionManager().featureFlags.isHideSharing() ? new String[]{this.articleText.getString(R.string.menu_copy)} : new String[]{this.articleText.getString(R.string.menu_copy), this.articleText.getString(R.string.btn_share)});
                // A new adapter over the labels just set replaces the old one, and sizeToContent
                // measures the window again for the shorter rows.
                ArrayAdapter arrayAdapter = new ArrayAdapter(this.menu.getContext(), android.R.layout.simple_list_item_1, this.menu.labels);
                this.menu.listView.setAdapter(arrayAdapter);
                ListPopupDialog listPopupDialog = this.menu;
                listPopupDialog.sizeToContent(arrayAdapter);
                // Replaces the list's listener: later taps go to a PopupItemClickForwarder built
                // around this menu and a new ArticleMenuItemClickListener for this handler, not to
                // this method.
                ArticleMenuItemClickListener itemClickListener = new ArticleMenuItemClickListener(this);
                this.menu.listView.setOnItemClickListener(new PopupItemClickForwarder(this.menu, itemClickListener));
            }
        } else {
            // The menu closes first; the copied text is the selection still held by the text view.
            this.menu.dismiss();
            ArticleShare.copyToClipboard(ArticleText.getSelectedText(this.articleText));
        }
    }
}
