/*
 * RxJava action that signs the new user in by email. It builds a device-auth presenter for the
 * controller's activity and attaches EmailLoginListener for results and PromptCancelListener for
 * cancellation. It then authorizes with the entered email and password plus the device model and
 * service name.
 */
package app.account.create;

import com.evsanor.elpaisandroid.R;

import app.auth.device.DeviceAuthPresenter;
import app.di.AppContainer;
import app.settings2.DeviceIdentifier;

public class LoginAction implements io.reactivex.functions.Action {

    public final CreateAccountController controller;

    public LoginAction(CreateAccountController controller) {
        this.controller = controller;
    }

    @Override
    public void run() throws Exception {
        DeviceIdentifier deviceIdentifier = AppContainer.getInstance().deviceSettings;

        DeviceAuthPresenter presenter = AppContainer.getInstance().getHostConfig()
                                                      .createReaderContext(controller.getActivity());
        // Both listeners are set before authorizeWithUrl, so a result or a cancel from that call
        // reaches completeRegistration.
        presenter.resultListener = new EmailLoginListener(this);
        presenter.callback = new PromptCancelListener(this);
        int userEmailId = R.id.user_email;
        // Needs fieldViews entries for user_email and user_pwd; SparseArray.get returns null for
        // an id it does not hold.
        presenter.authorizeWithUrl(controller.fieldViews.get(userEmailId)
                                                     .value,
                controller.fieldViews.get(R.id.user_pwd).value,
                deviceIdentifier.model,
                deviceIdentifier.serviceName);
    }
}
