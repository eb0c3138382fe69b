/*
 * Refreshes the user profile for one service by running the repository request and waiting for it,
 * so the action completes only after the profile call has returned.
 */
package app.main.tasks;

import app.registration.modules.UserProfileRepository;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;

import java.util.List;

import io.reactivex.functions.Action;

public final class ProfileSyncTask implements Action {

    public final Main main;
    public final List issues;
    public final Service service;

    @Override // io.reactivex.functions.Action
    public final void run() {
        Main main2 = this.main;
        UserProfileRepository userProfileRepository = main2.userProfileRepository;
        if (userProfileRepository != null) {
            // blockingGet holds the running thread until the request succeeds and rethrows its
            // error; the returned profile is discarded.
            userProfileRepository.getUserProfile(this.service, true, false).blockingGet();
        } else {
            throw new kotlin.UninitializedPropertyAccessException("lateinit property userProfileRepository has not been initialized");
        }
    }

    public ProfileSyncTask(Main main2, List list, Service service2) {
        this.main = main2;
        this.issues = list;
        this.service = service2;
    }
}
