/*
 * Click listener that opens the accounts_pick_photo popup menu and routes its item clicks to
 * PhotoMenuItemListener for the same profile view.
 */
package app.feed.listeners;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.reading.nativeflow.flows.ProfileView;

public final class PhotoPickerClickListener implements View.OnClickListener {
    public final ProfileView profileView;

    @Override
    public final void onClick(View view) {
        ProfileView profileView = this.profileView;
        // Anchored to changeCoverButton rather than the clicked view, so the menu always appears
        // at the cover button.
        PopupMenu popupMenu = new PopupMenu(profileView.getContext(), profileView.changeCoverButton);
        popupMenu.getMenuInflater().inflate(R.menu.accounts_pick_photo, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PhotoMenuItemListener(profileView));
        popupMenu.show();
    }

    public PhotoPickerClickListener(ProfileView profileView) {
        this.profileView = profileView;
    }
}
