package app.collections.dialog;

public final class ErrorConsumer2 implements io.reactivex.functions.Consumer<Throwable> {
  public final CollectionEditDialog dialog;

  @Override
  public final void accept(Throwable throwable) {
    dialog.dismissProgress();
    dialog.showError(throwable);
  }

  public ErrorConsumer2(CollectionEditDialog dialog) {
    this.dialog = dialog;
  }
}
