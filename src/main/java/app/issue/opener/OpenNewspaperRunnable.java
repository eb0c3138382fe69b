/*
 * Defers opening a newspaper. It holds the activity, newspaper info and completion runnable. When
 * run, it passes all three to CatalogHelpers.openIssue.
 */
package app.issue.opener;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.gallery.BaseReaderActivity;
import app.article.share.CatalogHelpers;

public class OpenNewspaperRunnable implements Runnable {

    public final BaseReaderActivity activity;
    public final NewspaperInfo newspaperInfo;
    public final Runnable onComplete;

    public OpenNewspaperRunnable(BaseReaderActivity activity, NewspaperInfo newspaperInfo, Runnable onComplete) {
        this.activity = activity;
        this.newspaperInfo = newspaperInfo;
        this.onComplete = onComplete;
    }

    @Override
    public void run() {
        // The fields are final, so the values captured at construction are the ones used when run.
        CatalogHelpers.openIssue(this.activity, this.newspaperInfo, this.onComplete);
    }
}
