/*
 * Contract for a view that can launch an intent for a result and expose its avatar ImageView.
 */
package app.avatar.ui;

import android.content.Intent;
import android.widget.ImageView;

public interface AvatarUploadView {
    void startActivityForResult(Intent intent, int requestCode);

    ImageView getAvatarView();
}
