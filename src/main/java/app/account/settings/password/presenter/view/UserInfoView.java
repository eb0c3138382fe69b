/*
 * View contract for BasePresenter: showing and hiding progress, completion, a Context, and
 * delivery of the loaded UserInfo.
 */
package app.account.settings.password.presenter.view;

import android.content.Context;

import com.evsanor.pressreader.android.view.model.UserInfo;

public interface UserInfoView {
    void showProgress();

    void onComplete();

    Context getContext();

    void hideProgress();

    void showUserInfo(UserInfo userInfo);
}
