/*
 * Builds and shows a themed alert titled with the subscription's title. Yes hands the choice to
 * UnsubscribeClickListener, and No uses the shared dismiss handler.
 */
package app.ixnotor.fragment;

import android.app.Activity;

import java.util.Objects;

import com.evsanor.elpaisandroid.R;

import app.ixnotor.adapter.IxnotorAdapter;
import app.subscriptions.model.Subscription2;
import androidx.appcompat.app.AlertDialog;

/**
 * Click handler for an ixnotor item: asks the user to confirm unsubscribing from that
 * subscription.
 */
public final class UnsubscribeDialog implements IxnotorAdapter.OnItemClickListener {
    public final IxnotorFragment fragment;

    public UnsubscribeDialog(IxnotorFragment ixnotorFragment) {
        this.fragment = ixnotorFragment;
    }

    @Override
    public void onItemClick(Subscription2 subscription2) {
        Objects.requireNonNull(subscription2, "subscription");
        IxnotorFragment ixnotorFragment = this.fragment;
        Activity activity = ixnotorFragment.getActivity();
        // The fragment must be attached; a null activity throws here before any dialog is built.
        Objects.requireNonNull(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert);
        builder.setTitle(subscription2.title);
        builder.setMessage(R.string.btn_unsubscribe);
        // Each click creates a fresh listener bound to this subscription, so confirming always
        // removes the item that was clicked.
        builder.setPositiveButton(R.string.btn_yes, new UnsubscribeClickListener(ixnotorFragment, subscription2));
        builder.setNegativeButton(R.string.btn_no, DismissClickListener.INSTANCE);
        builder.show();
    }
}
