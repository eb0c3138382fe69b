package com.evsanor.pressreader.android.newspaperview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.os.Looper;

import com.evsanor.pressreader.android.NewspaperView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import app.di.AppContainer;
import app.issue.download.LibraryItem;
import app.issue.layout.IssueLayout;
import app.issue.layout.IssuePage;
import app.issue.layout.PageRect;

/** A downloaded issue opens in the page reader; a page picked on the page slider becomes the page shown. */
@RunWith(RobolectricTestRunner.class)
public class PageByPageTest {

    @Test
    public void aPagePickedOnTheSliderIsShown() {
        LibraryItem item = new LibraryItem();
        item.issueId = "100120200101" + "00000000000";
        item.issueContent = new IssueLayout(item);
        item.issueContent.pages = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            IssuePage page = new IssuePage(i);
            page.sectionName = i < 3 ? "News" : "Sport";
            page.layout = item.issueContent;
            page.bounds = new PageRect(new RectF(0, 0, 1000, 1400));
            item.issueContent.pages.add(page);
        }
        AppContainer.getInstance().getPressMediator().getItems().add(item);

        NewspaperView reader = Robolectric.buildActivity(NewspaperView.class,
                AppContainer.getInstance().getHostConfig().createIssueIntent(item)).setup().get();
        reader.pageSlider.postPageScroll(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertEquals(3, reader.renderView.currentPage.pageNumber);
        assertEquals(3, item.currentPage);
    }
}
