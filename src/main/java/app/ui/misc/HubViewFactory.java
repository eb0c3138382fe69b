/*
 * Creates view holders for the hub feed's own view types and hands every other type to
 * NewsfeedViewHolderFactory. Type 16 gets a publications home view, 17 a banners view, 23 the
 * categories section inflated from a layout, and 15 a section header. The listener given at
 * construction is used only by the type 16 view.
 */
package app.ui.misc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.home.view.PublicationsHomeView;
import com.evsanor.pressreader.android.publications.view.BannersView;
import com.evsanor.pressreader.android.publications.view.CategoriesView;

import app.channel.holder.NewsfeedViewHolderFactory;
import app.channel.holder.SectionHeaderHolder;
import app.channel.holder.ArticleViewHolder;
import app.view.util.AppUtils;
import app.feed.banners.CategoryViewHolder;
import app.feed.banners.PublicationsHomeViewHolder;
import app.feed.listeners.IssueListCallbacks;
import kotlin.jvm.internal.Intrinsics;

public final class HubViewFactory extends NewsfeedViewHolderFactory {
    /**
     * Receives hideLoading when the user taps choose in a publications home view.
     */
    public final IssueListCallbacks listener;

    public HubViewFactory(IssueListCallbacks listener) {
        this.listener = listener;
    }

    @Override
    public ArticleViewHolder<?> createViewHolder(ViewGroup group, int viewType) {

        // A null parent gives a null context, and checkNotNull then throws a NullPointerException
        // before any view is built.
        if (viewType == 16) {
            Context context = group != null ? group.getContext() : null;
            Intrinsics.checkNotNull(context);
            PublicationsHomeView v = new PublicationsHomeView(context, null);
            v.setEmptyViewEnabled(true);
            v.setListener(new PublicationsHomeView.Listener() {
                @Override
                public void onChooseClick(View view) {
                    Intrinsics.checkNotNullParameter(view, "view");
                    listener.hideLoading();
                }

                @Override
                public void onItemClick(View view) {
                    // Item clicks are accepted and ignored.
                    Intrinsics.checkNotNullParameter(view, "view");
                }
            });
            // The elevation is 2 dp, converted to pixels by AppUtils.dpToPx.
            v.setElevation(AppUtils.dpToPx(2));
            return new PublicationsHomeViewHolder(v);

        } else if (viewType == 17) {
            Intrinsics.checkNotNull(group);
            Intrinsics.checkNotNullParameter(group, "parent");
            Context context = group.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "parent.context");
            BannersView v = new BannersView(context, null);
            return new app.feed.banners.BannersViewHolder(v);

        } else if (viewType == 23) {
            Intrinsics.checkNotNull(group);
            Intrinsics.checkNotNullParameter(group, "parent");
            // The parent supplies the layout parameters, but attachToRoot is false because
            // RecyclerView attaches item views itself.
            View view = LayoutInflater.from(group.getContext()).inflate(R.layout.publications_section, group, false);
            Intrinsics.checkNotNullExpressionValue(view, "itemView");
            View findViewById = view.findViewById(R.id.categories_view);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.categories_view)");
            return new CategoryViewHolder(view, (CategoriesView) findViewById);

        } else if (viewType != 15) {
            ArticleViewHolder<?> viewHolder = super.createViewHolder(group, viewType);
            Intrinsics.checkNotNullExpressionValue(viewHolder, "super.createViewHolder(parent, viewType)");
            return viewHolder;

        } else {
            return SectionHeaderHolder.create(group);
        }
    }
}
