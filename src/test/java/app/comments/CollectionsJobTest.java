package app.comments;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.account.AccountSteps;
import app.bookmarks.collections.BookmarkCollectionsAdapter;
import app.collections.dialog.CollectionEditDialog;
import app.home.HomeFeedJobTest;
import app.reading.article.ArticleDetailsPresenter;

/**
 * From Main's start, a signed-in reader's collections in the article's bookmark dialog (the
 * collections dialog turned on): a collection made, the article saved in it, renamed, deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionsJobTest {

    private static RecyclerView.ViewHolder row(CollectionEditDialog dialog, Class<?> type, String name) {
        RecyclerView list = dialog.bookmarksList;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppStart.idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (type.isInstance(holder) && (name == null || (holder instanceof BookmarkCollectionsAdapter.CollectionViewHolder
                    && ((BookmarkCollectionsAdapter.CollectionViewHolder) holder).labelName.getText().toString().equals(name)))) return holder;
        }
        return null;
    }

    private static CollectionEditDialog openDialog(AppStart app, String title) {
        ArticleDetailsPresenter presenter = SignedInReadLaterJobTest.open(app, title);
        presenter.bookmarkArticle(presenter.getCurrentArticle());
        AppStart.idle();
        return (CollectionEditDialog) ShadowDialog.getLatestDialog();
    }

    private static void save(CollectionEditDialog dialog, String name) {
        dialog.labelNameInput.getEditText().setText(name);
        dialog.createLabelButton.performClick();
        AppStart.idle();
    }

    @Test
    public void aCollectionIsMadeFilledRenamedAndDeleted() {
        AppStart app = AppStart.start();
        new AccountSteps(app).signUp("ann@example.com", "first-pass", "Ann", "Lee");
        for (String id : new String[]{"20261214100103", "20261214200101"}) {
            String title = app.server.data.article(id).text("title");
            CollectionEditDialog dialog = openDialog(app, title);
            ((BookmarkCollectionsAdapter.ActionViewHolder) row(dialog, BookmarkCollectionsAdapter.ActionViewHolder.class, null)).actionText.performClick();
            AppStart.idle();
            save(dialog, "Kept " + id);
            BookmarkCollectionsAdapter.CollectionViewHolder made = (BookmarkCollectionsAdapter.CollectionViewHolder) row(dialog, BookmarkCollectionsAdapter.CollectionViewHolder.class, "Kept " + id);
            assertNotNull(app.server.log.toString(), made);
            made.checkBox.performClick();
            AppStart.idle();
            dialog.doneButton.performClick();
            AppStart.idle();
            assertTrue(app.server.log.toString(), app.server.log.toString().contains("PUT v1/articles/" + id + "/collections"));
            dialog.dismiss();
            SignedInReadLaterJobTest.close(app);

            dialog = openDialog(app, title);
            made = (BookmarkCollectionsAdapter.CollectionViewHolder) row(dialog, BookmarkCollectionsAdapter.CollectionViewHolder.class, "Kept " + id);
            assertTrue(made.checkBox.isChecked());
            made.moreButton.performClick();
            AppStart.idle();
            save(dialog, "Renamed " + id);
            assertNotNull(row(dialog, BookmarkCollectionsAdapter.CollectionViewHolder.class, "Renamed " + id));
            assertTrue(app.server.log.toString(), app.server.log.toString().contains("PUT users/current/collections/"));
            ((BookmarkCollectionsAdapter.CollectionViewHolder) row(dialog, BookmarkCollectionsAdapter.CollectionViewHolder.class, "Renamed " + id)).deleteButton.performClick();
            AppStart.idle();
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            AppStart.idle();
            assertTrue(app.server.log.toString(), app.server.log.toString().contains("DELETE users/current/collections/"));
            dialog.dismiss();
            SignedInReadLaterJobTest.close(app);
            dialog = openDialog(app, title);
            assertNull(row(dialog, BookmarkCollectionsAdapter.CollectionViewHolder.class, "Renamed " + id));
            dialog.dismiss();
            SignedInReadLaterJobTest.close(app);
        }
    }
}
