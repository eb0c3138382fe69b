/*
 * Loads the avatar view's current URL into its image view with a circle crop through the view's
 * Glide request manager; the URL is read when run() executes, not at construction.
 */
package app.ui.misc;

import com.evsanor.pressreader.android.view.AvatarView;
import com.bumptech.glide.request.RequestOptions;

public final class AvatarImageLoader implements Runnable {
    public final AvatarView avatarView;

    public AvatarImageLoader(AvatarView avatarView) {
        this.avatarView = avatarView;
    }

    @Override
    public final void run() {
        AvatarView avatarView = this.avatarView;
        avatarView.requestManager.load(avatarView.avatarUrl).apply(new RequestOptions().circleCrop()).into(avatarView.imageView);
    }
}
