/*
 * Drives an article's bookmark dialog through a collection's whole life: a signed-in, paid reader
 * makes a collection from the dialog's action row, ticks it and saves, then reopens the dialog to
 * rename and delete it with buttons that a left swipe shows. The helpers find rows by scrolling
 * the dialog's list, fill and submit the name field, and send touch events through the window.
 * Each change on the server is checked in the server's request log, which each of these assertions
 * also prints as its message.
 */
package app.comments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.AccountSteps;
import app.bookmarks.collections.BookmarkCollectionsAdapter;
import app.collections.dialog.CollectionEditDialog;
import app.home.HomeFeedJobTest;

/**
 * From Main's start, a signed-in reader's collections in the article's bookmark dialog (the
 * collections dialog turned on): a collection made, the article saved in it, renamed, deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionsJobTest {

    /**
     * Walks each adapter position, scrolling it into view and idling first, because
     * findViewHolderForAdapterPosition gives only rows that are bound and laid out. Returns the
     * first holder of the type; when a name is given, it must be a collection row whose label text
     * equals that name. Returns null if no row matches.
     */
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
        AppStart.tap(SignedInReadLaterJobTest.open(app, title).articlesView.getArticleToolsBlock().bookmarkIcon);
        return (CollectionEditDialog) AppStart.dialog();
    }

    private static void save(CollectionEditDialog dialog, String name) {
        SignedInCommentsJobTest.type(dialog.labelNameInput.getEditText(), name);
        AppStart.tap(dialog.createLabelButton);
    }

    /**
     * True only when both views have a visible area on screen and those areas overlap, that is,
     * while the row's content still lies over the button.
     */
    private static boolean covered(BookmarkCollectionsAdapter.CollectionViewHolder row, View button) {
        Rect top = new Rect();
        Rect under = new Rect();
        return row.contentView.getGlobalVisibleRect(top) && button.getGlobalVisibleRect(under) && Rect.intersects(top, under);
    }

    /** Swipes the row to the left as a finger does, through its window: the button under it shows. */
    private static void swipe(BookmarkCollectionsAdapter.CollectionViewHolder row, View button) {
        assertTrue(covered(row, button));
        int[] at = new int[2];
        row.itemView.getLocationInWindow(at);
        // Starts 10 px inside the row's right edge at mid-height; four moves of 50 px each, 16 ms
        // apart, then the up event 200 px to the left, make the swipe.
        float x = at[0] + row.itemView.getWidth() - 10;
        float y = at[1] + row.itemView.getHeight() / 2f;
        View window = row.itemView.getRootView();
        long time = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            window.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 16, MotionEvent.ACTION_MOVE, x - step * 50, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 80, MotionEvent.ACTION_UP, x - 200, y, 0));
        AppStart.idle();
        assertFalse(covered(row, button));
    }

    @Test
    public void aCollectionIsMadeFilledRenamedAndDeleted() {
        AppStart app = AppStart.start();
        new AccountSteps(app).signUp("ann@example.com", "first-pass", "Ann", "Lee");
        SignedInReadLaterJobTest.paid();
        String id = "20261214200101";
        String title = app.server.data.article(id).text("title");
        CollectionEditDialog dialog = openDialog(app, title);
        AppStart.tap(((BookmarkCollectionsAdapter.ActionViewHolder) row(dialog, BookmarkCollectionsAdapter.ActionViewHolder.class, null)).actionText);
        // The same name field and create button take a new name here and the new name in the
        // rename below.
        save(dialog, "Kept");
        BookmarkCollectionsAdapter.CollectionViewHolder made = (BookmarkCollectionsAdapter.CollectionViewHolder) row(dialog, BookmarkCollectionsAdapter.CollectionViewHolder.class, "Kept");
        assertNotNull(app.server.log.toString(), made);
        AppStart.tap(made.checkBox);
        AppStart.tap(dialog.doneButton);
        // The PUT for the article's collections is checked after Done, and the dialog must then be
        // closed.
        assertTrue(app.server.log.toString(), app.server.log.toString().contains("PUT v1/articles/" + id + "/collections"));
        assertFalse(dialog.isShowing());
        SignedInReadLaterJobTest.close(app);

        dialog = openDialog(app, title);
        made = (BookmarkCollectionsAdapter.CollectionViewHolder) row(dialog, BookmarkCollectionsAdapter.CollectionViewHolder.class, "Kept");
        // The tick holds after the dialog is closed and opened again.
        assertTrue(made.checkBox.isChecked());
        swipe(made, made.moreButton);
        AppStart.tap(made.moreButton);
        save(dialog, "Renamed");
        assertNotNull(row(dialog, BookmarkCollectionsAdapter.CollectionViewHolder.class, "Renamed"));
        assertTrue(app.server.log.toString(), app.server.log.toString().contains("PUT users/current/collections/"));
        made = (BookmarkCollectionsAdapter.CollectionViewHolder) row(dialog, BookmarkCollectionsAdapter.CollectionViewHolder.class, "Renamed");
        swipe(made, made.deleteButton);
        AppStart.tap(made.deleteButton);
        AppStart.tap(((androidx.appcompat.app.AlertDialog) AppStart.dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertTrue(app.server.log.toString(), app.server.log.toString().contains("DELETE users/current/collections/"));
        AppStart.tap(dialog.backView);
        SignedInReadLaterJobTest.close(app);
        dialog = openDialog(app, title);
        // After the delete, the dialog is left by its back view and opened afresh, so the missing
        // row shows the list as loaded again rather than the list just edited.
        assertNull(row(dialog, BookmarkCollectionsAdapter.CollectionViewHolder.class, "Renamed"));
        AppStart.tap(dialog.backView);
        SignedInReadLaterJobTest.close(app);
    }
}
