/*
 * Slides a navigation side panel sideways by setting its translationX. The panel is open at 0 and
 * closed at minus the panel width, or plus that width when the item reads right to left. The width
 * is a fixed offset on tablets and the display width on phones. setItem inflates the layout, wires
 * each button to a listener object and snaps the panel closed; it must run first, since the
 * sliding methods read the item's direction. Drags come in through slideBy and setProgress and
 * programmatic moves through setOpen, and each path cancels the one shared slideAnimator before it
 * moves. loadIssueDates fills the calendar first from the local library catalog and then from the
 * latest-issues stream, whose subscription lives in disposables.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.google.android.material.button.MaterialButton;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.search.SearchView;
import com.evsanor.pressreader.android.view.CalendarView;

import app.catalog.LatestIssuesRepository;
import app.rx.RxBus;
import app.issue.download.MyLibraryCatalog;
import app.issue.download.LibraryItem;
import app.dialog.Resource;
import app.catalog2.Issue;
import app.subscription.events.ToolbarButton;
import app.subscription.events.ToolbarButton.ToolbarAction;
import app.di.AppContainer;
import app.view.util.AppUtils;
import app.pageview.render.ErrorLogger;
import app.pageview.render.PanelBackListener;
import app.pageview.render.PanelExitListener;
import app.pageview.render.PanelRadioListener;
import app.pageview.render.PanelFontListener;
import app.pageview.render.PanelFontIncreaseListener;
import app.pageview.render.PanelFontDecreaseListener;
import app.pageview.render.PanelMoreListener;
import app.pageview.render.PanelTextViewListener;
import app.pageview.render.PanelLaunchListener;
import app.pageview.render.PanelFavoritesListener;
import app.pageview.render.NavigationPanelClickListener;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.Pair;

public class NewspaperViewNavigationPanel extends LinearLayout {

    /**
     * Read once when the class loads, so tablets keep this width while getMaxWidth measures the
     * phone width again on each call.
     */
    public static final int tabletWidth = NewspaperView.getNavigationPanelOffset();

    /**
     * Holds the latest-issues subscription. loadIssueDates clears it before it subscribes again,
     * so calls don't stack, and onDetachedFromWindow clears it so no result reaches the calendar
     * after detach.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public TextView titleView;
    public View radioButton;
    public View favoriteButton;
    public View fontButton;
    public View fontIncreaseButton;
    public View fontDecreaseButton;
    public View moreButton;
    public View pageViewButton;
    public View textViewButton;
    public View pageViewSelected;
    public View textViewSelected;
    /**
     * While true, slideBy returns without moving the panel, and setProgress then only makes it
     * visible. It starts true, so a caller must clear this field before drags take effect.
     */
    public boolean translationLocked = true;
    public CalendarView calendarView;

    public LibraryItem item;
    public View bottomView;

    public SearchView searchView;

    /**
     * Set on the first loadIssueDates call so the catalog-only calendar fill runs once; later
     * calls go straight to the repository.
     */
    public boolean issueDatesLoaded;
    /**
     * Optional actions that setItem hides at start; setActionVisibility shows them one by one.
     */
    public View[] actionViews;
    public final MyAnimation animation = new MyAnimation();
    /**
     * The single running slide animation. Each method that moves the panel cancels it and nulls it
     * first, so two animations never write translationX at the same time.
     */
    public ObjectAnimator slideAnimator;

    /**
     * While true, slideBy leaves the panel where it moved it instead of starting animateToEdge.
     */
    public boolean scrolling;

    /**
     * Gate read by animateToEdge; when false the panel does not settle by itself after slideBy.
     */
    public boolean autoScrollEnabled;

    public NewspaperViewNavigationPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Publishes a ToolbarButton for the action on the shared RxBus subject.
     */
    public static void postActionEvent(NewspaperViewNavigationPanel panel, ToolbarAction action) {
        RxBus.instance.subject.onNext(new ToolbarButton(action));
    }

    /**
     * Animates the panel to its closed edge, -w for left to right and +w for right to left. Any
     * running animation is cancelled even when auto scroll is off, so a disabled panel just stops
     * where it is.
     */
    public final void animateToEdge() {
        int w = getMaxWidth();
        if (slideAnimator != null) {
            slideAnimator.cancel();
            slideAnimator = null;
        }

        if (!autoScrollEnabled) {
            return;
        }

        // The early-return checks match the animation target. For RTL the check is against +w,
        // and for LTR it is against -w, the closed position in each direction.
        if (item.isRightToLeft()) {
            if (getTranslationX() == w)
                return;
        } else {
            if (getTranslationX() == -w)
                return;
        }

        // The property name scrollX makes ObjectAnimator call MyAnimation.setScrollX, so the start
        // and end values are translation offsets, not View scroll values.
        slideAnimator = ObjectAnimator.ofFloat(animation, "scrollX",
                getTranslationX(),
                !item.isRightToLeft() ? -w : w);

        int duration = 200;
        slideAnimator.setDuration(duration).setInterpolator(new DecelerateInterpolator());
        // The panel holds still for 200 ms, then decelerates closed over the next 200 ms.
        slideAnimator.setStartDelay(200);
        slideAnimator.start();
    }

    /**
     * Sets the open fraction, clamped to 0..1, where 0 is closed and 1 is fully open. The target
     * is -w + value*w, and the delta is shaped so slideBy lands on it. With w 400 and value 0.25,
     * left to right gives target -300 and, from -400, a delta of 100 that slideBy adds. Right to
     * left passes 400 + (-300) = 100, which slideBy subtracts from 400, leaving the mirrored 300.
     */
    public void setProgress(float value) {
        value = Math.min(1f, value);
        value = Math.max(0f, value);

        // Visibility is set even when translationLocked turns the slide below into a no-op.
        setVisibility(VISIBLE);
        if (slideAnimator != null) {
            slideAnimator.cancel();
            slideAnimator = null;
        }

        int w = getMaxWidth();

        float scrollX = -w + (value * w);

        if (item.isRightToLeft()) {
            slideBy(getTranslationX() + scrollX);
        } else {
            slideBy(scrollX - getTranslationX());
        }
    }

    /**
     * Moves the panel by a delta and clamps it to the range between closed and open. Left to right
     * adds the delta within -width..0; right to left subtracts it within 0..width, so a positive
     * delta opens the panel in both directions. For example, right to left with width 400, at 400
     * and delta 100, gives 300. Unless scrolling is set, the move is followed by animateToEdge,
     * which closes the panel when auto scroll is enabled.
     */
    public void slideBy(float scrollX) {
        if (slideAnimator != null) {
            slideAnimator.cancel();
            slideAnimator = null;
        }

        if (translationLocked)
            return;

        int width = getMaxWidth();

        if (item.isRightToLeft()) {
            float value = Math.min(width, Math.max(0, getTranslationX() - scrollX));
            setTranslationX(value);
        } else {
            float value = Math.max(-width, Math.min(0, getTranslationX() + scrollX));
            setTranslationX(value);
        }

        if (!scrolling) {
            animateToEdge();
        }
    }

    public void setOpenAnimated(boolean value) {
        setOpen(value, 200);
    }

    /**
     * Opens to 0 or closes to the edge for the item's direction. A duration of zero or less jumps
     * there without animation, and a panel already at the target keeps its translation.
     */
    public void setOpen(boolean value, int duration) {
        if (slideAnimator != null) {
            slideAnimator.cancel();
            slideAnimator = null;
        }

        int w = getMaxWidth();
        float newTranslationX = value ? 0 : item.isRightToLeft() ? w : -w;

        if (getTranslationX() == newTranslationX) {
            //do nothing
        } else if (duration > 0) {
            slideAnimator = ObjectAnimator.ofFloat(animation, "scrollX",
                    getTranslationX(),
                    newTranslationX);
            slideAnimator.setDuration(duration).setInterpolator(new DecelerateInterpolator());
            slideAnimator.start();
        } else {
            setTranslationX(newTranslationX);
        }

        // Closing clears search focus whichever way the translation moved. searchView is null on
        // phones because setItem only looks it up on tablets.
        if (!value) {
            if (searchView != null) {
                searchView.clearFocus();
            }
        }
    }

    public CalendarView getCalendarView() {
        return calendarView;
    }

    /**
     * Tablets use the fixed tabletWidth; phones use the display width in pixels, read on each
     * call.
     */
    public int getMaxWidth() {
        int w;
        if (AppUtils.isTablet()) {
            w = tabletWidth;
        } else {
            Point p = AppUtils.getDisplaySize(getContext());
            w = p.x;
        }
        return w;
    }

    public View getMoreView() {
        return moreButton;
    }

    public SearchView getSearchView() {
        return searchView;
    }

    @Keep
    public class MyAnimation {
        public void setScrollX(float value) {
            setTranslationX(value);
        }
    }

    /**
     * Returns at once when no item is set. The first call fills the calendar from local library
     * issues with the same cid, so it shows dates before the repository answers. Every call then
     * replaces the previous subscription and asks for the first page for the item's service and
     * cid.
     */
    public void loadIssueDates(LatestIssuesRepository latestIssuesRepository) {
        if (item == null)
            return;

        if (!issueDatesLoaded) {
            issueDatesLoaded = true;

            calendarView.setData(item.getIssueDate(), getIssueCatalogDates(), "", false);
            calendarView.refreshView();
        }

        disposables.clear();
        Service service = AppContainer.getInstance().getSyncManager().getServiceByName(item.getServiceName());
        Pair<Service, String> cidPair = new Pair<>(service, item.getCid());

        Observable<Resource<List<Issue>>> latestIssuesSubject = latestIssuesRepository.latestIssuesSubject(cidPair);
        latestIssuesRepository.loadFirstPage(cidPair, null);

        // Work is subscribed on the io scheduler and delivered on the main thread, where the
        // calendar view may be updated; errors go to ErrorLogger.
        disposables.add(latestIssuesSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resource -> {

                    // Pending results are skipped, so the calendar keeps its current dates while
                    // loading. Any other result with a non-empty issue list replaces the dates,
                    // and a null or empty list falls back to the local catalog dates.
                    if (!(resource instanceof Resource.Pending)) {
                        List<Issue> issues = resource.valueOrNull();
                        List<IssueDateInfo> dates = new ArrayList<>();
                        if (issues != null && issues.size() != 0) {
                            for (Issue issue : issues)
                                dates.add(new IssueDateInfo(issue));
                        } else {
                            dates = getIssueCatalogDates();
                        }

                        calendarView.setData(item.getIssueDate(), dates, "", false);
                        calendarView.refreshView();
                    }
                }, ErrorLogger.INSTANCE));
    }

    /**
     * Collects the issue dates of every library item whose cid equals the current item's, and
     * returns an empty list for a null or empty cid. Matches are copied out under the catalog's
     * read lock and converted after it is released, so the lock is held only for the scan.
     */
    private List<IssueDateInfo> getIssueCatalogDates() {
        List<IssueDateInfo> dates = new ArrayList<>();
        MyLibraryCatalog catalog = AppContainer.getInstance().getPressMediator();
        String cid = item.getCid();
        ArrayList<LibraryItem> items = new ArrayList<>();
        if (!TextUtils.isEmpty(cid)) {
            MyLibraryCatalog.lock.readLock().lock();
            try {
                for (LibraryItem libraryItem : catalog.getItems()) {
                    if (libraryItem.getCid().equals(cid)) {
                        items.add(libraryItem);
                    }
                }
            } finally {
                MyLibraryCatalog.lock.readLock().unlock();
            }
        }
        for (LibraryItem item : items) {
            dates.add(new IssueDateInfo(item.getIssueDate()));
        }
        return dates;
    }

    /**
     * Shows exactly one selection marker. INVISIBLE rather than GONE keeps the space of both
     * markers, so the layout does not shift.
     */
    public void setViewSelected(boolean isPageViewSelected) {
        pageViewSelected.setVisibility(isPageViewSelected ? View.VISIBLE : View.INVISIBLE);
        textViewSelected.setVisibility(isPageViewSelected ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Session settings, read in setItem for the exit button text in SDK mode.
     */
    private app.settings2.AppSettings getAppConfiguration() {
        return AppContainer.getInstance().getSessionManager();
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops the subscription and any slide, so neither touches the panel after it leaves the
        // window.
        disposables.clear();

        if (slideAnimator != null) {
            slideAnimator.cancel();
            slideAnimator = null;
        }

        super.onDetachedFromWindow();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The navigation bar height can differ after a layout change such as a rotation, so the
        // bottom spacer is resized. Below, on phones, a panel not fully open at 0 snaps without
        // animation to the closed offset worked out from the current display width, so an old
        // offset cannot leave it partly visible.
        if (changed) {
            bottomView.getLayoutParams().height = AppUtils.getNavigationBarHeight(getContext());
        }

        // On phones the panel is closed again after a layout change
        if (changed && !AppUtils.isTablet() && getTranslationX() != 0)
            setOpen(false, 0);
    }

    /**
     * Maps each action to its button. Hidden buttons use GONE so the others close up, and actions
     * with no button here are ignored.
     */
    public void setActionVisibility(ToolbarAction action, boolean visible) {
        if (ToolbarAction.Radio.equals(action)) {
            radioButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (ToolbarAction.Font.equals(action)) {
            fontButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (ToolbarAction.FontIncrease.equals(action)) {
            fontIncreaseButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (ToolbarAction.FontDecrease.equals(action)) {
            fontDecreaseButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (ToolbarAction.More.equals(action)) {
            moreButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (ToolbarAction.PageView.equals(action)) {
            pageViewButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (ToolbarAction.TextView.equals(action)) {
            textViewButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (ToolbarAction.Favorites.equals(action)) {
            favoriteButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * animateToEdge reads this on each call, so a change applies to the next slide.
     */
    public void setAutoScrollEnabled(boolean isEnabled) {
        autoScrollEnabled = isEnabled;
    }

    /**
     * Handles either kind of favorite view. An ImageView swaps the filled and empty icons, and a
     * MaterialButton swaps its label and text color; any other view type is left as is.
     */
    public void setIsFavorite(boolean value) {
        if (favoriteButton instanceof ImageView) {
            ((ImageView) favoriteButton).setImageResource(value ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty_white);
        } else if (favoriteButton instanceof MaterialButton) {
            MaterialButton fav = (MaterialButton) favoriteButton;
            if (value) {
                fav.setText(getResources().getString(R.string.following));
                fav.setTextColor(getResources().getColor(R.color.white));
            } else {
                fav.setText(getResources().getString(R.string.follow));
                fav.setTextColor(getResources().getColor(R.color.pressreader_main_green));
            }
        }
    }

    /**
     * Stores the item first, because the choice of back button and every later slide read its
     * direction. Then it inflates the layout into this panel and looks up and wires its views. The
     * back button, the search view and the tablet title are looked up only on tablets.
     */
    public void setItem(LibraryItem item) {
        this.item = item;

        inflate(getContext(), R.layout.newspaper_view_navigation_panel, this);

        bottomView = findViewById(R.id.bottomView);
        setBackgroundColor(AppUtils.isTablet() ? Color.BLACK : getResources().getColor(R.color.newspaper_view_navigation_panel_phone_bg));

        View statusDummy = findViewById(R.id.statusDummy);
        statusDummy.getLayoutParams().height = AppUtils.getStatusBarHeight(getContext());
        // The status-bar spacer matches the status bar height and shows only on tablets with
        // catalogSettings on.
        statusDummy.setVisibility(AppUtils.isTablet() && AppContainer.getInstance().getSettings().catalogSettings ? VISIBLE : GONE);

        findViewById(R.id.topTablet).setVisibility(AppUtils.isTablet() ? VISIBLE : GONE);
        if (AppUtils.isTablet()) {
            // Right-to-left items use the back button on the right side.
            ImageView back = findViewById(item.isRightToLeft()
                    ? R.id.backRight
                    : R.id.back
            );

            back.setOnClickListener(new PanelBackListener(this));
            back.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }

        if (AppUtils.isTablet()) {
            searchView = findViewById(R.id.search);
            searchView.initViews();
        }

        calendarView = findViewById(R.id.calendarView);

        if (AppUtils.isTablet()) {
            titleView = findViewById(R.id.txtTitle);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView = findViewById(R.id.txtTitlePhone);
            View pn = findViewById(R.id.titlePhone);
            pn.setVisibility(View.VISIBLE);
            pn.setOnClickListener(new PanelExitListener(this));
        }

        radioButton = findViewById(R.id.radio);
        radioButton.setOnClickListener(new PanelRadioListener(this));

        favoriteButton = findViewById(R.id.favorite);

        fontButton = findViewById(R.id.font);
        fontButton.setOnClickListener(new PanelFontListener(this));

        fontIncreaseButton = findViewById(R.id.font_increase);
        fontIncreaseButton.setOnClickListener(new PanelFontIncreaseListener(this));

        fontDecreaseButton = findViewById(R.id.font_decrease);
        fontDecreaseButton.setOnClickListener(new PanelFontDecreaseListener(this));

        moreButton = findViewById(R.id.more);
        moreButton.setOnClickListener(new PanelMoreListener(this));

        actionViews = new View[]{
                radioButton,
                fontButton,
                fontDecreaseButton,
                fontIncreaseButton,
                moreButton
        };

        pageViewButton = findViewById(R.id.page_view_button);
        textViewButton = findViewById(R.id.text_view_button);
        textViewButton.setContentDescription(getContext().getString(R.string.text_view_desc));
        pageViewSelected = findViewById(R.id.page_view_selected);
        textViewSelected = findViewById(R.id.text_view_selected);

        View launchReaderView = findViewById(R.id.exit_pr);
        launchReaderView.setVisibility(View.GONE);
        // The exit button gets its listener and text but starts hidden.
        launchReaderView.setOnClickListener(new PanelLaunchListener(this));
        ((TextView) launchReaderView.findViewById(R.id.exit_pr_text)).setText(getAppConfiguration().sdkModeOptions.getExitButtonText());

        ((ImageView) findViewById(R.id.icPageView)).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        ((ImageView) findViewById(R.id.icTextView)).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        // Optional actions start hidden until setActionVisibility shows them, and page view starts
        // selected.
        for (View actionView : actionViews) {
            actionView.setVisibility(View.GONE);
        }

        setViewSelected(true);

        pageViewButton.setOnClickListener(new NavigationPanelClickListener(this));
        textViewButton.setOnClickListener(new PanelTextViewListener(this));
        favoriteButton.setOnClickListener(new PanelFavoritesListener(this));

        setIsFavorite(false);

        bottomView.getLayoutParams().height = AppUtils.getNavigationBarHeight(getContext());
        // Starts closed, without animation, at the edge for the item's direction.
        setOpen(false, 0);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
