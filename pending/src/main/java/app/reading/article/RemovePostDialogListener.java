package app.reading.article;

import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.widget.Toast;

import app.issue.layout.Article;
import app.issue.net.ApiRequest;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import common.util.ServiceLocatorHelper;

import s1.c.c0.a;
import s1.c.d0.e;
import s1.c.e0.e.a.k;

public class RemovePostDialogListener implements DialogInterface.OnClickListener {
    public final Article article;
    public final ArticleMenuPopup popup;

    public RemovePostDialogListener(ArticleMenuPopup articleMenuPopup, Article article) {
        this.popup = articleMenuPopup;
        this.article = article;
    }

    /**
     * The dialog is dismissed before the request starts, and the progress dialog blocks input
     * until the request completes or fails.
     */
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        ContextWrapper context = this.popup.context;
        ProgressDialog progressDialog = ProgressDialog.show(context, null, context.getString(R.string.dlg_processing), true);
        progressDialog.show();
        a disposables = this.popup.disposables;
        Service service = this.popup.service;
        String displayTitle = this.article.getDisplayTitle();
        // The delete goes to "posts/" plus the display title and is added to the popup's
        // disposables, so dismissing the popup cancels it.
        disposables.b(new k(new ApiRequest(service, ServiceLocatorHelper.concat("posts/", displayTitle)).delete()).r(new s1.c.d0.a() {

            @Override // s1.c.d0.a
            public void run() {
                progressDialog.dismiss();
                RemovePostDialogListener.this.popup.listener.onArticleFailed(RemovePostDialogListener.this.article);
            }
        }, new e() {

            @Override // s1.c.d0.e
            public void accept(Object obj) throws Exception {
                Throwable th = (Throwable) obj;
                progressDialog.dismiss();
                Toast.makeText(RemovePostDialogListener.this.popup.context, th.getMessage(), 0).show();
            }
        }));
    }
}
