/*
 * Compact page slider that hides the section area and shows only page thumbnails, sized by the
 * compact image height. Its adapter measures each page the same way PageSliderCompactPageView does
 * and builds holders from the compact pages layout. On a click, the adapter makes the page current
 * and scrolls to it. Its item decoration lets neighbouring thumbnails overlap, and the reported
 * strip height drops to 0 when thumbnails are off.
 */
package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;

import app.image.loader.BitmapLoader;
import app.issue.layout.IssuePage;
import app.shared.common.core.slider.CompactPagesViewHolder;
import app.pageslider.PageSliderAdapter;
import app.pageslider.PageViewHolder;
import app.view.util.AppUtils;

public class PageSliderCompact extends PageSliderView {

    public PageSliderCompact(Context context, AttributeSet attrs) {
        super(context, attrs);

        // findViewById must find this view in the slider layout, or setVisibility throws a
        // NullPointerException.
        View sectionViewParent = findViewById(R.id.sectionViewParent);
        sectionViewParent.setVisibility(View.GONE);
    }

    @Override
    public PageSliderAdapter createPageAdapter() {
        return new PageSliderAdapter(getContext(), controller) {
            @Override
            public int pageWidth(IssuePage page) {
                // This is the same decodeBounds call as
                // PageSliderCompactPageView.measurePageWidth, so the adapter's width and the
                // view's own width agree.
                return BitmapLoader.decodeBounds(page.layout.getIssue(), page.pageNumber, 0, PageSliderCompactPageView.compactImageHeight).outWidth;
            }

            @Override
            public PageViewHolder createPageViewHolder() {
                // Inflated with no parent, so the layout_ attributes on the layout's root are not
                // applied at inflation.
                final View view = LayoutInflater.from(getContext()).inflate(R.layout.page_slider_compact_pages, null);
                return new CompactPagesViewHolder(view);
            }

            @Override
            public void onPageClicked(PageSliderPageView pageView) {
                try {
                    controller.setCurrentPage(pageView.page);
                    activeList = pageList;
                    scrollToCurrentPage(false, false);
                } finally {
                    // postPageScroll runs even if making the page current or scrolling throws.
                    postPageScroll(pageView.page.pageNumber);
                }
            }
        };
    }

    @Override
    public RecyclerView.ItemDecoration createPageItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();

                // neighbouring items overlap, except at the outer edges of the list
                int negativeHeight = -AppUtils.dpToPixels(8);
                int negativeWidth = -AppUtils.dpToPixels(8);
                if (itemPosition == 0) {
                    negativeHeight = AppUtils.dpToPixels(8);
                } else if (itemPosition == parent.getAdapter().getItemCount() - 1) {
                    negativeWidth = AppUtils.dpToPixels(8);
                }
                // Only left and right are offset. A middle item gets -8 dp on each side, the first
                // item +8 dp left and -8 dp right, and the last -8 dp left and +8 dp right. A list
                // of one item takes the first-item branch.
                outRect.set(negativeHeight, 0, negativeWidth, 0);
            }
        };
    }

    @Override
    public int getPagesHeight() {
        if (!thumbnailsEnabled) {
            return 0;
        }
        int pageHeight = getResources().getDimensionPixelOffset(R.dimen.slider_compact_item_image_height);
        // With a 200 px image dimension and 40 dp converting to 80 px, the strip is 280 px tall.
        return pageHeight + AppUtils.dpToPixels(40);
    }

    @Override
    public int getLayout() {
        return R.layout.page_slider_compact;
    }

    @Override
    public void selectPageList() {
    }

    @Override
    public boolean isTablet() {
        // Reports tablet on every device for this slider.
        return true;
    }
}
