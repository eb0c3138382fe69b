/*
 * Stores a loaded profile as the presenter's cached copy, hides progress, then gives the view a
 * newly built copy, so edits in the view do not touch the cached object.
 */
package app.account.settings.password.presenter;

import com.evsanor.pressreader.android.view.model.UserInfo;

public final class UserInfoConsumer implements io.reactivex.functions.Consumer<UserInfo> {
    public final BasePresenter presenter;

    @Override // io.reactivex.functions.Consumer
    public void accept(UserInfo userInfo) {
        BasePresenter basePresenter = this.presenter;
        basePresenter.userInfo = userInfo;
        basePresenter.view.hideProgress();
        basePresenter.view.showUserInfo(new UserInfo(userInfo));
    }

    public UserInfoConsumer(BasePresenter basePresenter) {
        this.presenter = basePresenter;
    }
}
