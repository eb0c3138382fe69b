/*
 * Turns a tag click in the article's tags panel into a section selection: the tag is wrapped in a
 * new home feed section and passed to the details view's section listener.
 */
package app.reading.article;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel;

import app.issue.layout.Tag;

public final class TagsPanelListener implements TagsPanel.OnTagClickListener {
    public final ArticleDetailsView articleDetailsView;

    public final void onTagSelected(Tag tag) {
        ArticleDetailsView articleDetailsView = this.articleDetailsView;
        articleDetailsView.sectionListener.onSectionSelected(new HomeFeedSection(tag));
    }

    public TagsPanelListener(ArticleDetailsView articleDetailsView) {
        this.articleDetailsView = articleDetailsView;
    }
}
