package app.feed.listeners;

import android.view.View;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.reading.nativeflow.flows.ProfileView;

/**
 * Shows the photo source menu anchored to the avatar.
 */
public final class PhotoPickerClickListener implements View.OnClickListener {
    public final ProfileView profileView;

    @Override
    public final void onClick(View view) {
        ProfileView profileView = this.profileView;
        o1.b.i.a0 popupMenu = new o1.b.i.a0(profileView.getContext(), profileView.avatarView);
        new o1.b.h.f(popupMenu.a).inflate(R.menu.accounts_pick_photo, popupMenu.b);
        // The listener must be attached before the menu is shown.
        popupMenu.d = new PhotoMenuItemListener(profileView);
        popupMenu.a();
    }

    public PhotoPickerClickListener(ProfileView profileView) {
        this.profileView = profileView;
    }
}
