/*
 * On an error, hides the dialog's progress indicator first, then shows the error through the same
 * dialog.
 */
package app.collections.dialog;

public final class DeleteErrorConsumer implements io.reactivex.functions.Consumer<Throwable> {
  public final CollectionEditDialog dialog;

  @Override
  public final void accept(Throwable throwable) {
    dialog.dismissProgress();
    dialog.showError(throwable);
  }

  public DeleteErrorConsumer(CollectionEditDialog dialog) {
    this.dialog = dialog;
  }
}
