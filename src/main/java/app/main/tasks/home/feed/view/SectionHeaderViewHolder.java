/*
 * Section header holder for feed type 18 that reuses the parent class's section-type binding and
 * adds an icon toggle for SectionHeaderModel items. Other SectionHeaderItem subclasses keep
 * exactly what bindSectionType sets.
 */
package app.main.tasks.home.feed.view;

import android.view.View;

import java.util.Objects;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.articles.webbridge.ArticleHtmlController;
import app.feed.card.PageSelector;
import app.feed.item.model.SectionHeaderItem;
import app.feed.listeners.IssueListCallbacks;
import app.main.tasks.home.feed.model.SectionHeaderModel;

public final class SectionHeaderViewHolder extends app.channel.holder.SectionHeaderViewHolder {
    public SectionHeaderViewHolder(View view) {
        super(view);
        Objects.requireNonNull(view, "itemView");
    }

    @Override // app.channel.holder.SectionHeaderViewHolder
    public void bind(Service service, SectionHeaderItem sectionItem2, IssueListCallbacks issueListCallbacks, app.pageslider.filter.ImageLoader imageLoader, PageSelector pageSelector, ArticleHtmlController.ViewMode viewMode) {
        Objects.requireNonNull(service, "service");
        Objects.requireNonNull(sectionItem2, "model");
        Objects.requireNonNull(issueListCallbacks, "listener");
        Objects.requireNonNull(pageSelector, "articlePreviewLayoutManager");
        Objects.requireNonNull(viewMode, "mode");
        // Runs before the icon change, so for a SectionHeaderModel the icon chosen below is the
        // one that stays. For that model the type is RSS, fixed by its constructor.
        bindSectionType(sectionItem2.getType(), issueListCallbacks);
        if (sectionItem2 instanceof SectionHeaderModel) {
            // A checked header gets resource 0, clearing the icon; other SectionHeaderItem types keep
            // whatever bindSectionType set.
            setIconResource(Objects.equals(Boolean.valueOf(((SectionHeaderModel) sectionItem2).checked), Boolean.TRUE) ? 0 : R.drawable.ic_menu_24dp);
        }
    }
}
