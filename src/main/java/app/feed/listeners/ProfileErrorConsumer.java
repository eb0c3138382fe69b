/*
 * RxJava error consumer for the profile view: it hides the progress indicator and prints the stack
 * trace.
 */
package app.feed.listeners;

import com.evsanor.pressreader.android.reading.nativeflow.flows.ProfileView;

public final class ProfileErrorConsumer implements io.reactivex.functions.Consumer {
    public final ProfileView profileView;

    @Override
    public final void accept(Object obj) {
        ProfileView profileView = this.profileView;
        Throwable throwable = (Throwable) obj;
        // Hidden first, so the progress indicator stops whatever the error.
        profileView.showProgress(false);
        throwable.printStackTrace();
    }

    public ProfileErrorConsumer(ProfileView profileView) {
        this.profileView = profileView;
    }
}
