/*
 * RxJava consumer that ignores the emitted value and has the profile view refresh its displayed
 * profile each time anything is emitted.
 */
package app.feed.listeners;

import com.evsanor.pressreader.android.reading.nativeflow.flows.ProfileView;

public final class ProfileNameConsumer implements io.reactivex.functions.Consumer {
    public final ProfileView profileView;

    @Override
    public final void accept(Object obj) {
        ProfileView profileView = this.profileView;
        profileView.updateProfile();
    }

    public ProfileNameConsumer(ProfileView profileView) {
        this.profileView = profileView;
    }
}
