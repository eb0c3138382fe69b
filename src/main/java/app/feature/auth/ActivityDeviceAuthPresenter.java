package app.feature.auth;

import android.app.Activity;

import app.di.AppContainer;
import app.auth.device.DeviceAuthPresenter;

/**
 * Device auth presenter for an activity; both flags are passed to the base class as false.
 */
public final class ActivityDeviceAuthPresenter extends DeviceAuthPresenter {
  public ActivityDeviceAuthPresenter(Activity activity) {
    super(activity,false,false);
  }

  @Override
  public void signInWithCredentials(String email, String password, String loginMessage) {
    AppContainer cont = AppContainer.getInstance();
    // Credentials go to authorizeWithUrl with the device builder taken from the shared
    // container's device settings.
    authorizeWithUrl(email,password,loginMessage,cont.deviceSettings.serviceName);
  }
}
