/*
 * Extends the shared user-info view with a password field, avatar picking and the parent/child
 * opt-in checkboxes. setupView reads the default service before delegating to the superclass. It
 * then wires the avatar, checkbox, close and arrow handlers and creates the AvatarPicker.
 * showUserInfo creates the ProfileUpdatePresenter that onComplete uses to save a password, and
 * loads the avatar image. The presenter is released when the view detaches.
 */
package com.evsanor.pressreader.android.accounts.registration.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.account.settings.password.presenter.BasePresenter;
import app.account.settings.password.presenter.ProfileUpdatePresenter;
import app.account.settings.password.presenter.view.SimpleView;
import app.view.util.AppUtils;
import app.registration.modules.UserProfileRepository;
import app.di.AppContainer;
import j.a.a.a.p2.avatar.AvatarPicker;
import j.a.a.a.p2.avatar.DisposableHolder;
import app.avatar.ui.AvatarUploadView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class RequestUserInfoView extends BaseUserInfoView implements AvatarUploadView, SimpleView {

    public CheckBox communicationBox;
    public ImageView avatarView;
    public EditText passwordField;

    /**
     * Null until setupView runs. getService hands it to the presenters and to the avatar picker.
     */
    public Service service;
    public AvatarPicker avatarPicker;
    public ProfileUpdatePresenter userInfoUpdater;

    @Override
    public int getLayoutId() {
        // Layout resource supplied to BaseUserInfoView for this screen.
        return R.layout.request_user_info;
    }

    public RequestUserInfoView(Context context) {
        super(context);
    }

    public RequestUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RequestUserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BasePresenter createPresenter() {
        return new BasePresenter(getService(), this);
    }

    /**
     * An empty password or an already completed updater reports saved at once. Otherwise only the
     * password is sent for update. A non-empty password needs showUserInfo to have run first,
     * because userInfoUpdater is null before that.
     */
    @Override
    public void onComplete() {
        String password = passwordField.getText().toString();

        if (TextUtils.isEmpty(password)) {
            listener.onSaved();
            return;
        }

        if (userInfoUpdater.completed) {
            listener.onSaved();
            return;
        }

        userInfoUpdater.updateAccount(null, password, null);
    }

    @Override
    public void setupView(UserProfileRepository task) {
        // Must be set before super.setupView, because it calls createPresenter, which reads
        // getService().
        service = AppContainer.getInstance().getSyncManager().getDefaultService();

        super.setupView(task);

        avatarView = findViewById(R.id.avatar);
        passwordField = findViewById(R.id.password);

        // Avatar taps are wired only for a non-external service when AppUtils allows avatar
        // changes. The handlers read avatarPicker at click time, so assigning it a few lines later
        // is enough.
        if (service != null && !service.isExternal() && AppUtils.canChangeAvatar()) {
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    avatarPicker.showPickMenu();
                }
            });
            findViewById(R.id.btn_take_photo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    avatarPicker.takePhoto();
                }
            });
        }

        // Created whether or not the avatar handlers were installed, and even when service is
        // null.
        avatarPicker = new AvatarPicker(this, task, service, getContext());

        communicationBox = (CheckBox) findViewById(R.id.user_email_communication);
        if (communicationBox != null) {
            communicationBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    promoCheckBox.setChecked(isChecked);
                    newsDigestCheckBox.setChecked(isChecked);
                }
            });

            // Unlike the registration form, no touched state is kept here. The handler only syncs
            // the parent box.
            promoCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    syncCommunicationCheck(RequestUserInfoView.this);
                }
            });

            newsDigestCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    syncCommunicationCheck(RequestUserInfoView.this);
                }
            });
        }

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.close();
                }
            }
        });

        final ImageView arrowView = (ImageView) findViewById(R.id.user_email_communication_arrow);
        // Assumes the arrow exists in this layout. Every toggle also calls listener.onRetry when a
        // listener is set.
        arrowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                View containerView = findViewById(R.id.email_promo_container);
                boolean expand = containerView.getVisibility() == View.GONE;
                containerView.setVisibility(expand ? View.VISIBLE : View.GONE);

                ObjectAnimator anim = ObjectAnimator.ofFloat(arrowView, "rotation",
                        expand ? 0f : 180f, expand ? 180f : 0f);
                anim.setDuration(200L);
                anim.start();

                if (listener != null) {
                    listener.onRetry();
                }
            }
        });
    }

    /**
     * Same rule as the registration form: the parent is cleared only when both children are
     * unchecked, and never checked here.
     */
    public static void syncCommunicationCheck(RequestUserInfoView view) {
        if (!view.promoCheckBox.isChecked() && !view.newsDigestCheckBox.isChecked()) {
            view.communicationBox.setChecked(false);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // userInfoUpdater is null until showUserInfo has run.
        DisposableHolder releasable = userInfoUpdater;
        if (releasable != null) {
            releasable.clear();
        }
    }

    @Override
    public ImageView getAvatarView() {
        return avatarView;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        ((Activity) getContext()).startActivityForResult(intent, requestCode);
    }

    @Override
    public void showUserInfo(UserInfo info) {
        super.showUserInfo(info);

        // Replaces any previous updater without releasing it. Without a service from setupView, no
        // avatar is loaded.
        userInfoUpdater = new ProfileUpdatePresenter(this, service, info);
        Service s = service;

        // Returns without loading an image when there is no service or photo URL, leaving the avatar
        // as it was.
        if (s == null || TextUtils.isEmpty(s.photoUrl) || TextUtils.isEmpty(s.photoUrl)) {
            return;
        }

        String photoUrl = s.photoUrl;
        // %2$s is used for both width and height. For example, a photoUrl ending in photo?id=1
        // with dpToPx(100) returning 300 becomes photo?id=1&width=300&height=300. A URL with no
        // query gets ? as the separator.
        String avatarUrl = String.format("%1$s" + (photoUrl.contains("?") ? "&" : "?") + "width=%2$s&height=%2$s",
                photoUrl, AppUtils.dpToPx(100));
        ((RequestBuilder) Glide.with(avatarView).load(avatarUrl).placeholder(R.drawable.user_photo)).into(avatarView);
    }

    @Override
    public Service getService() {
        return service;
    }
}
