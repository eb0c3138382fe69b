/*
 * Callback contract through which feed and issue views ask their host to act: navigation, dialogs,
 * article actions, photo capture, editing and loading state. It also extends the user click
 * listener from UserProfileViewHolder, so one implementation handles profile clicks too.
 */
package app.feed.listeners;

import android.view.View;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import app.collections.dialog.UserProfileViewHolder;
import app.comments.Comment;
import app.comments.IssuePages;
import app.issue.layout.Article;
import app.issue.layout.PageInfo;
import app.catalog2.Category;
import app.opinion.ui.Opinion;

import java.util.List;

public interface IssueListCallbacks extends UserProfileViewHolder.UserClickListener {
    void close();

    void dismissDialog();

    void hideLoading();

    void showEmptyState();

    void markArticle(Article article, PageInfo pageInfo);

    void openIssue(Category category);

    void openUrl(String str);

    /**
     * PhotoMenuItemListener calls this for the gallery menu item and takePhoto for the camera
     * item.
     */
    void pickPhotoFromGallery();

    /**
     * FlowRefreshClickListener calls this by name on a flow list view's articleListener on every
     * click.
     */
    void reload();

    void refreshIssues();

    void removeArticle(Article article);

    void setEditMode(boolean z);

    void setLastArticleDisplayed(FlowBlockListView flowBlockListView, Article article);

    void showArticleCaption(Article article, String str);

    void showArticleDetails(Article article, Comment comment);

    void showCollectionPicker(String str, List<Collection> list, Collection collection);

    void showContextMenu(Article article, View view);

    void showMenu(IssuePages issuePages, View view);

    void showMessage(String str);

    void showNotice(Opinion opinion);

    void showOptionsMenu(Article article, View view);

    void showSection(HomeFeedSection homeFeedSection);

    void takePhoto();

    void toggleFavorite(Article article);

    void updateNewspaper(NewspaperInfo newspaperInfo, boolean z);
}
