/*
 * Edits a user's email and nickname inside the base user-info form, tied to one Service.
 * setService must run before setupView, because setupView reads the service's display name for the
 * dialog title. The presenter is built from that same service and the UserInfo given to the
 * constructor. saveUserInfo refuses to save while either field is empty, and each field's error is
 * cleared as soon as its text changes.
 */
package com.evsanor.pressreader.android.accounts.settings.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.account.settings.password.presenter.BasePresenter;
import app.di.AppContainer;
import app.registration.modules.UserProfileRepository;

public class EditPersonalInfoView extends BaseUserInfoView {
    public Service service;
    public UserInfo userInfo;

	public EditPersonalInfoView(Context context, UserInfo userInfo) {
		super(context);
        this.userInfo = userInfo;
	}

	@Override
	public BasePresenter createPresenter() {
		// getService returns the field filled by setService, so the presenter gets null if
		// setService has not run yet.
		return new BasePresenter(getService(), this, userInfo);
	}

	@Override
	public void setupView(UserProfileRepository repository) {
		super.setupView(repository);

		emailView.addTextChangedListener(new ErrorClearingWatcher((TextInputLayout) findViewById(R.id.til_email)));
		nicknameView.addTextChangedListener(new ErrorClearingWatcher((TextInputLayout) findViewById(R.id.til_nickname)));

		TextView dialogTitle = (TextView) findViewById(R.id.dialog_title);
		dialogTitle.setText(service.getDisplayName());
	}

	@Override
	public void saveUserInfo() {
		// Email is checked before nickname, so when both are empty only the email error shows. The
		// base save runs only when both fields have text.
		if (TextUtils.isEmpty(emailView.getText())) {
			((TextInputLayout) findViewById(R.id.til_email))
					.setError(getContext().getString(R.string.error_empty_field));
		} else if (TextUtils.isEmpty(nicknameView.getText())) {
			((TextInputLayout) findViewById(R.id.til_nickname))
					.setError(getContext().getString(R.string.error_empty_field));
		} else {
			super.saveUserInfo();
		}
	}

    // Clears the error shown on the given input once its text changes
    public class ErrorClearingWatcher implements TextWatcher {
		public TextInputLayout inputLayout;

		public ErrorClearingWatcher(TextInputLayout inputLayout) {
			this.inputLayout = inputLayout;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Passing null removes the error text from the layout. The other two callbacks are
			// left empty.
			inputLayout.setError(null);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};

	@Override
	public Service getService() {
		return service;
	}

	public void setService(long serviceId) {
		// An id that matches no service falls back to the sync manager's default service.
		service = AppContainer.getInstance().getSyncManager().findServiceById(serviceId);
        if (service == null) {
            service = AppContainer.getInstance().getSyncManager().getDefaultService();
        }
	}

	@Override
	public int getLayoutId() {
		return R.layout.edit_personal_info;
	}
}
