/*
 * Rx consumer that takes a SubscriptionState emission and applies its subscription country as
 * defaults on the registration view it holds.
 */
package app.accounts.views;

import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView;

import app.dialog.SubscriptionState;

import java.util.Objects;

import io.reactivex.functions.Consumer;

public final class AccountResponseHandler implements Consumer {

    @Override
    public final void accept(Object value) {
        Objects.requireNonNull(view);
        // Any emitted object that is not a SubscriptionState throws ClassCastException here.
        view.applyCountryDefaults(((SubscriptionState) value).getSubscriptionCountry());
    }

    public AccountResponseHandler(CreateAccountView view) {
        super();
        this.view = view;
    }

    public final CreateAccountView view;
}
