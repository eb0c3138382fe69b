/*
 * Rx consumer that gets a Boolean for a NewspaperView.PageLayoutHandler and an IssueLayout. On
 * true, when the reader still has an issue and a render view, it invalidates the display box
 * layout and redraws. If smart flow is attached, it also asks the article view for the layout's
 * pages and keeps the subscription in the reader's subscriptions.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;

import app.issue.layout.IssueLayout;

import java.util.Objects;

import io.reactivex.functions.Consumer;

public final class RenderRefreshConsumer implements Consumer<Boolean> {
    public final NewspaperView.PageLayoutHandler viewHolder;
    public final IssueLayout pageModel;

    @Override
    public final void accept(Boolean bool) {
        NewspaperView.PageLayoutHandler handler = this.viewHolder;
        IssueLayout issueLayout = this.pageModel;
        Objects.requireNonNull(handler);
        if (!bool.booleanValue() || handler.newspaperView.issue == null || handler.newspaperView.renderView == null) {
            return;
        }
        handler.newspaperView.renderView.getDisplayBox().invalidateLayout();
        handler.newspaperView.renderView.postInvalidate();
        NewspaperView newspaperView = handler.newspaperView;
        if (!newspaperView.smartFlowAttached) {
            return;
        }
        newspaperView.subscriptions.add(newspaperView.articleView.requestPages(issueLayout.getPages()).subscribe());
    }

    public RenderRefreshConsumer(NewspaperView.PageLayoutHandler viewHolder, IssueLayout pageModel) {
        this.viewHolder = viewHolder;
        this.pageModel = pageModel;
    }
}
