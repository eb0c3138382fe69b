/*
 * Configures the base authorization flow for library sign-in under the id "library", with title
 * and subtitle read from string resources. Its overrides only return drawable and color resource
 * ids, and label and description share one color.
 */
package app.auth.provider;

import android.content.Context;

import com.evsanor.elpaisandroid.R;

/**
 * Library authentication provider
 */

public class LibraryAuthProvider extends BaseAuthProvider {
    /**
     * The link flag passed here is not stored by the base constructor.
     */
    public LibraryAuthProvider(Context context) {
        super("library", context.getString(R.string.auth_library),
                context.getString(R.string.onboarding_authorization_library), true);
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_library;
    }

    @Override
    public int getLabelResId() {
        return R.color.library_login_bg;
    }

    @Override
    public int getDescriptionResId() {
        return R.color.library_login_bg;
    }

    @Override
    public int getOrderResId() {
        return R.drawable.ic_library_id_icon;
    }

    @Override
    public int getRequestCode() {
        return R.color.white;
    }

    @Override
    public int getResultCode() {
        return R.color.library_color;
    }
}
