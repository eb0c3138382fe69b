/*
 * Drives device authorization by taking a service already known for the page URL or the default,
 * or else loading one on an io thread, and ends by reporting success or failure to resultListener.
 * Each request is kept in disposable so cancelAuthorization can drop it. inProgress blocks a
 * second start until onAuthorizationResult clears it. Progress is shown before a request and
 * hidden when it finishes or fails. Errors are mapped to a message and, unless nonInteractive, to
 * a retry, cancel or device-limit dialog. nonInteractive also skips the internal-memory question
 * before the result.
 */
package app.auth.device;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import app.analytics2.CompositeAnalyticsTracker;
import app.catalog.net.ResultCodes;
import app.catalog.net.ServiceInfoCallable;
import app.core.config.AppConfig;
import app.di.AppComponent2;
import app.di.AppContainer;
import app.dialog.AuthFlow;
import app.dialog.Holder;
import app.dialog.RetryDialog;
import app.dialog.ServiceRepository;
import app.dialog.StorageUtils;
import app.logging.LogRouter;
import app.nav.Navigator;
import app.settings2.AppSettings;
import app.settings2.AppSettings2;
import app.settings2.DeviceIdentifier;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.auth.AuthorizationException;
import com.evsanor.pressreader.android.core.net.exception.DeviceLimitException;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import java.io.File;
import java.io.IOException;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DeviceAuthPresenter extends AuthFlow {
    /**
     * Set when a flow starts and cleared only in onAuthorizationResult; while it is true,
     * startAuthorizationFlow returns without doing anything.
     */
    public boolean inProgress = false;

    /**
     * Applies only when no service is found and the auth flow is disabled: true makes
     * startAuthorizationFlow call listener.onReady instead of showing the retry dialog, and
     * inProgress stays false.
     */
    public boolean fallbackMode;
    /**
     * True skips the internal-memory question and every error dialog, so results go straight to
     * resultListener.
     */
    public boolean nonInteractive;
    /**
     * Latest service found or delivered by a request; it is passed to resultListener on success
     * and on failure, and may still be null.
     */
    public Service service = null;
    public AuthResultListener resultListener;
    public AuthStateListener listener;
    /**
     * Null or empty selects the default service; otherwise the service is looked up or fetched by
     * this URL.
     */
    public String pageUrl;
    public AuthFlowCallbacks callbackFactory = new AuthStateCallbackAdapter(this);
    /**
     * Holds only the latest request; each start method overwrites it, and cancelAuthorization
     * disposes and clears it.
     */
    public io.reactivex.disposables.Disposable disposable;
    public DeviceAuthorizationManager authManager;
    public ServiceRepository serviceRepository;
    public Navigator accountStore;
    public CompositeAnalyticsTracker deviceAuthService;
    public DeviceIdentifier prefs;
    /**
     * Optional; when null, showProgress and dismissProgress do nothing.
     */
    public ProgressCallback progressCallback;
    public AppSettings2 licenseManager;

    /**
     * Every dependency is resolved from the shared AppContainer graph here, so that graph must be
     * set up before a presenter is created.
     */
    public DeviceAuthPresenter(Context context, boolean fallbackMode, boolean nonInteractive) {
        super(context);
        this.fallbackMode = fallbackMode;
        this.nonInteractive = nonInteractive;
        AppComponent2 graph = (AppComponent2) AppContainer.getInstance().graph;
        this.authManager = graph.contentProvider.get();
        this.serviceRepository = graph.httpClient.get();
        this.deviceAuthService = graph.eventRouter.get();
        this.prefs = graph.keyStore.get();
        this.licenseManager = graph.cacheStore.get();
        AppSettings appSettings = graph.preferences.get();
        Navigator navigator = graph.configStore.get();
        this.accountStore = navigator;
    }

    /**
     * Cases in order: a known service finishes at once with success; no service with the auth flow
     * enabled loads the default; disabled with fallbackMode calls onReady; otherwise a retry
     * dialog appears whose positive button starts the default load.
     */
    public void startAuthorizationFlow() {
        if (inProgress) {
            return;
        }
        // An empty pageUrl takes the default service and anything else takes the service
        // registered for that URL; a null result means nothing is cached yet.
        Service service = TextUtils.isEmpty(pageUrl) ? serviceRepository.getDefaultService() : serviceRepository.getServiceByUrl(pageUrl);
        if (service == null) {
            if (!AppConfig.isAuthFlowEnabled()) {
                if (fallbackMode) {
                    if (listener != null)
                        listener.onReady();
                } else {
                    inProgress = true;
                    RetryDialog retryDialog = new RetryDialog(context);
                    retryDialog.positiveListener = this::startDefaultAuthorization;
                    retryDialog.callback = new AuthCallbackAdapter(this);
                    retryDialog.options = options;
                    retryDialog.showErrorDialog();
                }
            } else {
                inProgress = true;
                startDefaultAuthorization();
            }
        } else {
            inProgress = true;
            // A service is already known, so authorization finishes straight away with a success
            // result (true).
            this.service = service;
            finishAuthorization(true);
        }
    }

    /**
     * Does not check inProgress, so retry buttons can call it directly. With a pageUrl, service
     * info is fetched and mapped by ServiceAttachFunction before reaching WorkflowResultConsumer.
     * Without one, TokenCallable runs and ServiceLoadedCallback gets the value. Both paths run on
     * io, deliver on the main thread, and send failures to AuthErrorConsumer.
     */
    public final void startDefaultAuthorization() {
        showProgress();
        if (!TextUtils.isEmpty(pageUrl)) {
            disposable = new io.reactivex.internal.operators.single.SingleFromCallable<>(new ServiceInfoCallable(null, pageUrl))
                    .subscribeOn(Schedulers.io())
                    .map(new ServiceAttachFunction(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new WorkflowResultConsumer(this), new AuthErrorConsumer(this));
        } else {
            disposable = new io.reactivex.internal.operators.single.SingleFromCallable<>(new TokenCallable(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ServiceLoadedCallback(this), new AuthErrorConsumer(this));
        }
    }

    /**
     * Disposing stops the pending callbacks from firing. inProgress stays set and resultListener
     * hears nothing, so whatever ends the flow must still call onAuthorizationResult.
     */
    public void cancelAuthorization() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }


    /**
     * Registers with the email and client details on io. Both the success handler
     * ServiceChooserCallback and the error handler LoginErrorConsumer also receive the same three
     * values.
     */
    public void signInWithCredentials(String email, String clientId, String clientName) {
        showProgress();
        disposable = new io.reactivex.internal.operators.single.SingleFromCallable<>(new UniversalRegisterCallable(this, email, clientId, clientName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServiceChooserCallback(this, email, clientId, clientName), new LoginErrorConsumer(this, email, clientId, clientName));
    }

    /**
     * Same as authorizeWithService with password, sig, created and payload all null.
     */
    public void authorizeWithUrl(String clientId, String clientName, String id, String serviceId) {
        authorizeWithService(clientId, clientName, id, serviceId, null, null, null, null);
    }

    /**
     * The service is looked up by serviceId before the call and may be null. On failure,
     * SaveUsernameConsumer runs first on the io thread, because it sits above observeOn, and then
     * DeviceLimitConsumer runs on the main thread. On success, AuthServiceConsumer reports only
     * registered users.
     */
    public void authorizeWithService(String clientId, String clientName, String pressreaderId, String serviceId, String password, String sig, String created, String payload) {
        showProgress();
        Service service = serviceRepository.servicesById.get(serviceId);
        disposable = new io.reactivex.internal.operators.single.SingleFromCallable<>(new UniversalRegisterTask(this, service, serviceId, clientId, clientName, pressreaderId, password, sig, created, payload))
                .doOnError(new SaveUsernameConsumer(this, serviceId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AuthServiceConsumer(this), new DeviceLimitConsumer(this, clientId, clientName, pressreaderId, serviceId));
    }

    /**
     * clientId becomes the access token and vendorToken the API key. The subscribers here ignore
     * the outcome, so only the side effects attached in fetchAuthorization take effect.
     */
    public void authorizeInBackground(String clientId, String vendorToken, String appName) {
        showProgress();
        this.disposable = fetchAuthorization(clientId, vendorToken)
                .subscribe(NoOpServiceConsumer.INSTANCE, IgnoreErrorConsumer.INSTANCE);
    }


    /**
     * The default service is read once, when the Single is built, and nothing runs until it is
     * subscribed. On failure, SaveServiceConsumer runs on io and then RetryErrorConsumer, which
     * receives both tokens, runs on the main thread. On success, ServiceLoadedConsumer runs on the
     * main thread.
     */
    public io.reactivex.Single fetchAuthorization(final String accessToken, final String apiKey) {
        final Service trustedService = serviceRepository.getDefaultService();
        return new io.reactivex.internal.operators.single.SingleFromCallable<>(new AccountLoginCallable(this, trustedService, accessToken, apiKey))
                .doOnError(new SaveServiceConsumer(this, trustedService))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new ServiceLoadedConsumer(this))
                .doOnError(new RetryErrorConsumer(this, accessToken, apiKey));
    }

    /**
     * Returns a builder that has not been shown yet, with only OK wired to DismissListener;
     * callers may replace buttons before showing it, as the device-limit dialog does.
     */
    public final AlertDialog.Builder buildErrorDialog(String message, int titleRes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titleRes);
        builder.setMessage(message);
        builder.setPositiveButton(context.getString(R.string.btn_ok), DismissListener.INSTANCE);
        return builder;
    }

    /**
     * When interactive, external storage is not writable and internal memory is not already
     * chosen, the method asks about internal memory and returns, leaving the result to the Yes and
     * No listeners. Those listeners receive ok and a shared Holder. In every other case, ok is
     * reported at once with the stored service.
     */
    public final void finishAuthorization(boolean ok) {
        dismissProgress();
        if (!nonInteractive) {
            if (!StorageUtils.externalWritable && !licenseManager.useInternalMemory()) {
                File fallbackDir = StorageUtils.getFallbackDirectory(context);
                // Free space in whole mebibytes, remainder dropped: for example, 5,767,168 free
                // bytes divided by 1,048,576 gives 5.
                long myMemory = StorageUtils.getAvailableBytes(fallbackDir) / 1048576L;
                String string = Long.toString(myMemory);
                String question = context.getString(R.string.dlg_confirm_use_internal_memory, string);
                final Holder handleCallback = new Holder(false);
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert);
                // Not cancelable, so the dialog closes only through Yes or No.
                builder.setCancelable(false);
                builder.setMessage(question);
                builder.setPositiveButton(R.string.btn_yes, new AuthDialogConfirmListener(this, handleCallback, ok));
                builder.setNegativeButton(R.string.btn_no, new CancelCallbackListener(this, handleCallback, ok));
                builder.show();
                return;
            }
        }
        onAuthorizationResult(ok, service);
    }

    /**
     * Logs a page view, then shows Retry, Cancel and a neutral button. With addAccount, the
     * neutral button is sign-in and a fixed sign-in line comes before message. Without it, the
     * neutral button opens feedback and message appears alone.
     */
    public void showUnsuccessfulDialog(final boolean addAccount, final String message) {
        deviceAuthService.trackPageView("/pressreader/device-authorize/unsuccessful");
        // Shared flag so that only the first dialog action is handled
        final Holder cb = new Holder(false);
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.error_device_authorization);
            // Back press or tapping outside disposes the request, the same as the Cancel button.
            DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if ((Boolean) cb.value) {
                        return;
                    }
                    cb.value = true;
                    dialog.dismiss();
                    DeviceAuthPresenter.this.cancelAuthorization();
                }
            };
            builder.setOnCancelListener(onCancelListener);
            builder.setPositiveButton(context.getString(R.string.btn_retry), new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public void onClick(DialogInterface dialog, int which) {
                    if ((Boolean) cb.value) {
                        return;
                    }
                    cb.value = true;
                    dialog.dismiss();
                    // Retry restarts the default load directly, so the inProgress guard in
                    // startAuthorizationFlow is not involved.
                    DeviceAuthPresenter.this.startDefaultAuthorization();
                }
            });
            builder.setNegativeButton(context.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public void onClick(DialogInterface dialog, int which) {
                    if ((Boolean) cb.value) {
                        return;
                    }
                    cb.value = true;
                    dialog.dismiss();
                    DeviceAuthPresenter.this.cancelAuthorization();
                }
            });
            if (addAccount) {
                builder.setNeutralButton(R.string.sing_in, new DismissOnceListener(this, cb));
                String str = context.getString(R.string.error_device_authorization_signin) + "\n" + message;
                builder.setMessage(str);
            } else {
                builder.setNeutralButton(R.string.pref_feedback, new FeedbackDialogListener(this, cb));
                builder.setMessage(message);
            }
            builder.show();
        } catch (Exception ex) {
            // A failure while building or showing the dialog is only printed, so the user sees no
            // dialog and no result is reported.
            ex.printStackTrace();
        }
    }

    /**
     * A message is chosen first from the error type, then a dialog is chosen from the same type;
     * nonInteractive skips every dialog, cancels and reports a failed result.
     */
    public final void handleAuthorizationError(Throwable error, io.reactivex.functions.Action retry) {
        LogRouter.broadcast.errorThrowable("Authorization", error);
        dismissProgress();
        String message;
        // IOException gives the connection message, ResponseException codes 200 and 201 get their
        // own strings, other codes may use the server text, and any other error gets the generic
        // authorization message.
        if (error instanceof IOException) {
            message = context.getString(R.string.error_connection);
        } else if (error instanceof ResponseException) {
            ResponseException responseEx = (ResponseException) error;
            switch (responseEx.code) {
                case 200:
                    message = context.getString(R.string.error_response_200);
                    break;
                case 201:
                    message = context.getString(R.string.error_response_201);
                    break;
                default:
                    // Example: code 0 with a non-empty server message still ends with the generic
                    // string, while a code outside ResultCodes.CODES with non-empty text keeps
                    // that text.
                    message = responseEx.getMessage();
                    // The server message is shown only for non-zero codes outside the generic set
                    if (TextUtils.isEmpty(message) || responseEx.code == 0 || ResultCodes.CODES.contains(responseEx.code)) {
                        message = context.getString(R.string.error_user_authorization);
                    }
                    break;
            }
        } else {
            message = context.getString(R.string.error_user_authorization);
        }
        // Disposes the request, then reports failure with whatever service is stored, which also
        // clears inProgress.
        if (nonInteractive) {
            AuthorizationException ex = new AuthorizationException(message, error);
            cancelAuthorization();
            onAuthorizationResult(false, service);
        } else if (error instanceof IOException) {
            // Connection errors: Retry runs the caller's retry action, and the dialog cannot be
            // dismissed without choosing.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton(context.getString(R.string.btn_retry), new RunActionListener(retry));
            builder.setNegativeButton(context.getString(R.string.btn_cancel), new CancelClickListener(this));
            builder.show();
        } else if (error instanceof ResponseException) {
            ResponseException responseEx = (ResponseException) error;
            switch (responseEx.code) {
                case 201:
                    // Code 201 shows a dialog only for DeviceLimitException, whose extras go to
                    // the manage-devices button. Any other 201 error returns with no dialog and no
                    // result.
                    if (responseEx instanceof DeviceLimitException) {
                        Bundle bundle = ((DeviceLimitException) responseEx).extras;
                        AlertDialog.Builder builder = buildErrorDialog(message, R.string.error_access_not_available);
                        builder.setPositiveButton(R.string.manage_devices, new ResumeClickListener(this, bundle));
                        builder.setNegativeButton(R.string.btn_cancel, new DismissAndNotifyListener(this));
                        builder.setOnCancelListener(new AuthCancelListener(this));
                        builder.show();
                    }
                    return;
                // Code 200 gets a plain titled dialog with only OK.
                case 200:
                    buildErrorDialog(message, R.string.error_dialog_title).show();
                    return;
                // Other codes: Retry uses DismissListener2, and Cancel disposes the request
                // through CancelClickListener2.
                default:
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(message);
                    builder.setCancelable(false);
                    builder.setPositiveButton(context.getString(R.string.btn_retry), DismissListener2.INSTANCE);
                    builder.setNegativeButton(context.getString(R.string.btn_cancel), new CancelClickListener2(this));
                    builder.show();
                    return;
            }
        } else {
            // Other error types print their stack trace and show the generic message; the retry
            // action is not used in this branch.
            error.printStackTrace();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            String string = context.getString(R.string.error_user_authorization);
            builder.setMessage(string);
            builder.setCancelable(false);
            builder.setPositiveButton(context.getString(R.string.btn_retry), DismissButtonListener.INSTANCE);
            builder.setNegativeButton(context.getString(R.string.btn_cancel), new CancelRetryListener(this));
            builder.show();
        }
    }

    /**
     * The only place inProgress is cleared, so a flow must end here before startAuthorizationFlow
     * can run again.
     */
    public void onAuthorizationResult(boolean success, Service service) {
        inProgress = false;
        if (resultListener != null) {
            resultListener.onResult(success, service);
        }
    }


    public final void showProgress() {
        if (progressCallback != null) {
            progressCallback.show();
        }
    }

    public final void dismissProgress() {
        if (progressCallback != null) {
            progressCallback.hide();
        }
    }

    public final void showErrorDialog(String message) {
        buildErrorDialog(message, R.string.error_dialog_title).show();
    }

    /**
     * Receives the final outcome along with the stored service, which may be null.
     */
    public interface AuthResultListener {
        void onResult(boolean success, Service service);
    }

    /**
     * Calls are not paired by state: hide runs on each finish and error path even when show never
     * ran, for example when a known service finishes at once.
     */
    public interface ProgressCallback {
        void show();
        void hide();
    }

    public interface AuthStateListener {
        /** The flow has nothing to show and is ready to go on. */
        void onReady();
    }

    public interface AuthFlowCallbacks {}

    /**
     * A pending sign-in step that a dialog choice completes.
     */
    public interface AuthOptions {}
}
