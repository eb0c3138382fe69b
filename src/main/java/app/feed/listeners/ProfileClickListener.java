/*
 * On click, finds the navigation Router for the profile view's context and has the app container's
 * host config open the current service on it; if no router is found, the click does nothing.
 */
package app.feed.listeners;

import android.view.View;

import app.di.AppContainer;
import app.nav.Navigator;

import com.evsanor.pressreader.android.reading.nativeflow.flows.ProfileView;

import com.bluelinelabs.conductor.Router;

public class ProfileClickListener implements View.OnClickListener {
    public final ProfileView profileView;

    public ProfileClickListener(ProfileView profileView) {
        this.profileView = profileView;
    }
    @Override
    public void onClick(View view) {
        Router router = Navigator.findRouter(profileView.getContext());
        if (router != null) {
            AppContainer.getInstance().getHostConfig().openCurrentService(router);
        }
    }
}
