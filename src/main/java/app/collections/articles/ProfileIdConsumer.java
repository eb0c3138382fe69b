/*
 * Success handler for the user profile request. It publishes the profile id on the owner's
 * profileState. When the service's user is not registered, it also starts a second request for
 * that profile's collections, whose result flows through CollectionsMapper into
 * ListCollectionsConsumer or CollectionsErrorConsumer.
 */
package app.collections.articles;

import com.evsanor.pressreader.android.core.Service;

import app.di.AppContainer;
import app.dialog.Resource;
import app.social.profile.UserProfile;
import app.view.util.AppUtils;

import androidx.lifecycle.MutableLiveData;

public final class ProfileIdConsumer implements io.reactivex.functions.Consumer {
    public final CollectionArticlesViewModel owner;
    public final Service service;

    @Override
    public void accept(Object obj) {
        UserProfile userProfile = (UserProfile) obj;
        MutableLiveData<Resource<String>> profileState = this.owner.profileState;
        String str = userProfile.profileId;
        profileState.setValue(new Resource.Success(str, false));
        AppContainer instance = AppContainer.getInstance();
        // Registered users get no collections request from here; for them only the profile id is
        // published.
        if (!this.service.isRegisteredUser()) {
            CollectionArticlesViewModel collectionArticlesViewModel = this.owner;
            Service service2 = this.service;
            String str2 = userProfile.profileId;
            // Runs on the io scheduler and delivers on the main thread, because the consumers call
            // setValue on LiveData. The subscription is held in the owner's disposables, and the
            // profile id is handed on so the list can be tagged with it.
            collectionArticlesViewModel.disposables.add(AppUtils.getCollections(service2, str2, true).map(CollectionsMapper.INSTANCE).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ListCollectionsConsumer(collectionArticlesViewModel, str2), new CollectionsErrorConsumer(collectionArticlesViewModel)));
        }
    }

    public ProfileIdConsumer(CollectionArticlesViewModel collectionArticlesViewModel, Service service2) {
        this.owner = collectionArticlesViewModel;
        this.service = service2;
    }
}
