/*
 * RxJava error consumer for sign-out. On any Throwable it hides the loading view and shows the
 * content view again, so the screen leaves its busy state. SignOutResultConsumer makes the same
 * view swap on success.
 */
package app.library.home;

import android.view.View;

import java.util.Objects;

import io.reactivex.functions.Consumer;

public final class SignOutErrorConsumer implements Consumer {
    public final View contentView;
    public final View loadingView;
    public final MoreController presenter;
    
    public SignOutErrorConsumer(MoreController presenter, View view, View view2) {
        this.presenter = presenter;
        this.contentView = view;
        this.loadingView = view2;
    }

    @Override
    public void accept(Object obj) {
        Throwable error = (Throwable) obj;
        MoreController moreController = this.presenter;
        View content = this.contentView;
        View loading = this.loadingView;
        Objects.requireNonNull(moreController);
        loading.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
    }
}
