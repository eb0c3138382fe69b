/*
 * Keeps the PagesHost that PagesJsonConsumer posts page thumbnails to, and inherits a disposable
 * container.
 */
package j.a.a.a.p2.avatar;

import app.client.mobile.base.ui.avatar.contract.PagesHost;

public class AvatarPresenter extends DisposableHolder {

    public AvatarPresenter(final PagesHost avatarView) {
        this.avatarView = avatarView;
    }

    public PagesHost avatarView;

}
