/*
 * Runs when the user confirms the auth-flow prompt and starts a sign-in with credentials for
 * SocialAuthorizationFragment through a newly created DeviceAuthPresenter.
 */
package app.authorization.social;

import android.app.Activity;

import app.auth.device.DeviceAuthPresenter;
import app.dialog.AuthFlow;
import app.di.AppContainer;

import java.util.Objects;

public final class LoginCheckTask implements AuthFlow.PositiveListener {
    public final SocialAuthorizationFragment host;
    public final String userName;
    public final String password;
    public final String code;

    @Override
    public final void onPositive() {
        SocialAuthorizationFragment host = this.host;
        String userName = this.userName;
        String password = this.password;
        String code = this.code;
        Activity activity = host.getActivity();
        Objects.requireNonNull(activity);
        // If the activity is already finishing, no presenter is created and nothing happens.
        if (!activity.isFinishing()) {
            AppContainer serviceLocator = AppContainer.getInstance();
            Activity activity2 = host.getActivity();
            Objects.requireNonNull(activity2);
            DeviceAuthPresenter deviceAuthPresenter = serviceLocator.getHostConfig().createReaderContext(activity2);
            // Stored on the host so later callbacks can reach this presenter. The result, dismiss
            // and progress listeners and the page URL are all set before signInWithCredentials, so
            // the sign-in starts fully connected to the host.
            host.callbackTarget = deviceAuthPresenter;
            deviceAuthPresenter.resultListener = new LoginResultListener(host);
            deviceAuthPresenter.callback = new DismissCallback(host);
            deviceAuthPresenter.progressCallback = new ProgressListener(host);
            deviceAuthPresenter.pageUrl = host.serverUrl;
            deviceAuthPresenter.signInWithCredentials(userName, password, code);
        }
    }

    public LoginCheckTask(SocialAuthorizationFragment socialAuthorizationFragment, String str, String str2, String str3) {
        this.host = socialAuthorizationFragment;
        this.userName = str;
        this.password = str2;
        this.code = str3;
    }
}
