/*
 * Submits a password change and, when currentPassword is non-empty, a profile update before it.
 * The request runs with a progress dialog and its results arrive on the main thread. Success sets
 * completed and calls the view's onComplete. Failure shows a long toast with a JsonException's own
 * message, or a generic network error string for any other throwable.
 */
package app.account.settings.password.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.JsonException;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.view.util.AppUtils;
import app.account.settings.password.presenter.view.SimpleView;
import app.di.AppContainer;
import j.a.a.a.p2.avatar.DisposableHolder;
import app.dialog.progress.ProgressDialogTransformer;
import app.util.ValueUtils;

import java.text.SimpleDateFormat;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ProfileUpdatePresenter extends DisposableHolder {
    public UserInfo userInfo;
    public SimpleView view;
    /**
     * Set to true only by the success action below; nothing in this class resets it.
     */
    public boolean completed;
    public Service service;

    public ProfileUpdatePresenter(SimpleView view, Service service, UserInfo userInfo) {
        this.service = service;
        this.view = view;
        this.userInfo = userInfo;
    }

    /**
     * Arguments come in the order new, confirm, current. SubmitClickListener supplies them from
     * newPasswordLayout, confirmPasswordLayout and currentPasswordLayout.
     */
    public void updateAccount(String newPassword, String confirmPassword, String currentPassword) {
        SimpleDateFormat dateFormat = ValueUtils.dateFormat;
        io.reactivex.Completable updateCompletable = null;
        // With a non-empty currentPassword, that value is put in a new UserInfo's email field.
        // andThen starts changePassword only after updateProfile completes, so a failed profile
        // update skips the password change.
        if (!TextUtils.isEmpty(currentPassword)) {
            UserInfo info = new UserInfo();
            info.email = currentPassword;
            updateCompletable = AppUtils.updateProfile(service, info).andThen(AppUtils.changePassword(service, newPassword, confirmPassword));
        } else {
            // Both branches change the password the same way.
            if (userInfo != null && TextUtils.isEmpty(userInfo.lastPasswordChangeDate)) {
                updateCompletable = AppUtils.changePassword(service, newPassword, confirmPassword);
            } else {
                updateCompletable = AppUtils.changePassword(service, newPassword, confirmPassword);
            }
        }
        // Results arrive on the main scheduler and ProgressDialogTransformer shows progress while the
        // request runs. Adding the subscription to disposables lets it be cancelled together with
        // the holder.
        this.disposables.add(updateCompletable
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ProgressDialogTransformer<>(view.getContext()))
                .subscribe(new io.reactivex.functions.Action() {
                       @Override
                       public void run() throws Exception {
                           ProfileUpdatePresenter.this.completed = true;
                           ProfileUpdatePresenter.this.view.onComplete();
                       }
                   },
                        new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable err) throws Exception {
                                String message = AppContainer.getInstance().appContext.getString(R.string.error_network_error);
                                // Example: a JsonException from the server shows its own message,
                                // while a timeout or any other throwable shows
                                // error_network_error.
                                if (err instanceof JsonException) {
                                    message = err.getMessage();
                                }

                                Toast.makeText(ProfileUpdatePresenter.this.view.getContext(), message, Toast.LENGTH_LONG).show();
                            }
                        }));
    }
}
