/*
 * Handles confirmation of removing a post: it closes the dialog, shows a blocking progress dialog,
 * sends the delete request built from the post path, and reports the outcome through the popup's
 * listener or a toast.
 */
package app.reading.article;

import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.widget.Toast;

import app.issue.layout.Article;
import app.catalog.net.ApiRequest;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.operators.completable.CompletableFromSingle;

public class RemovePostDialogListener implements DialogInterface.OnClickListener {
    public final Article article;
    public final ArticleMenuPopup popup;

    public RemovePostDialogListener(ArticleMenuPopup articleMenuPopup, Article article) {
        this.popup = articleMenuPopup;
        this.article = article;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        ContextWrapper context = this.popup.context;
        // The progress dialog is indeterminate and has no title; it stays up until one of the two
        // callbacks below dismisses it.
        ProgressDialog progressDialog = ProgressDialog.show(context, null, context.getString(R.string.dlg_processing), true);
        progressDialog.show();
        CompositeDisposable disposables = this.popup.disposables;
        Service service = this.popup.service;
        String displayTitle = this.article.getDisplayTitle();
        // The path joins the article's display title, so the title "Weekly roundup" gives
        // "posts/Weekly roundup"; the subscription goes into the popup's disposables, so closing
        // the popup disposes it.
        disposables.add(new CompletableFromSingle(new ApiRequest(service, "posts/" + displayTitle).delete()).subscribe(new io.reactivex.functions.Action() {

            @Override // io.reactivex.functions.Action
            public void run() {
                progressDialog.dismiss();
                // On completion the progress is hidden and the removed article is handed to the
                // popup listener.
                RemovePostDialogListener.this.popup.listener.onArticleFailed(RemovePostDialogListener.this.article);
            }
        }, new Consumer() {

            @Override // io.reactivex.functions.Consumer
            public void accept(Object obj) throws Exception {
                Throwable th = (Throwable) obj;
                progressDialog.dismiss();
                // On error the throwable's message is shown as a short toast, since duration 0 is
                // the short length.
                Toast.makeText(RemovePostDialogListener.this.popup.context, th.getMessage(), 0).show();
            }
        }));
    }
}
