/*
 * Shows one or more newspaper page thumbnails. A single page goes in an elevated CardView sized to
 * the available width, and several pages go in a horizontal RecyclerView of cards sized from each
 * page's own width. setPages clears the view and picks the layout. createPageView serves both
 * paths: it builds the image URL, loads it with Glide, adds it to the given parent and wires a
 * click that opens the page's issue through the IssueListCallbacks passed to setPages. Page
 * heights are capped at maxHeight, and setOuterPaddingNeeded must be called before setPages to
 * pick the spacing for the list.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.view.RecyclerViewEx;

import app.feed.listeners.IssueListCallbacks;
import app.comments.PageInfo;
import app.feed.card.PageSelector;
import app.pdf.glide.PdfGlideModule;
import j.a.a.a.o1.a3.p.transform.TopCropTransformation;
import app.logging.LogRouter;
import app.catalog.net.ImageUrls;
import app.view.util.AppUtils;
import app.ui.misc.BindableViewHolder;
import app.ui.misc.RecyclingAdapter;
import app.ui.decor.FeedItemSpacing;
import app.ui.decor.GridEdgeSpacing;
import app.di.AppContainer;
import app.util.ServiceLocatorHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;
import java.util.Locale;

public class PageSetView extends FrameLayout {
    public IssueListCallbacks listener;
    public ImageView singlePageView;

    public static final int maxHeight = AppUtils.dpToPx(400);

    public PageSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPages(List<PageInfo> list, int maxViewHeight, boolean alignStart, boolean withLabel, IssueListCallbacks listener, PageSelector sizeInfo) {
        // Clears earlier pages first, so an empty list leaves the view blank.
        removeAllViews();
        this.listener = listener;
        
        if (list.isEmpty()) {
            return;
        }
        
        boolean single = list.size() == 1;

        if (single) {
            CardView cardView = new CardView(getContext());
            cardView.setElevation(AppUtils.dpToPx(2));
            cardView.setUseCompatPadding(true);
            addView(cardView);
            // singlePageView is null when no thumbnail URL can be obtained, for example offline;
            // the card then stays empty.
            singlePageView = createPageView(list.get(0), true, withLabel, sizeInfo, cardView);
        }
        else {
            RecyclerView recyclerView = new RecyclerViewEx(getContext(), null);
            // Orientation 0 is horizontal, and default params wrap content, so each card takes the
            // size its image sets.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), 0, false) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            };
            // alignStart reverses the layout, so the first page is laid out from the far end.
            layoutManager.setReverseLayout(alignStart);
            recyclerView.setLayoutManager(layoutManager);
            
            recyclerView.setAdapter(new PageSetAdapter(list, sizeInfo));
            RecyclerView.ItemDecoration itemDecoration;
            if (outerPaddingNeeded) {
                itemDecoration = new FeedItemSpacing(alignStart, AppUtils.dpToPx(20), list);
            } else {
                itemDecoration = new GridEdgeSpacing(alignStart, AppUtils.dpToPx(20), list);
            }
            recyclerView.addItemDecoration(itemDecoration);
            
            // Height is maxViewHeight capped at 400dp, plus 20dp: in dp, 500 becomes 420 and 300
            // becomes 320.
            int height = maxViewHeight > maxHeight ? maxHeight : maxViewHeight;
            height += AppUtils.dpToPx(20);
            
            addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));
        }
    }

    public final ImageView createPageView(PageInfo pageInfo, boolean addPadding, boolean withLabel, PageSelector sizeInfo, ViewGroup parent) {
        Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
        // blockingGet waits on the calling thread for the thumbnail base URL. Offline, or with no
        // default service, the URL is null and no view is created.
        String thumbUrl = AppUtils.isOnline() && service != null ? (String) ImageUrls.fetchThumbnailUrls(service).blockingGet() : null;
        if (TextUtils.isEmpty(thumbUrl))
            return null;
        
        ImageView imageView = new ImageView(getContext());
        
        // sampleSize is both the width requested from the server and the base width for scaling
        // the page height.
        int displayWidth = pageInfo.sampleSize;

        // A single page takes the view width minus the parent's padding and 30dp; a page in the
        // list keeps its own page width.
        int width = addPadding
                ? sizeInfo.width - parent.getPaddingLeft() - parent.getPaddingRight() - AppUtils.dpToPx(30) 
                : pageInfo.pageWidth;

        // Keeps the page's aspect ratio as display height × width / sampleSize; display height
        // 1000, sampleSize 500 and width 300 give 600.
        int height = (int) (pageInfo.getDisplayHeight() * (1f * width / displayWidth));

        // Above maxHeight (in px) the height is capped. In the list, the width shrinks by the same
        // ratio: height 1200, cap 1000 and width 600 give width 500. The single page keeps its
        // width and is top-cropped instead.
        if (height > maxHeight) {
            width = !addPadding ? (int) (1f * maxHeight / height * width) : width;
            height = maxHeight;
        }
        
        // The query carries cid, page number, the issue key as date, the issue version and the
        // requested width.
        String url = thumbUrl + String.format(Locale.US, "?cid=%s&page=%s&date=%s&v=%d&width=%d&ticket=%s", pageInfo.cid, pageInfo.pageNumber, pageInfo.issueKey, pageInfo.issueVersion, displayWidth, TextUtils.isEmpty(pageInfo.ticket) ? "" : pageInfo.ticket);
        RequestBuilder<Drawable> it = Glide.with(imageView.getContext()).load(url);
        // The single page is top-cropped to fill its view, while list pages are loaded at exactly
        // the computed size.
        if (addPadding)
            it.apply(RequestOptions.bitmapTransform(new TopCropTransformation()));
        else
            it.apply((RequestOptions) new RequestOptions().override(width, height));
        it.into(imageView);

        parent.addView(imageView, new LinearLayout.LayoutParams(width, height));

        // The label overlays the bottom of the card, as wide as the image and 40dp tall; in the
        // list only position 0 gets it.
        if (withLabel) {
            View bottomView = LayoutInflater.from(imageView.getContext()).inflate(R.layout.page_set_bottom_label, null);
            ((TextView)bottomView.findViewById(R.id.issue)).setText(pageInfo.publicationName);
            ((TextView)bottomView.findViewById(R.id.issue_date)).setText(pageInfo.issueDateText);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, AppUtils.dpToPx(40));
            layoutParams.gravity = Gravity.BOTTOM;
            parent.addView(bottomView, layoutParams);
        }


        // The click turns the page into a NewspaperInfo for the listener stored by setPages. If
        // issueKey does not parse with COMPACT_DATE_FORMAT, or any other exception occurs, the
        // error is logged instead of thrown.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    NewspaperInfo np = new NewspaperInfo();
                    np.title = pageInfo.cid;
                    np.date = PageInfo.COMPACT_DATE_FORMAT.parse(pageInfo.issueKey);
                    np.issueId = pageInfo.pageNumber;
                    listener.updateNewspaper(np, true);

                } catch (Exception e) {
                    String message = ServiceLocatorHelper.newBuilder("can't open newspaper ").append(pageInfo.cid).append(" from ").append(pageInfo.issueKey)
                            .append(" : ").append(e.getMessage()).toString();
                    LogRouter.broadcast.log("PageSetView", message, new Object[0]);
                }
            }
        });
        
        return imageView;
    }

    /**
     * Each bind empties the reused card before adding a new image, so a recycled card never holds
     * two.
     */
    public class PageSetAdapter extends RecyclingAdapter {
        public List<PageInfo> pages;
        public PageSelector sizeInfo;
        
        public PageSetAdapter(List<PageInfo> pages, PageSelector sizeInfo) {
            this.pages = pages;
            this.sizeInfo = sizeInfo;
        }
        
        @Override
        public int getItemCount() {
            return pages != null ? pages.size() : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PageSetViewHolder(new CardView(getContext()));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PageSetViewHolder viewHolder = (PageSetViewHolder) holder;
            viewHolder.cardView.removeAllViews();
            viewHolder.pageView = createPageView(pages.get(position), false, position == 0, sizeInfo, viewHolder.cardView);
        }
    }

    public class PageSetViewHolder extends BindableViewHolder {
        public CardView cardView;
        public ImageView pageView;

        public PageSetViewHolder(View view) {
            super(view);
            cardView = (CardView) view;
            cardView.setElevation(AppUtils.dpToPx(4));
        }

        @Override
        public void bind() {
            if (pageView != null) {
                PdfGlideModule.clearView(getContext(), pageView);
            }
        }
    }

    /**
     * true selects FeedItemSpacing and false GridEdgeSpacing for the multi-page list; it is read
     * only when setPages runs.
     */
    public boolean outerPaddingNeeded = true;

    public void setOuterPaddingNeeded(boolean outerPaddingNeeded) {
        this.outerPaddingNeeded = outerPaddingNeeded;
    }
}
