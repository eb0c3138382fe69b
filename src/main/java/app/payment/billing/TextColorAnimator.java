/*
 * Applies each animated value as the text color of the held TextView. The animator must emit
 * Integer values, or the cast throws ClassCastException.
 */
package app.payment.billing;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.evsanor.pressreader.android.accounts.payment.view.BillingInfoView;

public class TextColorAnimator implements ValueAnimator.AnimatorUpdateListener {
  public final TextView textView;

  public TextColorAnimator(BillingInfoView billingInfo, TextView textView) {
    this.textView = textView;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    textView.setTextColor(((Integer) animation.getAnimatedValue()).intValue());
  }
}
