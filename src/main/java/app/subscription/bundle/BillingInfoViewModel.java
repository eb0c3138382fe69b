package app.subscription.bundle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evsanor.pressreader.android.registration.BillingInfoUiData;

import app.analytics2.CompositeAnalyticsTracker;
import app.registration.modules.UserProfileRepository;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Billing info screen state: the save request's progress, its error message, the saved billing
 * info, and a signal posted once the entered values are stored. Requests started for the screen
 * are kept in disposables and end with the model.
 */
public final class BillingInfoViewModel extends ViewModel {

    public final UserProfileRepository userProfileRepository;
    public final CompositeAnalyticsTracker analyticsTracker;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public final MutableLiveData<Boolean> progressData = new MutableLiveData<>();
    public final MutableLiveData<String> errorData = new MutableLiveData<>();
    public final MutableLiveData<BillingInfoUiData> resultData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> resetSignal = new MutableLiveData<>();

    public BillingInfoViewModel(UserProfileRepository userProfileRepository, CompositeAnalyticsTracker analyticsTracker) {
        this.userProfileRepository = userProfileRepository;
        this.analyticsTracker = analyticsTracker;
    }

    @Override
    protected void onCleared() {
        disposables.dispose();
    }
}
