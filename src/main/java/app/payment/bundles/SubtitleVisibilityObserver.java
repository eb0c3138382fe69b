/*
 * Sets the sign-in text's visibility from a Boolean. TRUE gives 4 (View.INVISIBLE), which hides
 * the text but keeps its space. FALSE or null gives 0 (View.VISIBLE). Nothing happens when the
 * view is absent.
 */
package app.payment.bundles;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class SubtitleVisibilityObserver<T> implements Observer {
    public final BundlesPaymentDialog dialog;

    public SubtitleVisibilityObserver(BundlesPaymentDialog bundlesPaymentDialog) {
        this.dialog = bundlesPaymentDialog;
    }

    @Override // Observer
    public void onChanged(Object obj) {
        Boolean bool = (Boolean) obj;
        TextView textView = this.dialog.signInText;
        if (textView != null) {
            textView.setVisibility(bool != null && Intrinsics.areEqual(bool, Boolean.TRUE) ? 4 : 0);
        }
    }
}
