/*
 * Success action of AvatarPicker.uploadAvatar, run on the main thread. It loads the avatarUrl set
 * by the upload into the avatar view with Glide, cropped to a circle and shown with the
 * popup_out_scale animation as its transition.
 */
package j.a.a.a.p2.avatar;

import com.evsanor.elpaisandroid.R;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.RequestOptions;

public final class AvatarPopupAction implements io.reactivex.functions.Action {

    public final AvatarPicker picker;

    public AvatarPopupAction(final AvatarPicker picker) {
        this.picker = picker;
    }

    @Override
    public final void run() {
        final AvatarPicker owner = this.picker;
        RequestBuilder load = Glide.with((owner.fragment).getAvatarView()).load(owner.avatarUrl).apply(new RequestOptions().circleCrop());
        TransitionOptions crossFade = new GenericTransitionOptions<>();
        crossFade.transition(R.anim.popup_out_scale);
        load.transition(crossFade).into((owner.fragment).getAvatarView());
    }
}
