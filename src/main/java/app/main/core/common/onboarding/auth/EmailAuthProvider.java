/*
 * Supplies the email sign-in option for onboarding: a fixed id, a localized title reused as
 * subtitle, and resource ids for icon and colors. Sign-in, sign-out and the result callbacks only
 * check their arguments for null.
 */
package app.main.core.common.onboarding.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.auth.AuthProvider;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

public final class EmailAuthProvider implements AuthProvider {
    public final Context context;

    /**
     * A null context throws NullPointerException here rather than on the first string lookup.
     */
    public EmailAuthProvider(Context context) {
        java.util.Objects.requireNonNull(context, "context");
        this.context = context;
    }

    @Override
    public String getId() {
        return "email";
    }

    @Override
    public String getTitle() {
        // Title and subtitle read the same string resource; requireNonNull turns a null lookup
        // into NullPointerException.
        String string = this.context.getString(R.string.onboarding_authorization_email);
        java.util.Objects.requireNonNull(string, "context.getString(R.stri\u2026ding_authorization_email)");
        return string;
    }

    @Override
    public String getSubtitle() {
        String string = this.context.getString(R.string.onboarding_authorization_email);
        java.util.Objects.requireNonNull(string, "context.getString(R.stri\u2026ding_authorization_email)");
        return string;
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_mail_icon;
    }

    @Override
    public int getDescriptionResId() {
        return R.color.email_color;
    }

    @Override
    public int getRequestCode() {
        return R.color.white;
    }

    @Override
    public int getResultCode() {
        return R.color.email_color;
    }

    @Override
    public int getOrderResId() {
        return R.drawable.ic_mail_icon;
    }

    @Override
    public int getLabelResId() {
        return R.color.email_color;
    }

    /**
     * The primary flag is ignored and no state changes.
     */
    @Override
    public void setPrimary(boolean primary) {
    }

    @Override
    public void signIn(Activity activity, Service service, boolean flag, String command, AuthProvider.ResultCallback callback) {
        // A null argument throws NullPointerException naming the parameter; flag is unchecked, and
        // otherwise the call returns without invoking callback.
        java.util.Objects.requireNonNull(activity, "activity");
        java.util.Objects.requireNonNull(service, "service");
        java.util.Objects.requireNonNull(command, "command");
        java.util.Objects.requireNonNull(callback, "callback");
    }

    @Override
    public void signOut(Activity activity, Service service, AuthProvider.ResultCallback callback) {
        // Same null checks as signIn, and again callback is not called.
        java.util.Objects.requireNonNull(activity, "activity");
        java.util.Objects.requireNonNull(service, "service");
        java.util.Objects.requireNonNull(callback, "callback");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only data is checked, so a null Intent throws while both codes are ignored.
        java.util.Objects.requireNonNull(data, "data");
    }

    @Override
    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        // Both arrays must be non-null; their contents are not read.
        java.util.Objects.requireNonNull(permissions, "permissions");
        java.util.Objects.requireNonNull(grantResults, "grantResults");
    }
}
