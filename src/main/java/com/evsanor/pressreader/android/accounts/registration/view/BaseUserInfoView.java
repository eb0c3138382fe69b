/*
 * Provides an abstract form for the current account's email, nickname, first and last name and two
 * mail-preference checkboxes, driven by a BasePresenter. setupView must run first: it inflates the
 * subclass layout, binds the fields, wires the close and save buttons, creates the presenter with
 * this view and asks it to load the profile. The view implements UserInfoView, so the presenter
 * can fill the fields through showUserInfo and toggle the progress dialog. Saving compares the
 * form with the presenter's loaded profile and sends only the changed groups as requests run one
 * after another. The result goes to CompleteAction or ErrorAction on the main thread.
 */
package com.evsanor.pressreader.android.accounts.registration.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.accounts.views.CloseClickListener;
import app.account.settings.password.presenter.BasePresenter;
import app.account.settings.password.presenter.CompleteAction;
import app.account.settings.password.presenter.ErrorAction;
import app.account.settings.password.presenter.view.UserInfoView;
import app.view.util.AppUtils;
import app.catalog.net.ApiRequest;
import app.registration.modules.UserProfileRepository;
import app.di.AppContainer;

import java.util.ArrayList;
import java.util.Locale;

import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

public abstract class BaseUserInfoView extends FrameLayout implements UserInfoView {

    /**
     * Must be set through setListener before a save completes, because onComplete calls it without
     * a null check.
     */
    public UserInfoListener listener;

    public interface UserInfoListener {
        void onSaved();
        void onRetry();
        void close();
    }

    public CheckBox promoCheckBox;
    public CheckBox newsDigestCheckBox;
    public TextView emailView;
    public TextView nicknameView;
    public TextView firstNameView;
    public TextView lastNameView;
    public Toolbar toolbar;
    public BasePresenter presenter;
    /**
     * The field is non-null only while a dialog created here has not yet been hidden or cancelled.
     */
    public volatile Dialog progressDialog;

    public BaseUserInfoView(Context context) {
        super(context);
    }

    public BaseUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseUserInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final String getLocalizedString(int resId) {
        return AppContainer.getInstance().appContext.getString(resId);
    }

