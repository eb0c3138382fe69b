/*
 * Error callback for a payment request that posts false to progressData to end the progress state,
 * and posts nothing else.
 */
package app.subscription.bundle;

import io.reactivex.functions.Consumer;

public final class PaymentErrorConsumer<T> implements Consumer {

  public final BillingInfoViewModel viewModel;

  public PaymentErrorConsumer(BillingInfoViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public void accept(Object o) {
    Throwable error = (Throwable) o;
    this.viewModel.progressData.postValue(false);
  }
}
