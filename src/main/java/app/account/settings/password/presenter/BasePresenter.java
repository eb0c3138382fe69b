/*
 * Loads the user profile for a UserInfoView and keeps the last loaded UserInfo. loadProfile either
 * replays the cached copy or fetches a fresh one. Both paths deliver to UserInfoConsumer, which
 * caches the result, and send failures to ErrorConsumer. showError is a toast that subclasses can
 * override.
 */
package app.account.settings.password.presenter;

import android.widget.Toast;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.view.util.AppUtils;
import app.account.settings.password.presenter.view.UserInfoView;
import j.a.a.a.p2.avatar.DisposableHolder;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;

public class BasePresenter extends DisposableHolder {
    public Service service;
    public UserInfoView view;
    public UserInfo userInfo;

    public BasePresenter(Service service, UserInfoView view) {
        this.service = service;
        this.view = view;
    }

    public BasePresenter(Service service, UserInfoView view, UserInfo userInfo) {
        this.service = service;
        this.view = view;
        this.userInfo = userInfo;
    }

    public void showError(Throwable err) {
        Toast.makeText(view.getContext(), err.getMessage(), Toast.LENGTH_LONG).show();
    }

    public void loadProfile(boolean forceRefresh) {
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new UserInfoConsumer(this),
                new ErrorConsumer(this));
        // The cached profile is reused unless forceRefresh is set. Progress is shown only for a
        // network load, but UserInfoConsumer hides it either way.
        if (userInfo != null && !forceRefresh) {
            Single.just(userInfo)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        } else {
            view.showProgress();
            AppUtils.loadUserInfo(service)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
        // Adding the observer to disposables ties the pending load to the holder, so the load is
        // disposed along with it.
        this.disposables.add(observer);
    }
}
