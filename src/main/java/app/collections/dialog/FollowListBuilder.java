/*
 * Shows a dialog listing the profiles that follow, or are followed by, one profile, loading them
 * from the server 50 at a time. The constructor titles the dialog from the given list and title
 * resource and builds a paging source whose two load paths share fetchPage. It then wraps that
 * source in an adapter that binds each profile to a UserProfileViewHolder, and hands the adapter
 * to a FilterViewBuilder that shows the dialog. The title resource also picks the endpoint, and
 * row clicks go to a TranslationPickCallback built from the dialog builder and the caller's
 * callback.
 */
package app.collections.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;

import app.catalog.net.ApiRequest;
import app.comments.SizedList;
import app.social.profile.UserProfile;
import j.a.a.a.p2.paging.CachedPagingAdapter;
import j.a.a.a.p2.paging.PagingSource;
import app.di.AppContainer;

import java.net.URLEncoder;
import java.util.Locale;

public class FollowListBuilder {

    /**
     * Declares no methods; the instance is only passed on to the click listener built in the
     * constructor.
     */
    public interface FollowListCallback {

    }

    /**
     * Only R.string.followers and R.string.following as titleRes lead to a request in fetchPage.
     */
    public FollowListBuilder(Context context, final String profileId, final int titleRes, SizedList<UserProfile> list, FollowListCallback callback) {
        int count = list.pageSize;
        UserListDialogBuilder builder = new FilterViewBuilder(context);
        // The count comes from list.pageSize; with 12 and a title resource reading "followers" the
        // title is "12 followers", digits formatted for the default locale.
        String title = String.format(Locale.getDefault(), "%d %s", count, context.getResources().getString(titleRes));
        builder.dialogBuilder.setTitle(title);
        PagingSource<UserProfile> pagingSource = new PagingSource<UserProfile>(count, list) {
            @Override
            public io.reactivex.Completable load() {
                // Continues from the number of items already held: with 50 items loaded the
                // request sends skip=50, with no filter.
                return fetchPage(items.size(), "");
            }

            @Override
            public io.reactivex.Completable loadPage(String filter) {
                // A filtered load always restarts at skip 0.
                return fetchPage(0, filter);
            }

            // loads one page of followers or followed profiles, depending on the title
            public io.reactivex.Completable fetchPage(int skip, String filter) {
                io.reactivex.Single single;
                // The two branches build the same query and differ only in the last path segment,
                // "followers" or "follows".
                if (titleRes == R.string.followers) {
                    ApiRequest request = new ApiRequest(AppContainer.getInstance().getSyncManager().getDefaultService(),
                            new StringBuilder("social/profiles/").append(URLEncoder.encode(profileId)).append("/followers")
                            .toString());
                    // take is fixed at 50 per request, and orderBy is always sent as "3".
                    request.uriBuilder.appendQueryParameter("useContentProxy", "true");
                    String skipValue = String.valueOf(skip);
                    request.uriBuilder.appendQueryParameter("skip", skipValue == null ? "" : skipValue);
                    String takeValue = String.valueOf(50);
                    request.uriBuilder.appendQueryParameter("take", takeValue == null ? "" : takeValue);
                    // A null filter is sent as an empty filter parameter, not left out.
                    request.uriBuilder.appendQueryParameter("filter", filter == null ? "" : filter);
                    request.uriBuilder.appendQueryParameter("orderBy", "3");
                    single = request.get();
                } else if (titleRes == R.string.following) {
                    ApiRequest request = new ApiRequest(AppContainer.getInstance().getSyncManager().getDefaultService(),
                            new StringBuilder("social/profiles/").append(URLEncoder.encode(profileId)).append("/follows").toString());
                    request.uriBuilder.appendQueryParameter("useContentProxy", "true");
                    String skipValue = String.valueOf(skip);
                    request.uriBuilder.appendQueryParameter("skip", skipValue == null ? "" : skipValue);
                    String takeValue = String.valueOf(50);
                    request.uriBuilder.appendQueryParameter("take", takeValue == null ? "" : takeValue);
                    request.uriBuilder.appendQueryParameter("filter", filter == null ? "" : filter);
                    request.uriBuilder.appendQueryParameter("orderBy", "3");
                    single = request.get();
                } else {
                    single = null;
                }
                // ItemsJsonMapper receives this source along with the response; ignoreElement
                // drops the mapped value, so the Completable only signals completion or error.
                io.reactivex.Single mapped = single.map(new ItemsJsonMapper(this));
                return mapped.ignoreElement();
            }
        };
        // One listener instance is shared by every row.
        UserProfileViewHolder.UserClickListener clickListener = new TranslationPickCallback(builder, callback);
        CachedPagingAdapter adapter = new CachedPagingAdapter(pagingSource) {
            @Override
            public void bindItem(Object item, RecyclerView.ViewHolder holder, int position) {
                UserProfile userProfile = (UserProfile) item;
                ((UserProfileViewHolder) holder).bind(userProfile, clickListener);
            }

            @Override
            public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
                // Inflating with the parent but attachToRoot false gives the row the parent's
                // layout params and leaves attaching to RecyclerView.
                return new UserProfileViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.simple_user_layout, viewGroup, false));
            }
        };
        adapter.setHasStableIds(false);
        // The adapter must be set before buildDialog, because the recycler view is created there
        // and reads this field.
        builder.adapter = adapter;
        builder.buildDialog();
    }
}
