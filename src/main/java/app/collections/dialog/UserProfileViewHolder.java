/*
 * Holds one user row, an avatar and a username. The two-argument bind fills both from a
 * UserProfile and makes the row clickable only when it has a profile id. The no-argument bind
 * releases the avatar's image.
 */
package app.collections.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.view.AvatarView;

import app.pdf.glide.PdfGlideModule;
import app.social.profile.UserProfile;
import app.ui.misc.BindableViewHolder;

public class UserProfileViewHolder extends BindableViewHolder {
    /**
     * Found by the id R.id.avatar in the row layout; the layout must contain it.
     */
    public final AvatarView avatar;
    public final TextView usernameView;

    public UserProfileViewHolder(View view) {
        super(view);
        this.avatar = (AvatarView) view.findViewById(R.id.avatar);
        this.usernameView = (TextView) view.findViewById(R.id.username);
    }

    @Override
    public void bind() {
        // Releases the avatar's image through PdfGlideModule.clearView.
        PdfGlideModule.clearView(this.itemView.getContext(), this.avatar);
    }

    /**
     * The avatar gets both the nickname and the photo URL.
     */
    public void bind(UserProfile userProfile, UserClickListener userClickListener) {
        String nickname = userProfile.nickname;
        String photoUrl = userProfile.photoUrl;
        String profileId = userProfile.profileId;
        this.usernameView.setText(nickname);
        this.avatar.setUser(nickname, photoUrl);
        // users without a profile id cannot be opened
        if (TextUtils.isEmpty(profileId)) {
            this.itemView.setEnabled(false);
        } else {
            this.itemView.setEnabled(true);
            // The listener is given the profile id of this row, not the whole profile.
            this.itemView.setOnClickListener(new ItemClickListener(userClickListener, profileId));
        }
    }

    /**
     * Receives the profile id of the clicked row.
     */
    public interface UserClickListener {
        void onUserClick(String profileId);
    }
}
