/*
 * Builds the reader's top and bottom toolbars. The constructor inflates the layout and attaches a
 * listener object to each tool button, null-checking the ones the layout may lack. setItem later
 * supplies the issue. It aligns the top bar for reading direction on tablets, shows the masthead
 * image when its file exists, formats the date and calls updateTitle. updateTitle reads the item's
 * pages, so it must not run before an item is set. It joins the date with the current page or the
 * landscape page spread, while the visibility setters show or hide the two bars and the page
 * slider separately.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.pageslider.PageSliderCompact;
import com.evsanor.pressreader.android.search.SearchView;

import app.view.util.AppUtils;
import app.rx.RxBus;
import app.issue.layout.IssuePage;
import app.issue.download.LibraryItem;
import app.subscription.events.ToolbarButton;
import app.subscription.events.ToolbarButton.ToolbarAction;
import app.pageview.render.ToolbarBackListener;
import app.pageview.render.ToolbarExitListener;
import app.pageview.render.ToolbarMoreClickListener;
import app.pageview.render.ToolsBookmarkListener;
import app.pageview.render.ToolsMoreListener;
import app.pageview.render.ToolsPageModeListener;
import app.pageview.render.ToolsPageSliderListener;
import app.pageview.render.ToolsRadioListener;
import app.pageview.render.ToolsShareListener;
import app.pageview.render.ToolsSliderListener;
import app.pageview.render.ToolsTextViewListener;
import app.pageview.render.ToolsTitleListener;

import java.io.File;
import java.util.Locale;

public class PageViewToolbar extends RelativeLayout {
    
    public final ImageView mastHeadView;
    public final SearchView searchView;
    public final TextView titleView;

    /**
     * Formatted issue date set by setItem; updateTitle puts it before the page text.
     */
    public String dateText;

    public final TextView currentPositionView;
    public final ImageView listenButton;
    public final ImageView moreToolsButton;
    public final ImageView pageModeButton;
    public final ImageView shareButton;
    public final ImageView bookmarkButton;
    public final ImageView switchToSfButton;
    public final View switchToSfSpace;
    
    public LibraryItem item;

    public final PageSliderCompact pageSlider;

    public final View topBar;
    /**
     * May be null when the layout lacks it, so setBottomVisibility checks it before use.
     */
    public View bottomBar;

    /**
     * Each listener receives this toolbar, and the page-mode button starts with the double-page
     * icon through setDoublePage(false).
     */
    public PageViewToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.page_view_toolbar, this);

        topBar = findViewById(R.id.pageViewToolbarTop);
        topBar.setBackgroundResource(R.drawable.newspaper_view_toolbar);

        searchView = findViewById(R.id.searchView);
        if (searchView != null) {
            searchView.setIconifiedByDefault(true);
        }

        titleView = findViewById(R.id.title);
        mastHeadView = findViewById(R.id.title_masthead);
        currentPositionView = findViewById(R.id.title_current_position);
        pageSlider = findViewById(R.id.pageSliderCompact);

        pageModeButton = findViewById(R.id.icPageMode);
        pageModeButton.setOnClickListener(new ToolsPageModeListener(this));

        View moreButton = findViewById(R.id.icMore);
        if (moreButton != null) {
            moreButton.setOnClickListener(new ToolbarMoreClickListener(this));
        }

        // Tablets get a white-tinted home button wired to ToolsTitleListener and an optional
        // page-slider toggle. Phones instead tint the back button and wire it to the exit
        // listener.
        if (AppUtils.isTablet()) {
            ImageView home = findViewById(R.id.icHome);
            if (home != null) {
                home.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                home.setOnClickListener(new ToolsTitleListener(this));
            }

            if (findViewById(R.id.icPageSlider) != null) {
                findViewById(R.id.icPageSlider).setOnClickListener(new ToolsPageSliderListener(this));
            }
        } else {
            // a phone gives the home button no click: it shows where setBackNavigation gives it one
            findViewById(R.id.icHome).setVisibility(GONE);
            ImageView back = findViewById(R.id.back);
            if (back != null) {
                back.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                back.setOnClickListener(new ToolbarExitListener(this));
            }
        }

        bottomBar = findViewById(R.id.bottom);

        View toc = findViewById(R.id.tools_toc);
        if (toc != null) {
            toc.setOnClickListener(new ToolsSliderListener(this));
        }

        listenButton = findViewById(R.id.tools_listen);
        if (listenButton != null) {
            listenButton.setOnClickListener(new ToolsRadioListener(this));
        }

        switchToSfButton = findViewById(R.id.tools_switch_to_sf);
        if (switchToSfButton != null) {
            switchToSfButton.setOnClickListener(new ToolsTextViewListener(this));
        }

        switchToSfSpace = findViewById(R.id.tools_switch_to_sf_blank_space);

        moreToolsButton = findViewById(R.id.tools_more);
        if (moreToolsButton != null) {
            moreToolsButton.setOnClickListener(new ToolsMoreListener(this));
        }

        shareButton = findViewById(R.id.tools_share);
        if (shareButton != null) {
            shareButton.setOnClickListener(new ToolsShareListener(this));
        }

        bookmarkButton = findViewById(R.id.tools_bookmark);
        if (bookmarkButton != null) {
            bookmarkButton.setOnClickListener(new ToolsBookmarkListener(this));
        }

        setDoublePage(false);
    }

    /**
     * Turns the home button into a visible back arrow with a back listener and an accessibility
     * description. It also works on phones, where the constructor hid the button.
     */
    public void setBackNavigation() {
        ImageView home = findViewById(R.id.icHome);
        if (home != null) {
            Drawable backNav = getContext().getDrawable(R.drawable.ic_arrow_back_black_24dp);
            home.setImageDrawable(backNav);
            home.setVisibility(VISIBLE);
            home.setOnClickListener(new ToolbarBackListener(this));
            home.setContentDescription(getContext().getString(R.string.back_desc));
        }
    }

    /**
     * Publishes a ToolbarButton carrying the action and the view it came from on the shared RxBus
     * subject.
     */
    public final void postActionEvent(ToolbarAction action, View actionView) {
        RxBus.instance.subject.onNext(new ToolbarButton(action, actionView));
    }

    /**
     * INVISIBLE keeps the toolbar's space in the layout.
     */
    public void setToolbarVisible(boolean isVisible) {
         setVisibility(isVisible ? VISIBLE : INVISIBLE);
    }
    
    /**
     * Shows the date and page position; currentPageNumber is 1-based, so page 4 is index 3. In
     * landscape, pages other than the first and last show as a spread. For page 4 of 20, the
     * spread string gets 4, 5, 20 left to right and 5, 4, 20 right to left; otherwise the
     * single-page string gets 4, 20. The result is joined to the date with a middle dot, and with
     * no pages only the date shows.
     */
    public void updateTitle(boolean isLandscape) {
        if (currentPositionView == null)
            return;

        currentPositionView.setVisibility(View.VISIBLE);

        if (item.issueContent != null
                && item.issueContent.getPages() != null
                && item.issueContent.getPages().size() > 0) {
            IssuePage page = item.issueContent.getPages().get(item.currentPageNumber - 1);
            String pageString;
            if (isLandscape && !page.isLastPage() && !page.isFirstPage()) {
                if (item.isRightToLeft()) {
                    pageString = String.format(getContext().getString(R.string.title_page_spread),
                            page.pageNumber + 1,
                            page.pageNumber,
                            item.getPageCount());
                } else {
                    pageString = String.format(getContext().getString(R.string.title_page_spread),
                            page.pageNumber,
                            page.pageNumber + 1,
                            item.getPageCount());
                }
            } else {
                pageString = String.format(getContext().getString(R.string.title_page),
                        page.pageNumber,
                        item.getPageCount());
            }

            currentPositionView.setText(String.format("%1$s \u00b7 %2$s", dateText, pageString));

            // The slider is shown only when there are pages to move through.
            if (pageSlider != null) {
                pageSlider.show();
            }
        } else {
            currentPositionView.setText(dateText);
        }
    }

    public SearchView getSearchView() {
        return searchView;
    }

    public void setBottomVisibility(boolean actionPanelVisible, boolean pageSliderVisible) {
        if (bottomBar != null) {
            bottomBar.setVisibility(actionPanelVisible ? View.VISIBLE : View.GONE);
        }
        if (pageSlider != null) {
            pageSlider.setVisibility(pageSliderVisible ? View.VISIBLE : View.GONE);
        }
    }
    
    /**
     * true shows the single-page icon and false the double-page icon.
     */
    public void setDoublePage(boolean value) {
        if (pageModeButton != null) {
            pageModeButton.setImageResource(value ? R.drawable.i_singlepage : R.drawable.i_doublepage);
        }
    }

    public void setDoublePageVisibility(boolean value) {
        if (pageModeButton != null) {
            pageModeButton.setVisibility(value ? VISIBLE : GONE);
        }
    }

    /**
     * Stores the item for updateTitle. On tablets, right-to-left items pin the home button to the
     * right edge, and other items pin the top-right group there.
     */
    public void setItem(LibraryItem item) {
        this.item = item;

        if(AppUtils.isTablet()) {
            View right = findViewById(item.isRightToLeft()
                    ? R.id.icHome
                    : R.id.pageViewToolbarTopRight);
            if (right != null) {
                LayoutParams lp = (LayoutParams) right.getLayoutParams();
                lp.addRule(ALIGN_PARENT_RIGHT);
            }
        }

        // Only an existing masthead file replaces the text title.
        if (item.mastheadDir().exists()) {
            setMastHead(item.mastheadDir());
        }

        dateText = item.formatDate(getResources().getString(R.string.date_format_1), Locale.getDefault());
        updateTitle(false);
    }

    /**
     * Any Throwable while decoding, including errors such as running out of memory, hides the
     * masthead and falls back to the text title.
     */
    public void setMastHead(File mastHeadFile) {
        if (mastHeadView == null)
            return;
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(mastHeadFile.getAbsolutePath());
            mastHeadView.setImageBitmap(bitmap);
            mastHeadView.setVisibility(View.VISIBLE);
            titleView.setVisibility(GONE);
        } catch (Throwable ex) {
            mastHeadView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * INVISIBLE keeps the top bar's space in the layout.
     */
    public void setTopVisibility(boolean isVisible) {
        topBar.setVisibility(isVisible ? VISIBLE : INVISIBLE);
    }

    /**
     * Shows or hides the action bar and the page slider together.
     */
    public void setBottomVisibility(boolean isVisible) {
        setBottomVisibility(isVisible, isVisible);
    }
}
