/*
 * Shows an issue's sections and page thumbnails as two linked scrolling lists, with a shared
 * PageSliderController holding the document, section grouping, page spreads, image loader and
 * background work. setIssue builds that state and installs both adapters. Clicks in either list
 * set the controller's current page and scroll the page list. Scroll listeners map one list's
 * pixel offset onto the other, and activeList decides which list drives, so a scroll done in code
 * does not echo back. Detaching stops the controller's work and clears the adapters, and the view
 * will not show again afterwards.
 */
package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;

import ep.odyssey.PdfDocument;

import app.cache.CacheUtils;
import app.di.AppContainer;
import app.issue.download.LibraryItem;
import app.issue.layout.IssuePage;
import app.nav.Navigator;
import app.pageslider.FocusTouchListener;
import app.pageslider.PageItem;
import app.pageslider.PageSelectionTask;
import app.pageslider.PageSliderAdapter;
import app.pageslider.PageSliderController;
import app.pageslider.PageSliderLayoutTask;
import app.pageslider.PageSliderRefreshTask;
import app.pageslider.PageSliderUpdateTask;
import app.pageslider.PageViewHolder;
import app.pageslider.SectionAdapter;
import app.pageslider.SectionViewHolder;
import app.pageslider.SliderSection;
import app.pageslider.TouchTargetListener;
import app.io.FileUtils;
import app.ui.misc.EmptyComponentCallbacks;
import app.view.util.AppUtils;
import app.pageslider.filter.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Relative layout that inflates the slider layout, wires both lists in its constructor and keeps
 * their scroll positions, floating section title and highlighted labels in step.
 */
public class PageSliderView extends RelativeLayout {

	/**
	 * Horizontal list (sectionView) on tablets and vertical list (sectionViewPhone) on phones;
	 * assigned once in the constructor.
	 */
	public final RecyclerView sectionList;

	/**
	 * Horizontal list of PageItems, each holding a left page and an optional right page.
	 */
	public final RecyclerView pageList;

	public TextView sectionTitle;

	/**
	 * List the user is driving: syncSectionScroll moves sections only when this is pageList, and
	 * syncPagesToSection moves pages only when it is sectionList; null means neither list drives
	 * the other.
	 */
	public View activeList;

	/**
	 * 5dp gap kept between the floating title and the next section's title when the two would
	 * overlap.
	 */
	public final int sectionSpacing;

	/**
	 * Set true only in onDetachedFromWindow and never reset here; setSliderVisible then refuses to
	 * show.
	 */
	public volatile boolean detached;

	public static final int INITIAL_SECTION_INDEX = 0;

	/**
	 * Holder whose in-item section labels highlightPage hid; weak, so the next call can restore
	 * their alpha without keeping a recycled holder alive.
	 */
	public WeakReference<PageViewHolder> highlightedHolder;

	/**
	 * Bound to the thread that builds the view; postPageScroll queues its delayed selection tasks
	 * here.
	 */
	public Handler handler = new Handler();

	public PageSliderListener listener;

	/**
	 * Shared state read by both adapters, the layout math below and the teardown in
	 * onDetachedFromWindow.
	 */
	public final PageSliderController controller = new SliderController();

	/** The slider's own page controller; sliderView is the slider view that owns it. */
	public class SliderController extends PageSliderController {
		public final PageSliderView sliderView = PageSliderView.this;
	}

	/**
	 * Read once from settings; when false the page container is hidden and getPagesHeight drops
	 * the thumbnail height.
	 */
	public final boolean thumbnailsEnabled;


	public PageSliderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		thumbnailsEnabled = AppContainer.getInstance().getSettings().showPageThumbnails;

		// Inflation has to come first, because every findViewById below depends on the inflated
		// children.
		LayoutInflater.from(context).inflate(getLayout(), this);

