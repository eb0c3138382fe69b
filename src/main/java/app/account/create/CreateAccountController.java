/*
 * Hosts the account-creation form. onCreateView inflates the layout, builds the field map and form
 * state, wires the toolbar's skip and back buttons and the form listener, and reads the routing
 * flags from the arguments. Registration outcomes arrive in completeRegistration, which either
 * posts a service event, finishes at once, or shows the account-created alert through
 * AccountCreatedTask. finishWithCode either pushes a post-registration dialog, whose closing calls
 * back into onFinished, or finishes with an Intent. navigateToMain finishes and then opens a start
 * screen chosen from the user's start-activity setting.
 */
package app.account.create;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView;
import com.evsanor.pressreader.android.core.GetIssuesResponse;

import app.accounts.fields.FieldValueReader;
import app.authorization.social.FinishableView;
import app.accounts.views.FormHelper;
import app.controller.BaseController;
import app.controller.PositionSelectionListener;
import app.di.AppContainer;
import app.nav.Navigator;
import app.settings2.AppSettings2;
import app.rx.RxBus;
import app.subscription.events.ServiceHolder;
import app.view.ViewStateUtils;

public class CreateAccountController extends BaseController
        implements PositionSelectionListener, FinishableView.ResultListener {

    /**
     * Read from return_to_payment in onCreateView; when true, completeRegistration finishes
     * directly instead of showing the account-created alert.
     */
    public boolean returnToPayment;
    /**
     * Read from navigate_to_trial_dialog; when true, completeRegistration also posts the default
     * service on RxBus before finishing.
     */
    public boolean navigateToTrialDialog;

    /**
     * Keyed by view id and filled by ViewStateUtils.loadExtraFields from the base registration
     * config; LoginAction reads the user_email and user_pwd entries.
     */
    public SparseArray<FieldValueReader> fieldViews;
    public FormHelper                    formState;
    public ViewGroup  rootView;
    public Toolbar    toolbar;

    /**
     * Created in onCreateView before the session check, so onDestroyView finds it even after the
     * early exit; DisposeCancelListener disposes it.
     */
    public io.reactivex.disposables.CompositeDisposable disposables;

    public CreateAccountController(Bundle args) {
        super(args);
    }

    @Override
    public void onPositionSelected(int position, Point viewPosition) {
        View view = getView();
        if (view == null) {
            return;
        }

        ViewGroup dataView = view.findViewById(R.id.registration_data);
        int height = dataView.getChildAt(0).getHeight();

        viewPosition.y = toolbar.getHeight() + height;
        viewPosition.x = view.getResources()
                                 .getDimensionPixelOffset(R.dimen.dialog_width);
    }

    /**
     * With showTrial and RESULT_OK it pushes the post-registration dialog on the dialog router and
     * returns without finishing; onFinished re-enters later with showTrial false. Otherwise it
     * finishes with an Intent that carries the default service under extra_created_service only
     * for RESULT_OK.
     */
    public final void finishWithCode(int code, boolean showTrial) {
        boolean authorized = code == Activity.RESULT_OK;
        if (showTrial && authorized) {     // show post registration dialog
            FinishableView dialog = (FinishableView) AppContainer.getInstance().getHostConfig()
                                                                           .pushCustomController(
                                                                                   getDialogRouter(),
                                                                                   new Bundle(),
                                                                                   -1);
            dialog.setListener(this);
            return;
        }

        Intent data = new Intent();
        if (authorized) {
            data.putExtra("extra_created_service",
                    AppContainer.getInstance().getSyncManager().getDefaultService());
        }
        finish(code, data);
    }

    public void completeRegistration(boolean userAuthorized, boolean showTrial) {
        GetIssuesResponse getIssuesResult = getArgs().getParcelable("get_issues_result");

        hideProgressDialog();
        showKeyboard(false, null);

        int code = userAuthorized ? Activity.RESULT_OK : Activity.RESULT_CANCELED;

        // Trial and payment flows skip the account-created alert; the trial flow first tells RxBus
        // subscribers which service is now the default.
        if (navigateToTrialDialog) {
            ServiceHolder event = new ServiceHolder(
                    AppContainer.getInstance().getSyncManager().getDefaultService());
            RxBus.instance.post(event);
            finishWithCode(code, showTrial);
            return;
        }

        if (returnToPayment) {
            finishWithCode(code, showTrial);
            return;
        }

        // if we have result to return, finish with authorization;
        // otherwise, show dialog stating that account has been created and then finish
        if (getIssuesResult == null
                && !getArgs().getBoolean("show_skip_button", false)) {
            // Example: with no issues result, no skip button and userAuthorized true, the alert is
            // shown. When the skip button is shown, SkipClickListener's call takes the else branch
            // and finishes with RESULT_OK.
            getActivity().runOnUiThread(new AccountCreatedTask(this, userAuthorized));
        } else {
            finishWithCode(code, showTrial);
        }
    }

    /**
     * Finishes with RESULT_OK and showTrial true, so the post-registration dialog is pushed. It
     * then opens the start screen on the main router, which is fetched before finishing.
     */
    public final void navigateToMain() {
        com.bluelinelabs.conductor.Router mainRouter = getMainRouter();
        finishWithCode(Activity.RESULT_OK, true);
        if (mainRouter != null) {
            Navigator navigator = AppContainer.getInstance().getHostConfig();
            String type = null;

            AppSettings2 settings = AppContainer.getInstance().getSettings();
            String settingsType = settings.getUserStartActivity();
            String userStartParams = "";
            // parameters of the start activity follow its last "|"
            if (settingsType.contains("|")) {
                userStartParams = settingsType.substring(settingsType.lastIndexOf("|"));
                settingsType = settingsType.substring(0, settingsType.lastIndexOf("|"));
            }
            // An unrecognised setting leaves type null.
            if ("Newsfeed".equals(settingsType)) {
                type = settings.analyticsProvider
                               .get().viewControllerFactory.getOfflineControllerName() + userStartParams;
            } else if ("MyLibrary".equals(settingsType)) {
                type = settings.analyticsProvider
                               .get().viewControllerFactory.getLibraryControllerName() + userStartParams;
            } else if ("LocalStore".equals(settingsType)) {
                type = settings.analyticsProvider
                               .get().viewControllerFactory.getArchiveControllerName() + userStartParams;
            }

            // Home opens only when the landing-tab experiment key exists and type equals the
            // navigator's offline controller name. Otherwise, including a null type, the offline
            // activity class is pushed if the factory gives one.
            if (AppContainer.getInstance().getSettings().mainPrefs.contains("landing_tab_experiment_state") &&
                    navigator.viewControllerFactory.getOfflineControllerName().equals(type)) {

                navigator.openHome(mainRouter);
            } else {
                Class homeClass = navigator.viewControllerFactory.getOfflineActivityClass();
                if (homeClass != null) {
                    navigator.pushControllerClass(mainRouter, homeClass);
                }
            }
        }
    }

    @Override
    public void onFinished() {
        // The post-registration dialog closing returns RESULT_OK without the trial prompt.
        finishWithCode(Activity.RESULT_OK, false);
    }

    @Override
    public void onAttach(View view) {
        AppContainer.getInstance().preferencesStore.logActivityCreate(getActivity());
        super.onAttach(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedViewState) {
        View view = inflater.inflate(R.layout.create_account, container, false);
        disposables = new io.reactivex.disposables.CompositeDisposable();
        fieldViews = new SparseArray<>();
        formState = new FormHelper();
        rootView = view.findViewById(R.id.root_view);

        // Without an initialized session the controller finishes and returns the bare layout,
        // leaving the toolbar, flags and listeners unset.
        if (!AppContainer.getInstance().getSessionManager().state.initialized) {
            finish();
            return view;
        }

        AppContainer.getInstance().preferencesStore.logReady();

        this.toolbar = view.findViewById(R.id.toolbar);
        TextView dialogTitle = toolbar.findViewById(R.id.dialog_title);
        dialogTitle.setVisibility(View.GONE);

        // The skip button reuses the toolbar's confirm text view; it is stretched full width and
        // right-aligned only when its layout params are LinearLayout ones.
        if (getArgs().getBoolean("show_skip_button", false)) {
            TextView skipView = toolbar.findViewById(R.id.dialog_confirm);
            skipView.setText(getResources().getText(R.string.onboarding_authorization_skip));
            ViewGroup.LayoutParams layoutParams = skipView.getLayoutParams();
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                skipView.setLayoutParams(layoutParams);
                skipView.setGravity(Gravity.RIGHT);
            }
            skipView.setOnClickListener(new SkipClickListener(this));
        }
        ImageButton closeButton = toolbar.findViewById(R.id.dialog_close);
        if (closeButton != null) {
            closeButton.setVisibility(View.GONE);
        }

        ImageView backView = toolbar.findViewById(R.id.dialog_back);
        if (backView != null) {
            backView.setImageResource(R.drawable.ic_arrow_back_white_24dp);
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(new BackClickListener(this));
        }

        // Read after the early return, so both flags stay false when the session was not
        // initialized.
        returnToPayment = getArgs().getBoolean("return_to_payment", false);
        navigateToTrialDialog = getArgs().getBoolean("navigate_to_trial_dialog", false);

        CreateAccountView accountView = view.findViewById(R.id.create_account_view);
        accountView.setListener(new CreateAccountListener(this, view));

        ViewStateUtils.loadExtraFields(fieldViews, R.raw.registration_config_base);

        if (getArgs().getBoolean("authorized_on_other_host", false)) {
            // posted: the alert needs the view, which the controller holds once it is attached
            view.post(() -> showAlertDialog("",
                    getString(R.string.authorized_at, getArgs().getString("preferred_service")),
                    new AuthorizationAlertTask(this)));
        }

        View faceView = view.findViewById(R.id.user_email);
        if (faceView != null) {
            faceView.requestFocus();
        }

        return view;
    }

    @Override
    public void onDestroyView(View view) {
        // Clears the subscriptions rather than disposing them, which leaves the container usable.
        rootView = null;
        toolbar = null;
        disposables.clear();
        super.onDestroyView(view);
    }
}
