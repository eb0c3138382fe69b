/*
 * Takes a built hub state and publishes it through hubResult, and sometimes starts loading the
 * latest issues for its newspapers. There are three paths. With loadEachNewspaper set, each
 * newspaper is loaded under its own (service, cid) key, and ShowResultLambda reports the result.
 * With skipNewspaperLoading set, or with no newspapers, the state is posted as Success at once.
 * Otherwise all cids are loaded together under one comma-joined key, and ResultSinkLambda reports
 * the result. The loading paths post Pending first and then read hubResult's current value back,
 * so they depend on the state that the view model holds.
 */
package app.catalog.hub;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.HubItem;

import androidx.lifecycle.MutableLiveData;

import app.dialog.Resource;
import app.catalog2.Issue;
import app.di.AppContainer;
import publication.data.PublicationData;
import app.view.util.AppUtils;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Objects;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class HubStateConsumer<T> implements Consumer
{
    public final HubViewModel viewModel;

    public HubStateConsumer(final HubViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Object o) {
        PublicationData state = (PublicationData) o;
        HubViewModel hubViewModel = this.viewModel;
        if (hubViewModel.loadEachNewspaper) {
            // postValue only queues the value for the main thread. getValue below returns the
            // value last applied there, which need not be this Pending state yet.
            hubViewModel.hubResult.postValue(new Resource.Pending<>(state, false));
            HubViewModel model = this.viewModel;
            Objects.requireNonNull(model);
            AppContainer serviceLocator = AppContainer.getInstance();
            Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
            Service service = serviceLocator.getSyncManager().getDefaultService();
            // With no default service, nothing more happens after the Pending post on this path.
            if (service != null) {
                PublicationData current = model.hubResult.getValue() != null ? model.hubResult.getValue().valueOrNull() : null;
                List newspapers;
                // A missing value or a null newspapers list is treated as empty.
                if (current == null || (newspapers = current.newspapers) == null) {
                    newspapers = EmptyList.INSTANCE;
                }
                // When nothing is listed but a current state exists, that state is republished as
                // Success and nothing is loaded.
                if (newspapers.isEmpty()) {
                    PublicationData latest = model.hubResult.getValue() != null ? model.hubResult.getValue().valueOrNull() : null;
                    if (latest != null) {
                        model.hubResult.postValue(new Resource.Success<>(latest, false));
                        return;
                    }
                }
                // load every newspaper on its own; a failure stops the loop
                for (HubItem.Newspaper newspaper : (List<HubItem.Newspaper>) newspapers) {
                    String cid = newspaper.getNewspaper().cid;
                    Intrinsics.checkNotNullExpressionValue(cid, "item.newspaper.cid");
                    Pair key = new Pair<>(service, cid);
                    // The cache returns the resource it has at once for this key. ShowResultLambda
                    // carries the same key, so a later result is routed with it as well.
                    Resource<List<Issue>> resource = model.latestIssuesCache.getLatestIssuesOrLoad(key, new ShowResultLambda(model, key));
                    // A Failure is reported and then ends the loop, so the newspapers after it are
                    // not requested in this call.
                    if (resource instanceof Resource.Failure) {
                        model.onNewspaperLoaded(resource, key);
                        return;
                    }
                    // Results of any other kind are not reported here.
                    if (resource instanceof Resource.Success) {
                        model.onNewspaperLoaded(resource, key);
                    }
                }
                return;
            }
        } else if (state.newspapers.isEmpty()) {
            MutableLiveData<Resource<PublicationData>> liveState = this.viewModel.hubResult;
            Intrinsics.checkNotNullExpressionValue(state, "r");
            liveState.postValue(new Resource.Success<>(state, false));
        } else {
            HubViewModel model = this.viewModel;
            if (model.skipNewspaperLoading) {
                MutableLiveData<Resource<PublicationData>> liveState = model.hubResult;
                Intrinsics.checkNotNullExpressionValue(state, "r");
                liveState.postValue(new Resource.Success<>(state, false));
            } else {
                model.hubResult.postValue(new Resource.Pending<>(state, false));
                HubViewModel owner = this.viewModel;
                Objects.requireNonNull(owner);
                AppContainer serviceLocator = AppContainer.getInstance();
                Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
                Service service = serviceLocator.getSyncManager().getDefaultService();
                if (service != null) {
                    PublicationData current = owner.hubResult.getValue() != null ? owner.hubResult.getValue().valueOrNull() : null;
                    List newspapers;
                    if (current == null || (newspapers = current.newspapers) == null) {
                        newspapers = EmptyList.INSTANCE;
                    }
                    // all cids are loaded together as one comma separated key
                    String cids = CollectionsKt.joinToString(newspapers, ",", "", "", -1, "...", NewspaperCidMapper.INSTANCE);
                    Pair key = new Pair<>(service, cids);
                    Resource<List<Issue>> resource = owner.latestIssuesCache.getLatestIssuesOrLoad(key, new ResultSinkLambda(owner));
                    // Only a completed resource is reported right away. Otherwise ResultSinkLambda
                    // reports when the cache invokes it.
                    if (resource != null && AppUtils.isCompleted(resource)) {
                        owner.onNewspapersLoaded(resource);
                    }
                }
            }
        }
    }
}
