package app.gift.campaign;

import com.evsanor.elpaisandroid.R;

import app.view.AppUtils;

/**
 * Failure path of the campaign load; picks a dialog by network state.
 */
public final class LoadErrorConsumer implements s1.c.d0.e {
    public final GiftedIssueCampaignFragment fragment;

    public LoadErrorConsumer(GiftedIssueCampaignFragment giftedIssueCampaignFragment) {
        this.fragment = giftedIssueCampaignFragment;
    }

    @Override // s1.c.d0.e
    public final void accept(Object obj) {
        this.fragment.progressView.setVisibility(8);
        // Skipped when detached, since a dialog needs a live activity.
        if (this.fragment.getActivity() != null && this.fragment.isAttached()) {
            // Offline gets a settings shortcut; any other error gets a contact option.
            if (!AppUtils.isNetworkAvailable()) {
                o1.b.c.j_2.a builder = new o1.b.c.j_2.a(this.fragment.getActivity());
                builder.i(R.string.error_no_internet_connection);
                builder.b(R.string.error_no_internet_connection_description);
                builder.f(R.string.close, new NoInternetCloseListener(this.fragment));
                builder.c(R.string.main_settings, new WifiSettingsClickListener(this.fragment));
                builder.k();
                return;
            }
            o1.b.c.j_2.a builder2 = new o1.b.c.j_2.a(this.fragment.getActivity());
            builder2.i(R.string.unexpected_error);
            builder2.b(R.string.unexpected_error_description);
            builder2.f(R.string.close, new UnexpectedErrorCloseListener(this.fragment));
            builder2.c(R.string.contact_us, new ContactUsClickListener(this.fragment));
            builder2.k();
        }
    }
}
