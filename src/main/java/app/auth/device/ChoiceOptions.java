package app.auth.device;

import java.util.List;

/**
 * The sign-in that waits for the user to pick one of several services: the credentials and the
 * service ids offered, in the order the dialog lists them.
 */
public final class ChoiceOptions implements DeviceAuthPresenter.AuthOptions {
    public final DeviceAuthPresenter presenter;
    public final String email;
    public final String password;
    public final String domain;
    public final List<String> choices;

    public ChoiceOptions(DeviceAuthPresenter presenter, String email, String password, String domain, List<String> choices) {
        this.presenter = presenter;
        this.email = email;
        this.password = password;
        this.domain = domain;
        this.choices = choices;
    }
}
