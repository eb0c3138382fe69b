package app.ixnotor.fragment;

import android.app.Activity;

import c1.v.c.k;

import com.evsanor.elpaisandroid.R;

import app.ixnotor.adapter.IxnotorAdapter;
import app.subscriptions.model.Subscription2;
import o1.b.c.j_2;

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
        k.e(subscription2, "subscription");
        IxnotorFragment ixnotorFragment = this.fragment;
        Activity activity = ixnotorFragment.getActivity();
        // The activity must be attached; a detached fragment fails here rather than building a
        // dialog.
        k.c(activity);
        j_2.a builder = new j_2.a(activity, R.style.Theme_Pressreader_Info_Dialog_Alert);
        builder.a.d = subscription2.title;
        builder.b(R.string.btn_unsubscribe);
        // Only the positive button starts removal; the negative one just dismisses.
        builder.f(R.string.btn_yes, new UnsubscribeClickListener(ixnotorFragment, subscription2));
        builder.c(R.string.btn_no, DismissClickListener.INSTANCE);
        builder.k();
    }
}
