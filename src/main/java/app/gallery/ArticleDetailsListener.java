/*
 * Listener for an article details view shown inside an alert dialog. Close and back both dismiss
 * that dialog. The content-loaded callback always dismisses the newspaper view's loading dialog
 * when it is showing. Only on a successful load does it also post a ShowProgressDialogTask to the
 * article view, so that task runs later on the UI thread rather than inside this callback. Every
 * other callback, from comments and sharing to search and images, is empty, so those actions have
 * no effect from this dialog.
 */
package app.gallery;

import android.app.ProgressDialog;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.issue.layout.Article;
import app.opinion.ui.Opinion;
import app.search.SearchQuery;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.SimpleArticleView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentViewFlow;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

public class ArticleDetailsListener implements ArticleDetailsView.Listener {
    public final NewspaperView newspaperView;
    public final SimpleArticleView view;
    /**
     * Dialog that hosts the article view; this listener only dismisses it and never creates or
     * shows it.
     */
    public final AlertDialog dialog;

    public ArticleDetailsListener(NewspaperView newspaperView, SimpleArticleView simpleArticleView, AlertDialog alertDialog) {
        this.newspaperView = newspaperView;
        this.view = simpleArticleView;
        this.dialog = alertDialog;
    }

    @Override
    public void onAddComment(AddCommentViewFlow addCommentViewFlow) {
    }

    @Override
    public void onCloseClick() {
        this.dialog.dismiss();
    }

    @Override
    public void onArticleComment(Article article) {
    }

    @Override
    public void onArticlePrint(Article article) {
    }

    @Override
    public void onArticleListen(Article article) {
    }

    @Override
    public void onArticleTranslate(Article article) {
    }

    @Override
    public void onOpinionClick(Opinion opinion) {
    }

    @Override
    public void onImageClick(Article article, int i, int i2, View view2, boolean z) {
    }

    @Override
    public void onContentLoaded(boolean z) {
        // The loading dialog is handled the same way in both branches. The null check covers a
        // dialog that was never created, and isShowing skips one already dismissed.
        if (z) {
            ProgressDialog progressDialog = this.newspaperView.loadingDialog;
            if (progressDialog != null && progressDialog.isShowing()) {
                this.newspaperView.loadingDialog.dismiss();
            }
            // The task receives this listener, giving it access to the newspaper view, the article
            // view and the dialog held here.
            this.view.post(new ShowProgressDialogTask(this));
        } else {
            ProgressDialog progressDialog2 = this.newspaperView.loadingDialog;
            if (progressDialog2 != null && progressDialog2.isShowing()) {
                this.newspaperView.loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onArticleClick(Article article) {
    }

    @Override
    public void onArticleShare(Article article) {
    }

    @Override
    public void onArticleBookmark(Article article) {
    }

    @Override
    public void onBackClick() {
        this.dialog.dismiss();
    }

    @Override
    public void onSearch(SearchQuery searchQuery) {
    }

    @Override
    public void onSectionClick(HomeFeedSection homeFeedSection) {
    }

    @Override
    public void onRefresh() {
    }
}
