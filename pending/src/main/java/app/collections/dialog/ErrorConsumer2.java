package app.collections.dialog;

public final class ErrorConsumer2 implements s1.c.d0.e<Throwable> {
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
