/*
 * Runnable that creates a cancelable progress dialog with the processing message, stores it in the
 * reader's loadingDialog field and shows it. Each run replaces the field with a new dialog, so a
 * later dismiss through that field reaches only the newest one.
 */
package app.gallery;

import android.app.ProgressDialog;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.NewspaperView;

public final class ShowProgressDialogTask implements Runnable {
    public final ArticleDetailsListener owner;

    @Override
    public final void run() {
        ArticleDetailsListener articleDetailsListener = this.owner;
        articleDetailsListener.newspaperView.loadingDialog = new ProgressDialog(articleDetailsListener.newspaperView, R.style.Theme_Pressreader_Light_Dialog_NoActionBar);
        NewspaperView newspaperView = articleDetailsListener.newspaperView;
        newspaperView.loadingDialog.setMessage(newspaperView.getText(R.string.dlg_processing));
        articleDetailsListener.newspaperView.loadingDialog.setCancelable(true);
        articleDetailsListener.newspaperView.loadingDialog.show();
    }

    public ShowProgressDialogTask(ArticleDetailsListener owner) {
        this.owner = owner;
    }
}
