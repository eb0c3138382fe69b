/*
 * Implements IssueListCallbacks by passing every call, with the same arguments, straight to a
 * wrapped callbacks object. It keeps no state besides that delegate and adds no checks of its own,
 * so threading, timing and failures are whatever the delegate does. The class is not final, so a
 * subclass can override only the callbacks it needs to change and keep pass-through for the rest.
 */
package app.feed.listeners;

import android.view.View;

import app.comments.Comment;
import app.comments.IssuePages;
import app.catalog2.Category;
import app.issue.layout.Article;
import app.issue.layout.PageInfo;
import app.opinion.ui.Opinion;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.util.List;
import java.util.Objects;

public class ForwardingHomeListener implements IssueListCallbacks {

    /**
     * Set once in the constructor and never replaced, so every callback for the life of this
     * object reaches the same delegate.
     */
    public final IssueListCallbacks listener;

    public ForwardingHomeListener(IssueListCallbacks listener) {
        // Rejecting null here makes a missing delegate fail at construction instead of at the
        // first forwarded callback.
        Objects.requireNonNull(listener, "listener");
        this.listener = listener;
    }

    @Override
    public void showArticleCaption(Article article, String string) {
        listener.showArticleCaption(article, string);
    }

    @Override
    public void hideLoading() {
        listener.hideLoading();
    }

    @Override
    public void showEmptyState() {
        listener.showEmptyState();
    }

    @Override
    public void showMenu(IssuePages issuePages, View view) {
        listener.showMenu(issuePages, view);
    }

    @Override
    public void setEditMode(boolean v) {
        listener.setEditMode(v);
    }

    @Override
    public void openIssue(Category category) {
        listener.openIssue(category);
    }

    @Override
    public void showOptionsMenu(Article article, View view) {
        listener.showOptionsMenu(article, view);
    }

    @Override
    public void markArticle(Article article, PageInfo pageInfo) {
        listener.markArticle(article, pageInfo);
    }

    @Override
    public void removeArticle(Article article) {
        listener.removeArticle(article);
    }

    @Override
    public void refreshIssues() {
        listener.refreshIssues();
    }

    @Override
    public void updateNewspaper(NewspaperInfo newspaperInfo, boolean b) {
        // The boolean is forwarded as given; NewspaperOpenClickListener, for one, always passes
        // true.
        listener.updateNewspaper(newspaperInfo, b);
    }

    @Override
    public void showNotice(Opinion opinion) {
        listener.showNotice(opinion);
    }

    @Override
    public void dismissDialog() {
        listener.dismissDialog();
    }

    @Override
    public void showContextMenu(Article article, View view) {
        listener.showContextMenu(article, view);
    }

    @Override
    public void showSection(HomeFeedSection homeFeedSection) {
        listener.showSection(homeFeedSection);
    }

    @Override
    public void toggleFavorite(Article article) {
        listener.toggleFavorite(article);
    }

    @Override
    public void openUrl(String string) {
        listener.openUrl(string);
    }

    @Override
    public void onUserClick(String string) {
        listener.onUserClick(string);
    }

    @Override
    public void reload() {
        listener.reload();
    }

    @Override
    public void showCollectionPicker(String string, List<Collection> list, Collection collection) {
        listener.showCollectionPicker(string, list, collection);
    }

    /**
     * Forwards the list view as well, so the delegate knows which feed view showed the article.
     */
    @Override
    public void setLastArticleDisplayed(FlowBlockListView nativeFlowView, Article article) {
        listener.setLastArticleDisplayed(nativeFlowView, article);
    }

    @Override
    public void showArticleDetails(Article article, Comment comment) {
        listener.showArticleDetails(article, comment);
    }

    /**
     * Only forwarded; this object holds nothing of its own to release.
     */
    @Override
    public void close() {
        listener.close();
    }

    @Override
    public void takePhoto() {
        listener.takePhoto();
    }

    @Override
    public void pickPhotoFromGallery() {
        listener.pickPhotoFromGallery();
    }

    @Override
    public void showMessage(String string) {
        listener.showMessage(string);
    }
}
