/*
 * RxJava consumer that restyles the sign-in button under a root view each time the stream emits.
 * It finds the button by id and passes it to MoreController.styleSignInButton.
 */
package app.library.home;

import android.view.View;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;

import io.reactivex.functions.Consumer;

public final class SignInButtonConsumer implements Consumer {
    public final View rootView;

    public final MoreController presenter;
    
    public SignInButtonConsumer(MoreController presenter, View view) {
        this.presenter = presenter;
        this.rootView = view;
    }

    @Override
    public void accept(Object obj) {
        Boolean bool = (Boolean) obj;
        MoreController moreController = this.presenter;
        View signInButton = this.rootView.findViewById(R.id.sign_in_button);
        // The found view is cast to TextView, so the sign_in_button id must refer to a TextView or
        // a subclass of it.
        moreController.styleSignInButton((TextView) signInButton);
    }
}