    /**
     * The layout from getLayoutId must contain the toolbar and the other views looked up here. The
     * close icon inside the toolbar is optional.
     */
    public void setupView(UserProfileRepository userProfileRepository) {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(getLayoutId(), this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageView close = (ImageView) toolbar.findViewById(R.id.dialog_close);
        if (close != null) {
            close.setImageResource(R.drawable.ic_close);
            close.setOnClickListener(new CloseClickListener(this));
        }

        promoCheckBox = (CheckBox) findViewById(R.id.user_email_promo);
        // The label is two HTML lines: the title, then the description in a font tag. Both
        // checkboxes start hidden.
        promoCheckBox.setText(Html.fromHtml(String.format(
                Locale.US,
                "%s<br/><font color=\"%s\">%s</font>",
                getLocalizedString(R.string.offers_and_promotions),
                getResources().getColor(android.R.color.secondary_text_dark),
                getLocalizedString(R.string.offers_and_promotions_description))));
        promoCheckBox.setVisibility(GONE);

        newsDigestCheckBox = (CheckBox) findViewById(R.id.user_email_newsdigest);
        newsDigestCheckBox.setText(Html.fromHtml(String.format(
                Locale.US,
                "%s<br/><font color=\"%s\">%s</font>",
                getLocalizedString(R.string.news_digest),
                getResources().getColor(android.R.color.secondary_text_dark),
                getLocalizedString(R.string.news_digest_description))));
        newsDigestCheckBox.setVisibility(GONE);

        emailView = (TextView) findViewById(R.id.email);
        nicknameView = (TextView) findViewById(R.id.nickname);
        firstNameView = (TextView) findViewById(R.id.first_name);
        lastNameView = (TextView) findViewById(R.id.last_name);

        View btnSave = findViewById(R.id.edit_user_info_confirm_button);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveUserInfo();
            }
        });

        // The presenter is created last, so every field it may fill through showUserInfo is
        // already bound.
        presenter = createPresenter();
        presenter.loadProfile(false);
    }

    public BasePresenter createPresenter() {
        return new BasePresenter(getService(), this);
    }

    /**
     * Requires the presenter to hold a loaded userInfo, since each field is compared against it.
     */
    public void saveUserInfo() {
        BasePresenter presenter = this.presenter;
        UserInfo userInfo = new UserInfo(
                emailView.getText().toString(),
                firstNameView.getText().toString(),
                lastNameView.getText().toString(),
                nicknameView.getText().toString(),
                promoCheckBox.isChecked(),
                newsDigestCheckBox.isChecked());
        presenter.view.showProgress();
        io.reactivex.disposables.CompositeDisposable disposables = presenter.disposables;
        Service service = presenter.service;
        UserInfo current = presenter.userInfo;

        // Only the parts of the profile that differ from the loaded one are sent
        boolean emailChanged = !userInfo.email.equals(current.email);
        boolean profileChanged = !(userInfo.firstName.equals(current.firstName)
                && userInfo.lastName.equals(current.lastName)
                && userInfo.nickname.equals(current.nickname));
        boolean notificationsChanged = !(current.enableNewsDigest == userInfo.enableNewsDigest
                && current.enablePromotional == userInfo.enablePromotional);

        io.reactivex.Completable completable;
        // When nothing changed, the completable finishes at once, so CompleteAction runs without
        // any request being sent.
        if (!emailChanged && !profileChanged && !notificationsChanged) {
            completable = io.reactivex.Completable.complete();
        } else {
            // Requests run in list order: profile, then email, then notification settings.
            // Completable.concat starts each one only after the previous completes, and the first
            // error skips the rest and reaches ErrorAction. Editing only the nickname sends one
            // profile request that still carries all three name fields.
            ArrayList requests = new ArrayList<>();
            if (profileChanged) {
                ApiRequest request = new ApiRequest(service, "v1/accounts/current/profile");
                JsonObject body = new JsonObject();
                body.addProperty("firstName", userInfo.firstName);
                body.addProperty("lastName", userInfo.lastName);
                body.addProperty("nickname", userInfo.nickname);
                request.setPayload(body);
                Single response = request.execute();
                requests.add(new CompletableFromSingle(response));
            }
            if (emailChanged) {
                requests.add(AppUtils.updateEmail(service, userInfo));
            }
            if (notificationsChanged) {
                ApiRequest request = new ApiRequest(service, "v1/accounts/current/notificationsettings");
                request.setPayload(userInfo.toPreferencesJson());
                Single response = request.execute();
                requests.add(new CompletableFromSingle(response));
            }
            completable = io.reactivex.Completable.concat(requests);
        }
        // Keeping the subscription in the presenter's CompositeDisposable ties its lifetime to
        // that container.
        disposables.add(completable.observeOn(AndroidSchedulers.mainThread()).subscribe(new CompleteAction(presenter), new ErrorAction(presenter)));
    }

    public abstract int getLayoutId();

    public abstract Service getService();

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void showProgress() {
        // A dialog already on screen is reused rather than stacked.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        progressDialog = AppContainer.getInstance().getUserProfile().createProgressDialog(getContext(), "",
                AppContainer.getInstance().appContext.getResources().getString(R.string.dlg_processing),
                true, true, null);
        progressDialog.setCanceledOnTouchOutside(true);
        // Cancelling by back or outside touch clears the field, so the next showProgress builds a
        // fresh dialog.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                BaseUserInfoView.this.progressDialog = null;
            }
        });
    }

    @Override
    public void hideProgress() {
        // Clearing the field even when the dialog is no longer showing lets the next showProgress
        // create a new one.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            progressDialog = null;
        }
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        emailView.setText(userInfo.email);
        nicknameView.setText(userInfo.nickname);
        firstNameView.setText(userInfo.firstName);
        lastNameView.setText(userInfo.lastName);

        promoCheckBox.setChecked(userInfo.enablePromotional);
        newsDigestCheckBox.setChecked(userInfo.enableNewsDigest);
    }

    @Override
    public void onComplete() {
        listener.onSaved();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Assumes setupView has already created the presenter.
        presenter.clear();
    }

    public void setListener(UserInfoListener listener) {
        this.listener = listener;
    }
}
