/*
 * Menu action that closes the reader's action menu and opens font controls that match the article
 * view in use. An ArticleHtmlWebViewRoot shows its own fonts menu, and a NativeSmartFlow gets a
 * new FontSizeSheet. Any other article view type gets only the dismissed menu.
 */
package app.gallery;

import android.view.View;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;

import app.collections.dialog.FontSizeSheet;
import app.reading.article.menu.ArticleViewContract;
import app.ui.menu.MenuItem2;

public final class ViewChangeCallback implements MenuItem2.ItemClickListener {
    public final NewspaperView owner;

    @Override
    public final void onItemClick(View view, MenuItem2 menuItem2, int i) {
        NewspaperView newspaperView = this.owner;
        newspaperView.dismissDialog(newspaperView.actionMenu);
        ArticleViewContract articleViewContract = newspaperView.articleView;
        if (articleViewContract instanceof ArticleHtmlWebViewRoot) {
            ((ArticleHtmlWebViewRoot) articleViewContract).showFontsMenu();
        } else if (articleViewContract instanceof NativeSmartFlow) {
            new FontSizeSheet(newspaperView).show();
        }
    }

    public ViewChangeCallback(NewspaperView owner) {
        this.owner = owner;
    }
}
