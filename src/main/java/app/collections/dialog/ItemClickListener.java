/*
 * Forwards a view click to a user click callback with the string value fixed at construction; with
 * a null callback, clicks do nothing.
 */
package app.collections.dialog;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {

    public final UserProfileViewHolder.UserClickListener callback;

    public final String value;

    public ItemClickListener(UserProfileViewHolder.UserClickListener callback, String value) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onUserClick(value);
        }
    }
}
