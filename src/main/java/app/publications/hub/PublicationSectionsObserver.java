/*
 * Feeds a resource of publication sections into the hub's sections RecyclerView. For a non-null
 * resource, the list (or an empty list when missing) goes either to a new adapter through
 * SectionsListUpdater on the next pre-draw or to the existing adapter, and the loading state is
 * bound to the status view. A null or empty list then clears the attached adapter's saved list
 * states.
 */
package app.publications.hub;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.core.view.OneShotPreDrawListener;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.Resource;
import app.hub.adapters.HubItemAdapter;
import app.view.util.AppUtils;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import java.util.List;

import kotlin.collections.EmptyList;

/**
 * Binds loaded publication sections to the sections list and clears saved list states when there are none
 */
public final class PublicationSectionsObserver<T> implements Observer<Resource> {
    public final PublicationsViewController fragment;

    public PublicationSectionsObserver(PublicationsViewController fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Resource resource) {
        // A null resource skips binding and the loading view, but still reaches the clearing step
        // below because a null list counts as empty.
        if (resource != null) {
            PublicationsViewController fragment = this.fragment;
            List sections = (List) resource.getValue();
            if (sections == null) {
                sections = EmptyList.INSTANCE;
            }
            RecyclerView sectionsView = fragment.sectionsView;
            if (sectionsView != null && fragment.sectionsAdapter == null) {
                // the adapter needs the measured width, so it is created once the list is laid out
                OneShotPreDrawListener.add(sectionsView, new SectionsListUpdater(sectionsView, fragment, sections, sectionsView));
            } else if (sectionsView != null) {
                HubItemAdapter sectionsAdapter = fragment.sectionsAdapter;
                if (sectionsAdapter != null) {
                    Context context = sectionsView.getContext();
                    sectionsAdapter.submitItems(sections, context);
                }
            }
            View view = fragment.getView();
            if (view != null) {
                Activity activity = fragment.getActivity();
                // With no activity the message is null; bindLoadingStatus still receives the
                // resource and the view.
                String loadingMessage = activity != null ? activity.getString(R.string.loading_publications) : null;
                LoadingStatusView loadingView = view.findViewById(R.id.publications_loading_status_view);
                AppUtils.bindLoadingStatus(resource, loadingView, loadingMessage);
            }
        }

        List list = resource != null ? (List) resource.getValue() : null;
        if (list == null || list.isEmpty()) {
            RecyclerView sectionsView = this.fragment.sectionsView;
            // The adapter is read from the RecyclerView, not from fragment.sectionsAdapter, so a
            // new adapter still waiting for its pre-draw and not yet attached has nothing cleared.
            RecyclerView.Adapter adapter = sectionsView != null ? sectionsView.getAdapter() : null;
            // Only a HubItemAdapter has recyclerStates; any other adapter type is left untouched.
            HubItemAdapter hubItemAdapter = adapter instanceof HubItemAdapter ? (HubItemAdapter) adapter : null;
            if (hubItemAdapter != null) {
                hubItemAdapter.recyclerStates.clear();
            }
        }
    }
}
