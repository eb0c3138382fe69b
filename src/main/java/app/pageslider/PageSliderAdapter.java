/*
 * Supplies RecyclerView cells for the page slider, one for each PageItem in the controller's
 * pageLayers. The constructor measures each item's page widths from thumbnail bounds and sums them
 * into totalWidth, so pageLayers must be filled before the adapter is built. Binding draws both
 * pages against the controller's current page and decides which section markers, dividers and
 * labels show. Clicks on either page view reach the subclass through onPageClicked.
 */
package app.pageslider;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.pageslider.PageSliderPageView;

import app.image.loader.BitmapLoader;
import app.issue.layout.IssuePage;
import app.ui.misc.RecyclingAdapter;

public abstract class PageSliderAdapter extends RecyclingAdapter {
    public final PageSliderController sliderData;
    public final Context context;
    /**
     * Sum of every item's totalWidth(), computed once in the constructor. Later changes to
     * pageLayers do not update it.
     */
    public int totalWidth;

    public final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onPageClicked((PageSliderPageView) v);
        }
    };

    public PageSliderAdapter(Context context, PageSliderController sliderData) {
        this.context = context;
        this.sliderData = sliderData;
        for (int i = 0; i < this.sliderData.pageLayers.size(); i++) {
            PageItem item = this.sliderData.pageLayers.get(i);
            // A missing page contributes zero width, so a single-page item is as wide as its one
            // page plus padding.
            item.leftWidth = (item.leftPage != null) ? pageWidth(item.leftPage) : 0;
            item.rightWidth = (item.rightPage != null) ? pageWidth(item.rightPage) : 0;
            // Only the two end items get half the item padding. For example, an itemPadding of 20
            // gives 10 on the first and last items and 0 elsewhere. With a single item, that item
            // is both first and last and gets 10.
            item.trailingPadding = (i == 0 || i == this.sliderData.pageLayers.size() - 1) ? (int) (PageItem.itemPadding / 2.0f) : 0;
        }
        for (PageItem item : this.sliderData.pageLayers) {
            totalWidth += item.totalWidth();
        }

        // Ids equal positions (see getItemId), so stable ids only hold while the list order does
        // not change.
        setHasStableIds(true);
    }

    public int pageWidth(IssuePage p) {
        // Uses the decoded bounds' outWidth at PageSliderPageView.itemImageHeight, so the width
        // depends on how the cached page scales to that height.
        BitmapFactory.Options result = BitmapLoader.decodeBounds(p.layout.getIssue(), p.pageNumber, 0, PageSliderPageView.itemImageHeight);
        return result.outWidth;
    }

    public PageViewHolder createPageViewHolder() {
        // Inflated with a null parent, so the XML root's layout params are not resolved against a
        // container.
        return new PageViewHolder(LayoutInflater.from(context).inflate(R.layout.page_slider_pages, null));
    }

    public PageItem getPageItem(int position) {
        return sliderData.pageLayers.get(position);
    }

    /**
     * Linear scan that returns the first item holding the page on either side. Returns -1 for a
     * null page or when no item matches.
     */
    public int indexOfPage(IssuePage page) {
        if (page == null) return -1;
        for (int i = 0; i < sliderData.pageLayers.size(); i++) {
            PageItem p = sliderData.pageLayers.get(i);
            if (page.equals(p.leftPage) || page.equals(p.rightPage)) return i;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return sliderData.pageLayers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final PageViewHolder holder = (PageViewHolder) viewHolder;
        final PageSliderController sliderData = this.sliderData;
        final PageItem item = sliderData.pageLayers.get(position);
        final IssuePage currentPage = this.sliderData.currentPageOrDefault();

        holder.item = item;

        // Alpha and the combined label text are reset because the holder may be recycled from
        // another position.
        holder.sectionText.setAlpha(1.0f);
        holder.sectionTextRight.setAlpha(1.0f);
        holder.sectionTextDouble.setAlpha(1.0f);
        holder.sectionTextDouble.setText("");

        holder.pageViewLeft.bindPage(sliderData, holder.item.leftPage, currentPage);
        holder.pageViewRight.bindPage(sliderData, holder.item.rightPage, currentPage);

        // Compared by reference below, so a marker only shows for pages in the current page's own
        // section group.
        final SliderSection currentPageSection = sliderData.findLayer(currentPage);

        // Bind left section label
        if (item.leftPage != null && currentPage != null &&
                item.leftPage.sectionName.equals(currentPage.sectionName) &&
                sliderData.findLayer(item.leftPage) == currentPageSection &&
                item.leftPage.getPreviousPage() != null &&
                !TextUtils.isEmpty(item.leftPage.getPreviousPage().sectionName) &&
                item.leftPage.getPreviousPage().sectionName.equals(currentPage.sectionName)) {
            // The left marker shows when the left page, its previous page and the current page
            // share one section name and the page lies in the current section group. In that case
            // the section continues past the left edge and the divider is hidden. Dividers may be
            // absent from the layout, hence the null checks.
            holder.sectionLeft.setVisibility(View.VISIBLE);
            if (holder.dividerLeft != null) {
                holder.dividerLeft.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.sectionLeft.setVisibility(View.INVISIBLE);
            if (holder.dividerLeft != null) {
                holder.dividerLeft.setVisibility(View.VISIBLE);
            }
        }

        // Bind right section label
        if (item.rightPage != null && currentPage != null &&
                item.rightPage.sectionName.equals(currentPage.sectionName) &&
                sliderData.findLayer(item.rightPage) == currentPageSection &&
                item.rightPage.getNextPage() != null &&
                !TextUtils.isEmpty(item.rightPage.getNextPage().sectionName) &&
                item.rightPage.getNextPage().sectionName.equals(currentPage.sectionName)) {
            // Mirrors the left-side rule, but uses the next page to detect a section continuing
            // past the right edge.
            holder.sectionRight.setVisibility(View.VISIBLE);
            if (holder.dividerRight != null) {
                holder.dividerRight.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.sectionRight.setVisibility(View.INVISIBLE);
            if (holder.dividerRight != null) {
                holder.dividerRight.setVisibility(View.VISIBLE);
            }
        }

        // Each page's own label is bound first; the combined label below may then hide both.
        holder.bindPageLabel(item.leftPage, holder.sectionText);
        holder.bindPageLabel(item.rightPage, holder.sectionTextRight);

        // When both pages share a section name and at least one single label ended up visible, one
        // label built from the left page replaces the two.
        if (item.leftPage != null && item.rightPage != null &&
                item.leftPage.sectionName.equals(item.rightPage.sectionName) &&
                (holder.sectionText.getVisibility() == View.VISIBLE || holder.sectionTextRight.getVisibility() == View.VISIBLE)) {
            PageViewHolder.bindPageText(item.leftPage, holder.sectionTextDouble);
            holder.sectionTextDouble.setVisibility(View.VISIBLE);
            holder.sectionText.setVisibility(View.INVISIBLE);
            holder.sectionTextRight.setVisibility(View.INVISIBLE);
        } else {
            holder.sectionTextDouble.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PageViewHolder holder = createPageViewHolder();
        holder.pageViewLeft.setOnClickListener(onClickListener);
        holder.pageViewRight.setOnClickListener(onClickListener);
        return holder;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Receives whichever page view, left or right, was clicked.
     */
    public abstract void onPageClicked(PageSliderPageView v);
}
