/*
 * Builds the pages row of BookmarkCollectionsAdapter inside a themed activity and fills its strip
 * with three pages. It lays the strip out and then taps pages. It checks that the shared selection
 * set, each page's checked state and the count text all follow the taps.
 */
package com.evsanor.pressreader.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.bookmarks.collections.BookmarkCollectionsAdapter;
import app.comments.IssuePages;
import app.client.mobile.base.ui.PagesUpdateRunnable;
import app.client.mobile.base.ui.avatar.contract.PagesHost;

/** The page strip of the collections dialog: a tap toggles a page, kept by its 1-based number, and the count line follows. */
@RunWith(RobolectricTestRunner.class)
public class PagesViewSelectionTest {

    @Test
    public void tapsTogglePagesByNumberAndTheCountFollows() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup() creates the activity, so views inflated in it resolve
        // their attributes against the app theme.
        controller.get().setTheme(R.style.Theme_Pressreader);
        AppCompatActivity activity = controller.setup().get();
        // The adapter writes selections into this set, and the asserts read the set directly.
        Set<Integer> selected = new HashSet<>();
        BookmarkCollectionsAdapter adapter = new BookmarkCollectionsAdapter(new ArrayList<>(), null, selected,
                new IssuePages("ps1", new Service()), true);
        BookmarkCollectionsAdapter.PagesViewHolder holder = (BookmarkCollectionsAdapter.PagesViewHolder)
                adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        PagesView strip = holder.pagesView;
        // The update runs directly on the test thread, so the strip has its three pages before it
        // is measured.
        new PagesUpdateRunnable(strip, new PagesHost.PagesInfo(Arrays.asList("/nowhere/1.jpg", "/nowhere/2.jpg", "/nowhere/3.jpg"), false)).run();
        strip.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        // A fixed 2000 by 400 layout gives the children positions before they are tapped.
        strip.layout(0, 0, 2000, 400);
        // Runs the tasks posted to the main looper during setup and layout, so the page views are
        // settled before the taps.
        ShadowLooper.idleMainLooper();

        SelectableViewPage first = strip.getChildAt(0).findViewById(R.id.image);
        first.performClick();
        ((View) strip.getChildAt(2).findViewById(R.id.image)).performClick();
        assertEquals(Set.of(1, 3), selected);
        assertTrue(first.isChecked());
        assertEquals(activity.getString(R.string.pages_selected, "2"), holder.pageCountText.getText().toString());

        // A second tap on page 1 removes it and leaves {3}. The count switches to the singular
        // string, which takes no number.
        first.performClick();
        assertEquals(Set.of(3), selected);
        assertFalse(first.isChecked());
        assertEquals(activity.getString(R.string.page_selected), holder.pageCountText.getText().toString());
    }
}
