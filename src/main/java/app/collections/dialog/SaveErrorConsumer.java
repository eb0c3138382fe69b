/*
 * Error consumer for saves that closes the progress dialog and shows an error alert.
 */
package app.collections.dialog;

import com.evsanor.elpaisandroid.R;

import app.di.AppContainer;

public final class SaveErrorConsumer implements io.reactivex.functions.Consumer<Throwable> {
  public final CollectionEditDialog dialog;

  @Override
  public final void accept(Throwable e) {
    String description = e.getMessage();
    dialog.dismissProgress();
    // This one server code is replaced by a localized message; any other message is shown as
    // received.
    if ("BookmarkLimitPerIssueExceeded".equals(description)) description = AppContainer.getInstance().appContext.getResources().getString(R.string.error_bookmark_limit_per_issue_exceeded);

    AppContainer.getInstance().getUserProfile().createAlertDialog(dialog.getContext(),
            AppContainer.getInstance().appContext.getResources().getString(R.string.error_dialog_title),
            description).show();
  }

  public SaveErrorConsumer(CollectionEditDialog dialog) {
    this.dialog = dialog;
  }
}
