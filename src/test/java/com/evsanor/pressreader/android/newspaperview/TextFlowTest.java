/*
 * Builds a one-page issue in memory, a 1000 by 1400 page in section "News", and adds it to the
 * mediator's items. It then opens NewspaperView on the host config's intent for that item. The
 * test taps the toolbar's switch-to-text button, then presses back, and drives each view fade by
 * drawing. After each step it checks which of the native flow and the page toolbar is shown.
 */
package com.evsanor.pressreader.android.newspaperview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.oem.AppStart;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.nativeflow.flows.IssueTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import app.di.AppContainer;
import app.issue.download.LibraryItem;
import app.issue.layout.IssueLayout;
import app.issue.layout.IssuePage;
import app.issue.layout.PageRect;

/** The page toolbar's text button switches the open issue from its pages to its text in the native flow; the back key switches back. */
@RunWith(RobolectricTestRunner.class)
public class TextFlowTest {

    @Test
    public void theTextButtonShowsTheIssueTextFlow() {
        LibraryItem item = new LibraryItem();
        item.issueId = "100120200101" + "00000000000";
        // The layout is created before the page because the page points back to it through
        // page.layout.
        item.issueContent = new IssueLayout(item);
        item.issueContent.pages = new ArrayList<>();
        IssuePage page = new IssuePage(1);
        page.sectionName = "News";
        page.layout = item.issueContent;
        page.bounds = new PageRect(new RectF(0, 0, 1000, 1400));
        item.issueContent.pages.add(page);
        // The item is among the mediator's items before the reader is built from its intent.
        AppContainer.getInstance().getPressMediator().getItems().add(item);
        NewspaperView reader = Robolectric.buildActivity(NewspaperView.class,
                AppContainer.getInstance().getHostConfig().createIssueIntent(item)).setup().get();

        // AppStart.tap fails unless the button is on screen and enabled, and lets the work finish
        // before and after the click.
        AppStart.tap(reader.pageViewToolbar.findViewById(R.id.tools_switch_to_sf));
        runFade(reader);

        // The cast fails the test if the text view is anything but a NativeSmartFlow.
        NativeSmartFlow flow = (NativeSmartFlow) reader.articleView;
        assertSame(reader.contentContainer, flow.getParent());
        assertTrue(flow.isShown());
        assertFalse("the page toolbar covers the text", reader.pageViewToolbar.isShown());
        // The issue text view is taken as the flow's last child.
        IssueTextView text = (IssueTextView) flow.getChildAt(flow.getChildCount() - 1);
        assertSame(item, text.issue);
        assertSame(text.flowAdapter, text.recyclerView.getAdapter());

        // back closes the flow again, back to the pages
        reader.onBackPressed();
        runFade(reader);
        assertFalse(flow.isShown());
        assertTrue(reader.pageViewToolbar.isShown());
        assertFalse(reader.isFinishing());
    }

    /** View fades run as their view is drawn: draw at the start and again once the fade's time is up. */
    private static void runFade(NewspaperView reader) {
        // A 10 by 10 bitmap only gives the draws a target; what they paint is never checked.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(10, 10, android.graphics.Bitmap.Config.ARGB_8888));
        // The first idle runs posted work and the first draw starts the fade. One second on the
        // looper's clock is taken as past the fade's end. The second draw finishes it, and the
        // last idle runs what its end posts.
        ShadowLooper.idleMainLooper();
        reader.contentContainer.draw(canvas);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        reader.contentContainer.draw(canvas);
        ShadowLooper.idleMainLooper();
    }
}