		// Setting a click listener makes the slider clickable, so taps on its background are
		// consumed here and not passed to views behind it.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//noop
			}
		});

		ImageView btnBack = (ImageView) findViewById(R.id.back);
		ImageView hideButton = (ImageView) findViewById(R.id.hide_page_slider);

		// Either button may be absent from the layout; when present, both close the slider through
		// the activity's back handling, and the back button shows only on tablets.
		if (btnBack != null) {
			btnBack.setVisibility(isTablet() ? VISIBLE : GONE);
			btnBack.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
			btnBack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Navigator.findActivity(getContext()).onBackPressed();
				}
			});
		}

		if (hideButton != null) {
			hideButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
			hideButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Navigator.findActivity(getContext()).onBackPressed();
				}
			});
		}

		setFocusable(true);

		sectionSpacing = AppUtils.dpToPx(5);
		sectionTitle = (TextView) findViewById(R.id.txtSection);

		// Tablets use a horizontal section strip with previous and next buttons; phones use a
		// vertical list whose items are padded so they can scroll to its centre.
		if (isTablet()) {
			View sectionParent = findViewById(R.id.sectionViewParent);
			if (sectionParent != null) {
				sectionParent.setVisibility(View.VISIBLE);
			}

			sectionList = (RecyclerView) findViewById(R.id.sectionView);
			sectionList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

			// Each button scrolls one item past the range of fully visible sections.
			findViewById(R.id.btnSectionPrev).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					scrollSections(PageSliderView.this, true);
				}
			});

			findViewById(R.id.btnSectionNext).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					scrollSections(PageSliderView.this, false);
				}
			});

		} else {
			sectionList = (RecyclerView) findViewById(R.id.sectionViewPhone);
			sectionList.setVisibility(View.VISIBLE);
			sectionList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
			// Pads the first item's top to half the list height minus 44dp and the last item's
			// bottom to half the height; e.g. a 600px list gives the first item 300px minus 44dp
			// on top and the last 300px below. A one-item list gets both, since the second check
			// is not an else.
			sectionList.addItemDecoration(new RecyclerView.ItemDecoration() {
				@Override
				public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
					int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
					int top = 0;
					int bottom = 0;

					if (pos == 0) {
						top = (int) (sectionList.getMeasuredHeight() / 2f - AppUtils.dpToPx(44));
					} if (pos == sectionList.getAdapter().getItemCount() - 1) {
						bottom = (int) (sectionList.getMeasuredHeight() / 2f);
					}

					outRect.set(0, top, 0, bottom);
				}
			});
		}

		View pageContainer = findViewById(R.id.pageViewParent);
		// Height is fixed before the first layout from getPagesHeight, so it already includes or
		// leaves out the thumbnail height.
		pageContainer.getLayoutParams().height = getPagesHeight();
		if (!thumbnailsEnabled) {
			pageContainer.setVisibility(View.GONE);
		}
		pageList = (RecyclerView) findViewById(R.id.pageView);
		pageList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
		pageList.addItemDecoration(createPageItemDecoration());
		// Page scrolling drives the section list; section scrolling drives the pages and rescales
		// the phone section items.
		pageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				syncSectionScroll();
			}
		});
		pageList.setOnTouchListener(new TouchTargetListener(this));

		sectionList.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				syncPagesToSection(PageSliderView.this);
				updateSectionItems();
			}
		});
		sectionList.setOnTouchListener(new FocusTouchListener(this));
	}

	/**
	 * Uses fully visible positions only; when no section is fully visible both are -1 and nothing
	 * scrolls.
	 */
	public static void scrollSections(PageSliderView pageSlider, boolean backward) {
		LinearLayoutManager mgr = (LinearLayoutManager) pageSlider.sectionList.getLayoutManager();
		int first = mgr.findFirstCompletelyVisibleItemPosition();
		int last = mgr.findLastCompletelyVisibleItemPosition();
		if (first != -1 && last != -1) {
			if (backward) {
				mgr.scrollToPosition(first - 1);
			} else {
				mgr.scrollToPosition(last + 1);
			}
		}
	}

	private IssuePage getCurrentPage() {
		return controller.currentPageOrDefault();
	}

	/**
	 * Before the page list is laid out its width is 0, so the display width stands in as the
	 * visible width.
	 */
	private int getPagesWidth() {
		int pagesWidth = pageList.getWidth();
		if (pagesWidth <= 0) {
			Point point = AppUtils.getDisplaySize(getContext());
			pagesWidth = point.x;
		}

		return pagesWidth;
	}

	/**
	 * Scrollable range of the section list; on a horizontal strip the visible width is taken off,
	 * e.g. totalSize 2000 and width 800 gives 1200. When content fits (result ≤ 0) it falls back
	 * to totalSize, keeping the scale divisors in the sync methods non-zero while totalSize is
	 * positive.
	 */
	private int getSectionContentSize() {
		SectionAdapter adapter = (SectionAdapter) sectionList.getAdapter();
		int sectionTotalSize = adapter.totalSize;

		// Orientation 0 is LinearLayoutManager.HORIZONTAL.
		if (((LinearLayoutManager) sectionList.getLayoutManager()).getOrientation() == 0) {//horizontal
			sectionTotalSize -= sectionList.getWidth();
		}
		return sectionTotalSize > 0 ? sectionTotalSize : adapter.totalSize;
	}

	/**
	 * Gives the first item its trailingPadding on the left and the last item its trailingPadding
	 * on the right; with a single item only the left padding applies, because of the else.
	 */
	public RecyclerView.ItemDecoration createPageItemDecoration() {
		return new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();

				PageItem item = ((PageSliderAdapter) parent.getAdapter()).getPageItem(pos);

				int left = 0;
				int right = 0;

				if (pos == 0) {
					left = item.trailingPadding;
				} else if (pos == parent.getAdapter().getItemCount() - 1) {
					right = item.trailingPadding;
				}

				outRect.set(left, 0, right, 0);
			}
		};
	}

	/**
	 * Rebuilds the absolute horizontal scroll from the item widths before the first visible item
	 * plus how far that item is pushed off-screen. E.g. items 300 wide and first visible index 2
	 * with left -50 gives 600 + 50 = 650.
	 */
	private int getPageViewScrollX() {
		if (!hasAdapters()) {
			return 0;
		}


		PageSliderAdapter adapter = (PageSliderAdapter) pageList.getAdapter();
		LinearLayoutManager mgr = (LinearLayoutManager) pageList.getLayoutManager();

		int pageViewScrollX = 0;

		final int index = mgr.findFirstVisibleItemPosition();

		for (int i = 0; i < index; i++) {
			PageItem item = adapter.getPageItem(i);
			pageViewScrollX += item.totalWidth();
		}

		if (index >= 0) {
			RecyclerView.ViewHolder holder = pageList.findViewHolderForAdapterPosition(index);
			if (holder != null) {
				pageViewScrollX += Math.abs(holder.itemView.getLeft());

				// For item 0 the leading decoration padding counts as scroll: with padding 100, a
				// left of 40 gives 60 and a left of -20 gives 120.
				if (index == 0) {
					if (holder.itemView.getLeft() >= 0) {
						pageViewScrollX = Math.abs(holder.itemView.getLeft() + -adapter.getPageItem(0).trailingPadding);
					} else {
						pageViewScrollX += adapter.getPageItem(0).trailingPadding;
					}
				}
			}
		}

		return Math.max(0, pageViewScrollX);
	}

	/**
	 * Measures how far the section list has scrolled. It sums section widths for items off-screen
	 * or not bound and adds the visible part of the item at the edge. On phones the edge is the
	 * list's vertical centre line.
	 */
	private int getSectionScroll() {
		if (!hasAdapters()) {
			return 0;
		}

		SectionAdapter adapter = (SectionAdapter) sectionList.getAdapter();
		LinearLayoutManager mgr = (LinearLayoutManager) sectionList.getLayoutManager();

		float sectionScroll = 0;
		final int sectionDesignSize = AppUtils.dpToPx(20);
		final float center = sectionList.getMeasuredHeight() / 2f;

		for (int i = 0; i < adapter.getItemCount(); i++) {

			RecyclerView.ViewHolder holder = sectionList.findViewHolderForPosition(i);
			if (holder != null) {
				if (mgr.getOrientation() == 0/*horizontal*/) {
					// Horizontally, sections fully off the left add their whole width; the first
					// one reaching the screen adds how far its left edge is off-screen and ends
					// the loop.
					float width = holder.itemView.getRight() <= 0 ? adapter.getSection(i).width : Math.abs(holder.itemView.getLeft());
					sectionScroll += width;
					if (holder.itemView.getRight() >= 0) {
						break;
					}
				} else {
					if (holder.itemView.getTop() >= center) {
						break;
					}

					// Vertically, each section is compared with a band of its own width ending at
					// the centre line; e.g. centre 300 and width 100 give the band 200–300. An
					// item spanning 250–350 adds 50 and then stops the loop, because its bottom
					// passes the centre.
					RectF itemRect = new RectF(0, holder.itemView.getTop(), sectionDesignSize, holder.itemView.getBottom());
					RectF sliderRect = new RectF(0, center - adapter.getSection(i).width, sectionDesignSize, center);

					// RectF.intersect also replaces itemRect with the overlap, but the top
					// comparison below gives the same outcome as with the original rectangle.
					if (itemRect.intersect(sliderRect)) {

						RectF intersection = new RectF(0,
								Math.max(itemRect.top, sliderRect.top),
								sectionDesignSize,
								Math.min(itemRect.bottom, sliderRect.bottom));

						if (itemRect.top > sliderRect.top || i == adapter.getItemCount() - 1) {
							sectionScroll += intersection.height();
						} else {
							sectionScroll += adapter.getSection(i).width - intersection.height();
						}
					} else {
						sectionScroll += adapter.getSection(i).width;
					}

					if (holder.itemView.getBottom() >= center) {
						break;
					}
				}
			} else {
				sectionScroll += adapter.getSection(i).width;
			}
		}

		return Math.max(0, (int) sectionScroll);
	}


	/**
	 * A null document or missing issue content leaves the current state unchanged. Background work
	 * is cleared before the state is rebuilt. The new image loader exists before the old one is
	 * released, and only when PDF rendering is supported and the issue has a PDF.
	 */
	public void setIssue(final LibraryItem document) {
		if (document == null || document.issueContent == null) {
			return;
		}

		controller.pageLoadDisposables.clear();
		controller.disposables.clear();
		controller.document = document;
		ImageLoader previousLoader = controller.tileCache;
		if (PdfDocument.isPDFSupported() && document.hasPdf()) {
			controller.tileCache = new ImageLoader(document, false);
		} else {
			controller.tileCache = null;
		}
		if (previousLoader != null) {
			previousLoader.release();
		}

		// group the issue's pages by the section they belong to
		HashMap<Integer, List<IssuePage>> sectionPages = new HashMap<>();
		// Each section start takes consecutive pages from the ordered list while their non-empty
		// section name matches it, or their number equals its page number. E.g. starts at pages 1
		// "Front" and 4 "Sports" put pages 1–3 under key 0 and 4 onward under key 1. The loop
		// stops as soon as the controller is disposed.
		if (!controller.disposed) {
			List<IssuePage> sections = controller.document.issueContent.getSectionStarts();
			ArrayList<IssuePage> remainingPages = new ArrayList<>(controller.document.issueContent.getPagesOrdered(true));
			for (int i = 0; i < sections.size() && !controller.disposed; i++) {
				IssuePage section = sections.get(i);
				sectionPages.put(i, new ArrayList<>());
				while (remainingPages.size() > 0 && !controller.disposed) {
					IssuePage page = remainingPages.get(0);
					String sectionName = page.sectionName;
					boolean sameSection = (sectionName != null && sectionName.length() != 0
							&& section.sectionName.equals(page.sectionName))
							|| page.pageNumber == section.pageNumber;
					if (!sameSection) {
						break;
					}
					sectionPages.get(i).add(remainingPages.remove(0));
				}
			}
		}
		controller.sectionPages = sectionPages;

		// Seeds loadedPages (pages 1 to getPageCount) with pages the loader already holds before
		// async loading starts; each add holds the set's own monitor.
		if (controller.tileCache != null) {
			for (int pageNumber = 1; pageNumber <= controller.document.getPageCount(); pageNumber++) {
				if (controller.tileCache.hasPage(pageNumber)) {
					synchronized (controller.loadedPages) {
						controller.loadedPages.add(pageNumber);
					}
				}
			}
		}

		controller.pageLoadDisposables.add(controller.loadPagesAsync());
		controller.preloadPages();

		// pair the pages into spreads; the first page stands alone
		controller.pageLayers = new ArrayList<>();
		List<IssuePage> allPages = controller.document.issueContent.getPagesOrdered(true);
		for (int i = 0; i < allPages.size(); i++) {
			IssuePage page = allPages.get(i);
			// Page 1 never gets a partner, and a paired page's partner is skipped by the extra
			// i++. In a right-to-left issue an even last page also stands alone: 8 pages give [1],
			// [2,3], [4,5], [6,7], [8].
			IssuePage nextPage = page.pageNumber != 1 ? page.getNextPage() : null;
			IssuePage rightPage = null;
			if (!controller.document.isRightToLeft() || page.pageNumber != allPages.size() || page.pageNumber % 2 != 0) {
				rightPage = nextPage;
			}
			PageItem item = new PageItem();
			item.leftPage = page;
			item.rightPage = rightPage;
			controller.pageLayers.add(item);
			if (rightPage != null) {
				i++;
			}
		}

		controller.pageGroups = new ArrayList<>();
		for (IssuePage section : controller.document.issueContent.getSectionStarts()) {
			controller.pageGroups.add(new SliderSection(section, controller.pageRange(section)));
		}

		// Section clicks queue a delayed page selection, mark the section list active and set the
		// current page. scrollToCurrentPage(true, true) then nulls activeList while it moves the
		// pages, so that scroll does not move the sections back.
		sectionList.setAdapter(new SectionAdapter(Navigator.findActivity(getContext()), controller) {
			@Override
			public void onSectionClicked(SectionViewHolder holder) {
				postPageScroll(holder.section.page.pageNumber);
				activeList = sectionList;
				controller.setCurrentPage(holder.section.page);

				scrollToCurrentPage(true, true);
			}
		});


		pageList.setAdapter(createPageAdapter());

		// Restores the section strip to the section starting at the document's current page; if no
		// section starts there, index stays -1.
		List<IssuePage> documentSections = document.issueContent.getSectionStarts();
		Integer currentPageNumber = document.currentPageNumber;
		int index = -1;
		for (int i = 0; i < documentSections.size(); i++) {
			if (documentSections.get(i).pageNumber == currentPageNumber) {
				index = i;
				break;
			}
		}
		sectionList.scrollToPosition(index);
	}

	public PageSliderAdapter createPageAdapter() {
		return new PageSliderAdapter(Navigator.findActivity(getContext()), controller) {
			@Override
			public void onPageClicked(PageSliderPageView pageView) {
				// The finally block queues the delayed page selection even if setting the page or
				// scrolling throws.
				try {
					controller.setCurrentPage(pageView.page);
					activeList = pageList;
					scrollToCurrentPage(false, false);
				} finally {
					postPageScroll(pageView.page.pageNumber);
				}
			}
		};
	}

	/**
	 * Restarts async page loading, replacing pending loads; skipped without a document or while a
	 * zip file is open on the controller.
	 */
	public void refreshPageSlider() {
		if (controller.document == null || controller.zipFile != null) {
			return;
		}

		controller.pageLoadDisposables.clear();
		controller.pageLoadDisposables.add(controller.loadPagesAsync());
	}

	/**
	 * Guard for the layout math, which casts both adapters and indexes their items; false when
	 * either adapter is missing or empty.
	 */
	public final boolean hasAdapters() {
		final SectionAdapter sectionAdapter = (SectionAdapter) sectionList.getAdapter();
		final PageSliderAdapter pageSliderAdapter = (PageSliderAdapter) pageList.getAdapter();
		return sectionAdapter != null && pageSliderAdapter != null
				&& sectionAdapter.getItemCount() > 0
				&& pageSliderAdapter.getItemCount() > 0;
	}

	public PageSliderController getPageSliderController() {
		return controller;
	}

	public int getPagesHeight() {
		// Thumbnail image height when thumbnails are on, plus 50dp.
		return (thumbnailsEnabled ? PageSliderPageView.getImageHeight() : 0) + AppUtils.dpToPx(50);
	}

	public boolean isTablet() {
		return AppUtils.isTablet();
	}

	/**
	 * The selection task runs 200ms later through the view's handler.
	 */
	public void postPageScroll(int pageNumber) {
		handler.postDelayed(new PageSelectionTask(this, pageNumber), 200);
	}

	/**
	 * Maps the page scroll onto the section list by the ratio of their scrollable ranges. E.g.
	 * pages 5000 wide with 1000 visible leave 4000, and section content of 1200 gives scale 3.33.
	 * A page scroll of 2000 then sets section item 0 at offset -600. The title is updated
	 * whichever list is active.
	 */
	public final void syncSectionScroll() {
		if (pageList == activeList) {
			if (!hasAdapters()) {
				return;
			}
			final PageSliderAdapter adapter = (PageSliderAdapter) pageList.getAdapter();

			final int totalWidth = adapter.totalWidth;
			final int pagesWidth = getPagesWidth();
			final float scale = ((totalWidth - pagesWidth) * 1f / getSectionContentSize());
			final int scrollX = (int) (getPageViewScrollX() / scale);
			((LinearLayoutManager) sectionList.getLayoutManager()).scrollToPositionWithOffset(0, -scrollX);

		}
		updateSectionTitle();
	}

	/**
	 * Inverse of syncSectionScroll: the section scroll times the scale gives a page-list pixel,
	 * and the loop finds the item containing it. E.g. items 300 wide and target 700 land on item 2
	 * with offset 600 - 700 = -100. The title update is posted so it runs after that scroll is
	 * laid out.
	 */
	public static void syncPagesToSection(final PageSliderView pageSlider) {
		if (pageSlider.sectionList != pageSlider.activeList || !pageSlider.hasAdapters()) {
			return;
		}
		final PageSliderAdapter adapter = (PageSliderAdapter) pageSlider.pageList.getAdapter();

		final int scrollRemainder = adapter.totalWidth - pageSlider.getPagesWidth();
		final float scale = (scrollRemainder) * 1f / pageSlider.getSectionContentSize();

		int sectionScroll = (int) (pageSlider.getSectionScroll() * scale);
		int scrollX = 0;

		for (int i = 0; i < adapter.getItemCount(); i++) {
			PageItem item = adapter.getPageItem(i);
			int itemEnd = scrollX + item.totalWidth();
			if (itemEnd >= Math.abs(sectionScroll)) {
				((LinearLayoutManager) pageSlider.pageList.getLayoutManager()).scrollToPositionWithOffset(i, scrollX - sectionScroll);
				break;
			}
			scrollX = itemEnd;
		}

		pageSlider.post(new Runnable() {
			@Override
			public void run() {
				pageSlider.updateSectionTitle();
			}
		});
	}

	/**
	 * Clears only the controller's general disposables; page loads in pageLoadDisposables keep
	 * running.
	 */
	public void clearCache() {
		getPageSliderController().disposables.clear();
	}

	public void resetController() {
		getPageSliderController().preloadPages();
	}


	/**
	 * On phones, runs on every section scroll and lets each attached section holder rescale;
	 * children that are not item views give no holder and are skipped.
	 */
	public final void updateSectionItems() {
		if (!isTablet()) {
			for (int i = 0; i < sectionList.getChildCount(); i++) {
				View itemView = sectionList.findContainingItemView(sectionList.getChildAt(i));
				final SectionViewHolder holder = (SectionViewHolder) (itemView == null ? null : sectionList.getChildViewHolder(itemView));

				if (holder != null) {
					holder.updateScale();
				}
			}
		}
	}

	/**
	 * Hands control to the page list, then pushes its current scroll onto the section list.
	 */
	public void selectPageList() {
		activeList = pageList;
		syncSectionScroll();
	}

	/**
	 * Restores all three labels of the previously highlighted holder to opaque, then on the new
	 * holder hides the spread label and the single label on the side showing page. Passing null
	 * for both only clears the highlight, as updateSectionTitle does first.
	 */
	public final void highlightPage(PageViewHolder holder, IssuePage page) {
		if (highlightedHolder != null) {
			PageViewHolder currentHolder = highlightedHolder.get();
			if (currentHolder != null) {
				currentHolder.sectionText.setAlpha(1.f);
				currentHolder.sectionTextRight.setAlpha(1.f);
				currentHolder.sectionTextDouble.setAlpha(1.f);
			}
			highlightedHolder = null;
		}

		if (holder != null) {
			highlightedHolder = new WeakReference<>(holder);
			holder.sectionTextDouble.setAlpha(0.f);

			if (page != null && page.equals(holder.item.leftPage)) {
				holder.sectionText.setAlpha(0.f);
			} else {
				holder.sectionText.setAlpha(1.f);
			}
			if (page != null && page.equals(holder.item.rightPage)) {
				holder.sectionTextRight.setAlpha(0f);
			} else {
				holder.sectionTextRight.setAlpha(1.f);
			}
		}
	}

	/**
	 * Registered on attach and unregistered on detach, so configuration and memory callbacks reach
	 * only a view in a window.
	 */
	@Override
	public void onAttachedToWindow() {
		getContext().registerComponentCallbacks(componentCallbacks);
		super.onAttachedToWindow();
	}

	/**
	 * Marks the controller disposed first, so a section grouping still running in setIssue stops.
	 * It then clears all work, closes and forgets the zip file, releases the image loader and
	 * drops both adapters and the listener.
	 */
	@Override
	public void onDetachedFromWindow() {
		getContext().unregisterComponentCallbacks(componentCallbacks);
		controller.disposed = true;
		controller.disposables.clear();
		controller.pageLoadDisposables.clear();
		FileUtils.closeQuietly(controller.zipFile);
		controller.zipFile = null;
		ImageLoader imageLoader = controller.tileCache;
		if (imageLoader != null) {
			imageLoader.release();
		}
		controller.tileCache = null;
		activeList = null;
		sectionList.setAdapter(null);
		pageList.setAdapter(null);
		highlightedHolder = null;
		detached = true;
		listener = null;
		super.onDetachedFromWindow();
	}

	/**
	 * Showing requires non-empty adapters, a current page, an attached view and a document;
	 * otherwise the controller is disabled and the method returns without notifying the listener
	 * or changing visibility.
	 */
	public void setSliderVisible(boolean b) {
		if (!hasAdapters() || (b && getCurrentPage() == null) || detached || controller.document == null) {
			controller.enabled = false;
			controller.disposables.clear();
			if (controller.enabled) {
				controller.preloadPages();
			}
			return;
		}

		controller.enabled = b;
		controller.disposables.clear();
		if (controller.enabled) {
			controller.preloadPages();
		}

		if (listener != null) {
			listener.onSliderVisibilityChanged(b);
		}
		// show() runs before the view becomes visible, so the scroll and title are set before the
		// first frame.
		if (b) {
			show();
		}
		setVisibility(b ? VISIBLE : GONE);
	}

	/**
	 * Measures sections, makes the page list active and scrolls to the current page. A 100ms
	 * delayed layout task and a posted selectPageList then sync the section strip after layout has
	 * run.
	 */
	public void show() {
		SectionAdapter adapter = (SectionAdapter) sectionList.getAdapter();
		if (adapter != null && adapter.getItemCount() > 0) {
			adapter.measureSections();
		}
		activeList = pageList;
		controller.setCurrentPage(null);
		updateSectionTitle();
		scrollToCurrentPage(false, true);
		postDelayed(new PageSliderLayoutTask(this), 100);
		post(new Runnable() {
			@Override
			public void run() {
				selectPageList();
			}
		});
	}

	/**
	 * Tablet-only floating title. It takes the first visible spread (the last in right-to-left
	 * issues), picks which of its pages the title describes, binds that page's section name and
	 * positions the title. The title stays pinned while the section continues and is pushed aside
	 * by the next section's title.
	 */
	public final void updateSectionTitle() {
		if (!isTablet()) {
			return;
		}
		highlightPage(null, null);


		final SectionAdapter sectionAdapter = ((SectionAdapter) sectionList.getAdapter());
		final PageSliderAdapter pageAdapter = ((PageSliderAdapter) pageList.getAdapter());
		if (sectionAdapter == null || pageAdapter == null) {
			return;
		}
		final LinearLayoutManager lm = (LinearLayoutManager) pageList.getLayoutManager();

		final LibraryItem issue = controller.document;

		int titleMarginLeft = AppUtils.dpToPx(15);

		int firstVisiblePosition = issue.isRightToLeft() ? lm.findLastVisibleItemPosition() :lm.findFirstVisibleItemPosition();
		if (firstVisiblePosition == -1) {
			return;
		}

		PageViewHolder holder = (PageViewHolder) pageList.findViewHolderForAdapterPosition(firstVisiblePosition);
		if (holder == null) {
			return;
		}

		final PageItem item = pageAdapter.getPageItem(firstVisiblePosition);
		PageSliderPageView pageView = holder.pageViewLeft;

		if (issue.isRightToLeft()) {
			if (holder.pageViewRight.page != null) {
				if (holder.itemView.getRight() <= pageList.getMeasuredWidth()
						+ holder.pageViewRight.getImageWidth() + titleMarginLeft) {
					pageView = holder.pageViewRight;
				}
			}
		} else {
			// Left to right, the right page is used once the spread has scrolled past its left
			// page plus the margin; e.g. leftWidth 200 and a 30px margin switch when the item's
			// left drops below -230.
			if (holder.pageViewRight.page != null && holder.itemView.getLeft() < -(item.leftWidth + titleMarginLeft)) {
				pageView = holder.pageViewRight;
			}
		}

		PageSliderPageView finalPageView = pageView;
		final IssuePage page = pageView.page;

		highlightPage(holder, page);
		// Rebinding and measuring happen only when the section name changed. Max width comes from
		// the spread holding the page findLayer returns: both widths if the spread is one section,
		// otherwise the matching side. The UNSPECIFIED measure refreshes getMeasuredWidth for the
		// positioning below.
		if (!sectionTitle.getText().equals(page.sectionName)) {
			PageViewHolder.bindPageText(page, sectionTitle);
			final IssuePage leadingPage = controller.findLayer(page).page;
			final int leadingPageIndex = pageAdapter.indexOfPage(leadingPage);
			if (leadingPageIndex != -1) {
				final PageItem leadingPageItem = pageAdapter.getPageItem(leadingPageIndex);

				if (leadingPageItem.leftPage != null && leadingPageItem.rightPage != null && leadingPageItem.leftPage.sectionName.equals(leadingPageItem.rightPage.sectionName)) {
					sectionTitle.setMaxWidth(leadingPageItem.leftWidth + leadingPageItem.rightWidth);
				} else if (leadingPageItem.leftPage != null && leadingPageItem.leftPage.sectionName.equals(page.sectionName)) {
					sectionTitle.setMaxWidth(leadingPageItem.leftWidth);
				} else if (leadingPageItem.rightPage != null && leadingPageItem.rightPage.sectionName.equals(page.sectionName)) {
					sectionTitle.setMaxWidth(leadingPageItem.rightWidth);
				}
			}
			sectionTitle.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		}

		//title positioning
		final int pagesWidth = getPagesWidth();
		int titleLeft;

		// Right to left, the title hugs the spread's right edge inside the visible width, and pins
		// to the right edge while the next page stays in the same section.
		if (issue.isRightToLeft()) {
			titleLeft = Math.min(pagesWidth - sectionTitle.getMeasuredWidth(),
					holder.itemView.getRight() - sectionTitle.getMeasuredWidth() - titleMarginLeft);
			if (page.getNextPage() != null && page.getNextPage().sectionName.equals(page.sectionName)) {
				titleLeft = pagesWidth - sectionTitle.getMeasuredWidth();
			}

		} else {
			// Left to right, the title follows the chosen page's left edge plus the margin, never
			// below 0, and pins to 0 while the previous page stays in the same section.
			int left = holder.itemView.getLeft() + titleMarginLeft;
			left += finalPageView.getLeft();
			titleLeft = Math.max(0, page.getPreviousPage() != null && page.getPreviousPage().sectionName.equals(page.sectionName)
					? 0
					: left);
		}

		//titles collision
		IssuePage nextSectionPage = issue.isRightToLeft() ? page.getPreviousPage() : page.getNextPage();
		if (nextSectionPage != null && holder.item.leftPage != null && holder.item.rightPage != null && holder.item.leftPage.sectionName.equals(holder.item.rightPage.sectionName)) {
			if (holder.item.leftPage == nextSectionPage || holder.item.rightPage == nextSectionPage) {
				nextSectionPage = issue.isRightToLeft() ? nextSectionPage.getPreviousPage() : nextSectionPage.getNextPage();
			}
		}
		if (nextSectionPage != null && !nextSectionPage.sectionName.equals(page.sectionName)) {
			int nextSectionPageIndex = pageAdapter.indexOfPage(nextSectionPage);
			if (nextSectionPageIndex != -1) {
				PageViewHolder viewHolder = (PageViewHolder) pageList.findViewHolderForAdapterPosition(nextSectionPageIndex);
				if (viewHolder != null) {
					if (issue.isRightToLeft()) {
						int left = viewHolder.itemView.getRight() - titleMarginLeft;
						if (nextSectionPage.equals(viewHolder.pageViewLeft.page) && viewHolder.pageViewRight.page != null) {
							left -= viewHolder.pageViewRight.getWidth();
						}

						if (left + sectionSpacing > pageList.getMeasuredWidth() - sectionTitle.getMeasuredWidth()) {
							titleLeft = left + sectionSpacing;
						}
					} else {
						// If the next section's label starts before this title plus its spacing
						// ends, the title slides left to make room; e.g. label at 120, title 150
						// wide, spacing 15: 165 > 120, so titleLeft becomes -45.
						int left = viewHolder.itemView.getLeft() + titleMarginLeft;
						if (nextSectionPage.equals(viewHolder.pageViewRight.page)) {
							left += viewHolder.pageViewRight.getLeft();
						}

						int titleSpace = sectionTitle.getMeasuredWidth() + sectionSpacing;
						if (titleSpace > left) {
							titleLeft = left - titleSpace;
						}
					}
				}
			}
		}

		sectionTitle.setTranslationX(titleLeft);

		// A section named only by its page number, e.g. page 7 with section "7", shows no title.
		if (String.valueOf(page.pageNumber).equals(page.sectionName)) {
			sectionTitle.setText("");
		}
	}

	/**
	 * Both adapters are always notified so highlights rebind. Pages scroll only when requested and
	 * when the current page's spread is not fully visible. A page missing from the adapter stops
	 * the method there.
	 */
	public void scrollToCurrentPage(boolean isSectionListActive, boolean scrollPages) {
		if (!hasAdapters()) {
			return;
		}

		final SectionAdapter sectionAdapter = ((SectionAdapter) sectionList.getAdapter());
		final PageSliderAdapter pageAdapter = ((PageSliderAdapter) pageList.getAdapter());

		sectionAdapter.notifyDataSetChanged();
		pageAdapter.notifyDataSetChanged();

		if (scrollPages) {
			final int index = pageAdapter.indexOfPage(getCurrentPage());
			if (index == -1) {
				return;
			}

			PageItem viewItem = pageAdapter.getPageItem(index);
			LinearLayoutManager llm = (LinearLayoutManager) pageList.getLayoutManager();

			final int firstVisibleItem = llm.findFirstCompletelyVisibleItemPosition();
			final int lastVisibleItem = llm.findLastCompletelyVisibleItemPosition();

			if (index < firstVisibleItem || index > lastVisibleItem) {
				final int pagesWidth = getPagesWidth();
				// Centres the spine: with a 1000px width and leftWidth 200, the item starts at
				// 300, so its left page ends at 500.
				final int offset = (int) (pagesWidth / 2f) - viewItem.leftWidth;

				// A null activeList during a section-driven scroll keeps the page scroll from
				// moving the section strip back.
				activeList = isSectionListActive ? null : pageList;

				((LinearLayoutManager) pageList.getLayoutManager()).scrollToPositionWithOffset(index, offset);
				post(new PageSliderUpdateTask(this));
			}
		}
	}

	/**
	 * Read by the constructor before any lookup. Another layout must still contain pageViewParent
	 * and pageView, plus sectionView with its two buttons on tablets or sectionViewPhone on
	 * phones.
	 */
	public int getLayout() {
		return R.layout.page_slider;
	}

	public interface PageSliderListener {
		public void onSliderVisibilityChanged(boolean visible);
		public void onPageSelected(int pageNumber);
	}

	/**
	 * A configuration change remeasures and rebinds sections and queues a refresh task 200ms
	 * later, but only while the controller is enabled with adapters. A trim request clears the
	 * bitmap cache under its lock at every level.
	 */
	public final EmptyComponentCallbacks componentCallbacks = new EmptyComponentCallbacks() {
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			if (!hasAdapters() || !controller.enabled) {
				return;
			}
			SectionAdapter adapter = ((SectionAdapter) sectionList.getAdapter());
			adapter.measureSections();
			adapter.notifyDataSetChanged();

			postDelayed(new PageSliderRefreshTask(PageSliderView.this), 200);
		}

		@Override
		public void onTrimMemory(int level) {
			synchronized (controller.bitmapCache) {
				CacheUtils.clear(controller.bitmapCache);
			}
		}
	};
}
