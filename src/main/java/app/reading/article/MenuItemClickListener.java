/*
 * Menu click handler that adds one article through its host popup. It shows a progress dialog,
 * logs an added content event, then calls AppUtils.addArticle with the article's root title on the
 * host's service. Results are observed on the main thread, so the dialog is dismissed there.
 * Success goes to DismissDialogsAction and failure dismisses the dialog. The subscription joins
 * the host's disposables.
 */
package app.reading.article;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import com.evsanor.elpaisandroid.R;

import app.di.AppContainer;
import app.issue.layout.Article;
import app.ui.menu.MenuItem2;
import app.view.util.AppUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class MenuItemClickListener implements MenuItem2.ItemClickListener {

    public final ArticleMenuPopup host;
    public final Article article;

    public MenuItemClickListener(ArticleMenuPopup host, Article article) {
        this.host = host;
        this.article = article;
    }

    @Override
    public void onItemClick(View item, MenuItem2 mi, int pos) {
        final Dialog dialog = ProgressDialog.show(host.context, null, host.context.getString(R.string.dlg_processing), true);
        dialog.show();
        AppContainer.getInstance().preferencesStore.logContentEvent(article, "added");
        host.disposables.add(AppUtils.addArticle(host.service, article.getRootTitle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DismissDialogsAction(this, dialog), new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                dialog.dismiss();
            }
        }));
    }
}
