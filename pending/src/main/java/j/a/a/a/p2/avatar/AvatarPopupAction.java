package j.a.a.a.p2.avatar;

import com.evsanor.elpaisandroid.R;

import j.e.a.j_2;
import j.e.a.l;

/**
 * Success action for the upload: loads owner.avatarUrl into the avatar view with a popup
 * animation.
 */
public final class AvatarPopupAction implements s1.c.d0.a {

    public final AvatarPicker picker;

    public AvatarPopupAction(final AvatarPicker picker) {
        this.picker = picker;
    }

    @Override
    public final void run() {
        final AvatarPicker owner = this.picker;
        // avatarUrl can still be null here when the upload got no success status or no token was
        // present.
        j_2 load = j.e.a.c.f((owner.fragment).getAvatarView()).q(owner.avatarUrl).L_2(new j.e.a.s.h().d());
        l crossFade = new j.e.a.b<>();
        crossFade.a = new j.e.a.s.m.f<>(R.anim.popup_out_scale);
        load.g0(crossFade).T((owner.fragment).getAvatarView());
    }
}
