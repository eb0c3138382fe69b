// Stand-in for the SAP Customer Data Cloud (Gigya) Android SDK, which no registry serves: only the members this app calls.
package com.gigya.android.sdk;

import android.app.Application;

import com.gigya.android.sdk.account.models.GigyaAccount;

public class Gigya<T extends GigyaAccount> {
    private static final Gigya<GigyaAccount> INSTANCE = new Gigya<>();

    public static void secureActivityWindow(boolean secure) {
    }

    public static void setApplication(Application application) {
    }

    @SuppressWarnings("unchecked")
    public static <V extends GigyaAccount> Gigya<V> getInstance(Class<V> accountClass) {
        return (Gigya<V>) INSTANCE;
    }

    /** Nothing is contacted: nobody is ever signed in. */
    public void init(String apiKey) {
    }
}
