package app.ui.misc;

import com.evsanor.pressreader.android.view.AvatarView;

/**
 * Loads the avatar image from avatarUrl into the avatar's image view when run.
 */
public final class AvatarImageLoader implements Runnable {
    public final AvatarView avatarView;

    public AvatarImageLoader(AvatarView avatarView) {
        this.avatarView = avatarView;
    }

    @Override
    public final void run() {
        AvatarView avatarView = this.avatarView;
        avatarView.requestManager.n(avatarView.avatarUrl).L_2(new j.e.a.s.h().d()).T(avatarView.imageView);
    }
}
