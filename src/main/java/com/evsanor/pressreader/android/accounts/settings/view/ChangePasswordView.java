/*
 * Hosts the change-password form as a frame layout that the presenter reports to through
 * SimpleView. When the presenter calls onComplete, the view passes it on to the
 * ChangePasswordListener. When the view leaves the window, it clears the presenter. So the
 * presenter and the listener must be assigned before either event happens.
 */
package com.evsanor.pressreader.android.accounts.settings.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView.ChangePasswordListener;

import app.account.settings.password.presenter.ProfileUpdatePresenter;
import app.account.settings.password.presenter.view.SimpleView;
import app.di.AppContainer;

public class ChangePasswordView extends FrameLayout implements SimpleView {
    public TextInputLayout currentPasswordLayout;
    public TextInputLayout newPasswordLayout;
    public TextInputLayout confirmPasswordLayout;
    public TextInputLayout emailLayout;
    public Button submitButton;
    public Toolbar toolbar;
    public ViewGroup container;

    public boolean isLoading;

    public ProfileUpdatePresenter presenter;
    public ChangePasswordListener listener;

    /**
     * Resolves strings through the application context held by AppContainer, not through this
     * view's own context.
     */
    public final String getString(int resId) {
        return AppContainer.getInstance().appContext.getString(resId);
    }

    public interface ChangePasswordListener {
        void close();
        void onPasswordChanged();
    }

    @Override
    public void onComplete() {
        // Throws a NullPointerException if setListener has not been called before the presenter
        // completes.
        listener.onPasswordChanged();
    }

    public int getContentHeight(){
        // The result is the sum of the two heights. For example, a 400 px container under a 56 px
        // toolbar gives 456. Both heights are 0 before the first layout pass.
        return container.getHeight() + toolbar.getHeight();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the presenter once the view is off screen, after the superclass has handled the
        // detach.
        presenter.clear();
    }

    public void setListener(ChangePasswordListener listener) {
        this.listener = listener;
    }

    public ChangePasswordView(Context context) {
        super(context);
    }

    public ChangePasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangePasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
