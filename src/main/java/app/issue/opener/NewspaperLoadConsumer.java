/*
 * Takes the result of an issue lookup and, when an issue was found, builds and starts an
 * IssueOpener for it. The newspaper info's date is filled from the issue only when it had none.
 * That date then becomes the opener's issue date. The opener also gets the issue's cid, the open
 * options' flags, and the sync service named by the info's folder. An OpenNewspaperCallback with
 * the same issue, options, activity and runnable handles completion. An empty result does nothing.
 */
package app.issue.opener;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.gallery.BaseReaderActivity;
import app.di.AppContainer;
import app.dialog.Optional;
import app.catalog2.Issue;

import io.reactivex.functions.Consumer;

import java.util.Date;

public final class NewspaperLoadConsumer implements Consumer<Optional<Issue>> {

    private final NewspaperInfo newspaperInfo;
    private final BaseReaderActivity context;
    private final IssueOpener.OpenOptions options;
    private final Runnable onComplete;

    public NewspaperLoadConsumer(NewspaperInfo newspaperInfo, BaseReaderActivity context, IssueOpener.OpenOptions options, Runnable onComplete) {
        this.newspaperInfo = newspaperInfo;
        this.context = context;
        this.options = options;
        this.onComplete = onComplete;
    }

    @Override
    public void accept(Optional<Issue> issueOptional) {
        Issue issue = issueOptional.value;
        if (issue != null) {
            final Date date = this.newspaperInfo.date;
            // For example, if the info date is null and the issue date is set, the issue date is
            // written into the shared info object. Later readers of that object then see it.
            if (date == null) {
                newspaperInfo.date = issue.issueDate;
            } else {
                newspaperInfo.date = date;
            }
            IssueOpener opener = AppContainer.getInstance().createPresenter(this.context);
            opener.issueKey = issue.cid;
            opener.newspaperInfo = this.options.newspaperInfo;
            opener.isPreview = this.options.isCheckedOne;
            opener.isArchive = this.options.isArchive;
            opener.isDownloaded = this.options.isDownloaded;
            opener.isLocked = this.options.isLocked;
            opener.isSingleIssue = this.options.isSingleIssue;
            opener.isTrial = this.options.isTrial;
            opener.isOffline = this.options.isOffline;
            opener.issueDate = this.newspaperInfo.date;
            opener.service = AppContainer.getInstance().getSyncManager().getServiceByName(this.newspaperInfo.folder);
            opener.onCompleted = new OpenNewspaperCallback(issue, this.options, context, this.newspaperInfo, this.onComplete);
            // All fields are assigned before open is called, so the opener starts with its full
            // configuration.
            opener.open();
        }
    }
}
