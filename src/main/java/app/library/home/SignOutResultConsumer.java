/*
 * RxJava success consumer for sign-out. Once a Service result arrives, it hides the loading view
 * and shows the content view. SignOutErrorConsumer makes the same swap on failure, so either
 * outcome brings the screen back.
 */
package app.library.home;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;

import java.util.Objects;

import io.reactivex.functions.Consumer;

public final class SignOutResultConsumer implements Consumer {
    public final View contentView;
    public final View loadingView;
    public final MoreController presenter;
    
    public SignOutResultConsumer(MoreController presenter, View view, View view2) {
        this.presenter = presenter;
        this.contentView = view;
        this.loadingView = view2;
    }

    @Override
    public void accept(Object obj) {
        Service service = (Service) obj;
        MoreController moreController = this.presenter;
        View content = this.contentView;
        View loading = this.loadingView;
        // Throws NullPointerException before any view changes if the consumer was built with a
        // null presenter.
        Objects.requireNonNull(moreController);
        loading.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
    }
}
