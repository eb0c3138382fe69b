package app.subscription.bundle;

public final class PaymentErrorConsumer<T> implements s1.c.d0.e {

  public final BillingInfoViewModel viewModel;

  public PaymentErrorConsumer(BillingInfoViewModel viewModel) {
    this.viewModel = viewModel;
  }

  /**
   * Errors only end loading; no message is shown.
   */
  @Override
  public void accept(Object o) {
    Throwable error = (Throwable) o;
    this.viewModel.loading.i(false);
  }
}
