/*
 * Popup menu listener that maps the photo item to taking a photo and the gallery item to picking
 * one, both through the profile view's articleListener.
 */
package app.feed.listeners;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.ProfileView;

public final class PhotoMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final ProfileView profileView;

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // ProfileView is held through its FlowBlockListView supertype to reach articleListener.
        FlowBlockListView profileView = this.profileView;
        if (menuItem.getItemId() == R.id.menu_photo) {
            profileView.articleListener.takePhoto();
        } else if (menuItem.getItemId() == R.id.menu_gallery) {
            profileView.articleListener.pickPhotoFromGallery();
        }
        // Returns true for every item, including unmatched ids, marking the click as handled.
        return true;
    }

    public PhotoMenuItemListener(ProfileView profileView) {
        this.profileView = profileView;
    }
}
