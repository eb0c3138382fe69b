// Stand-in for the SAP Customer Data Cloud (Gigya) Android SDK, which no registry serves: only the members this app calls.
package com.gigya.android.sdk.account.models;

public class GigyaAccount {
}
