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

import com.app.lib.core.accounts.userinfo.request.presenter.RequestUserInfoController;
import com.app.lib.core.accounts.userinfo.request.presenter.UserInfoController;
import com.app.lib.core.accounts.userinfo.request.presenter.UserInfoUpdater;
import com.app.lib.core.accounts.userinfo.request.presenter.contract.UserInfoScreen;
import app.view.util.AppUtils;
import com.app.lib.core.data.net.tasks.AccountTask;
import app.di.AppContainer;
import j.a.a.a.p2.avatar.AvatarPicker;
import com.app.lib.core.widgets.avatar.Releasable;
import com.app.lib.core.widgets.avatar.host.AvatarHost;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * User-info screen that adds avatar picking and an optional password to BaseUserInfoView.
 */
public class RequestUserInfoView extends BaseUserInfoView implements AvatarHost, UserInfoScreen {

    public CheckBox communicationBox;
    public ImageView avatarView;
    public EditText passwordField;

    public Service service;
    public AvatarPicker avatarPicker;
    public UserInfoUpdater userInfoUpdater;

    @Override
    public int getLayoutId() {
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
    public UserInfoController createController() {
        return new RequestUserInfoController(getService(), this);
    }

    @Override
    public void submit() {
        // With an empty password, or one already saved, the screen finishes without calling save.
        String password = passwordField.getText().toString();

        if (TextUtils.isEmpty(password)) {
            listener.onFinished();
            return;
        }

        if (userInfoUpdater.saved) {
            listener.onFinished();
            return;
        }

        userInfoUpdater.save(null, password, null);
    }

    @Override
    public void bind(AccountTask task) {
        // Must be set before super.bind, because bind may call createController, which reads
        // getService().
        service = AppContainer.getInstance().getSyncManager().getDefaultService();

        super.bind(task);

        avatarView = findViewById(R.id.avatar);
        passwordField = findViewById(R.id.password);

        // Avatar click handlers are attached only for a non-external active service when avatars
        // can change. The picker itself is always created.
        if (service != null && !service.isExternal() && AppUtils.canChangeAvatar()) {
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    avatarPicker.chooseAvatar();
                }
            });
            findViewById(R.id.btn_take_photo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    avatarPicker.takePhoto();
                }
            });
        }

        // Created after the click listeners but before any click can happen, so the handlers see a
        // non-null picker.
        avatarPicker = new AvatarPicker(this, task, service, getContext());

        communicationBox = (CheckBox) findViewById(R.id.user_email_communication);
        if (communicationBox != null) {
            // Same master and sub-box coupling as the registration view, without tracking whether
            // the sub-boxes were touched.
            communicationBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    promoBox.setChecked(isChecked);
                    newsDigestBox.setChecked(isChecked);
                }
            });

            promoBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    syncCommunicationCheck(RequestUserInfoView.this);
                }
            });

            newsDigestBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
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
        // Unlike communicationBox, the arrow is assumed to be present, so this throws if the
        // layout lacks it.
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
                    listener.onEmailOptionsToggled();
                }
            }
        });
    }

    public static void syncCommunicationCheck(RequestUserInfoView view) {
        if (!view.promoBox.isChecked() && !view.newsDigestBox.isChecked()) {
            view.communicationBox.setChecked(false);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // userInfoUpdater is null until setUserInfo has run.
        Releasable releasable = userInfoUpdater;
        if (releasable != null) {
            releasable.release();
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
    public void setUserInfo(UserInfo info) {
        super.setUserInfo(info);

        // Replaces any previous updater without releasing it. This needs bind to have set service
        // first, or s.photoUrl throws.
        userInfoUpdater = new UserInfoUpdater(this, service, info);
        Service s = service;

        // Returns without loading an image when there is no photo URL, leaving the avatar as it
        // was.
        if (TextUtils.isEmpty(s.photoUrl) || TextUtils.isEmpty(s.photoUrl)) {
            return;
        }

        String photoUrl = s.photoUrl;
        // Appends the size with & or ? depending on whether the URL already has a query. For
        // example, "p.jpg" becomes "p.jpg?width=N&height=N", where N is 100dp converted to pixels.
        String avatarUrl = String.format("%1$s" + (photoUrl.contains("?") ? "&" : "?") + "width=%2$s&height=%2$s",
                photoUrl, AppUtils.dpToPx(100));
        ((RequestBuilder) Glide.with(avatarView).load(avatarUrl).placeholder(R.drawable.user_photo)).into(avatarView);
    }

    @Override
    public Service getService() {
        return service;
    }
}
