/*
 * A horizontal strip of page thumbnails whose pages the user can tick on and off. loadIssue picks
 * the data source: a locally stored issue is handed to PagesAdapterSetter on the UI thread, while
 * any other issue has its page list fetched on the io scheduler and passed to PagesJsonConsumer
 * through AvatarPresenter. Both adapters share BasePagesAdapter, which builds each cell, keeps the
 * 1-based set of ticked pages and reports every change to the SelectionListener. Call
 * setSelectedPages before an adapter is created, because each adapter copies the set once when it
 * is constructed. Background renders are held in the view-wide disposables.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;

import com.evsanor.elpaisandroid.R;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.di.AppContainer;
import app.issue.download.LibraryItem;
import app.image.loader.BitmapLoader;
import app.image.loader.ThumbnailSizes;
import app.pdf.glide.PdfGlideModule;
import app.ui.decor.AlternatingSpacing;
import app.ui.misc.BindableViewHolder;
import app.ui.misc.PagesAdapterSetter;
import app.ui.misc.PagesScrollRunnable;
import app.ui.misc.RecyclingAdapter;
import app.view.util.AppUtils;
import app.client.mobile.base.ui.avatar.contract.PagesHost;
import j.a.a.a.p2.avatar.AvatarPresenter;
import j.a.a.a.p2.avatar.PagesJsonConsumer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PagesView extends RecyclerViewEx implements PagesHost {
    public final CompositeDisposable disposables = new CompositeDisposable();
    public SelectionListener selectionListener;
    /**
     * Initial selection as 1-based page numbers; only read by the BasePagesAdapter constructor.
     */
    public Set<Integer> selectedPages;

    public LinearLayoutManager layoutManager;
    public boolean loaded;

    public AvatarPresenter presenter;

    public PagesView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Orientation 0 is LinearLayoutManager.HORIZONTAL; the third argument leaves the order
        // unreversed until setReversed runs.
        layoutManager = new LinearLayoutManager(context, 0, false);
        setLayoutManager(layoutManager);

        presenter = new AvatarPresenter(this);
    }

    public void setListener(SelectionListener listener) {
        selectionListener = listener;
    }

    public void setSelectedPages(Set<Integer> pages) {
        selectedPages = pages;
    }

    public final void setReversed(boolean reverse) {
        layoutManager.setReverseLayout(reverse);
        // Each call adds one more AlternatingSpacing decoration on top of any added before.
        addItemDecoration(new AlternatingSpacing(reverse));
        this.loaded = true;
        // Posting the scroll runnable defers it until after the layout pass that the new direction
        // triggers.
        post(new PagesScrollRunnable(this));
    }

    public void loadIssue(String issue) {
        AvatarPresenter presenter = this.presenter;
        // a local library item is shown directly, otherwise the page list is loaded from the service
        LibraryItem libraryItem = AppContainer.getInstance().getPressMediator().findByIssueId(issue);
        if (libraryItem != null) {
            // The presenter was built with this view, so its avatarView is this PagesView; the
            // adapter is set through post so it runs on the UI thread.
            PagesView view = (PagesView) presenter.avatarView;
            view.post(new PagesAdapterSetter(view, libraryItem));
        } else {
            // The page list request is held in the presenter's disposables, not the view's, and
            // runs on the io scheduler.
            presenter.disposables.add(AppUtils.fetchPages(AppContainer.getInstance().getSyncManager().getDefaultService(), issue)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new PagesJsonConsumer(presenter, issue)));
        }
    }

    @Override
    public int getPaddingLeft() {
        // Ignores any padding set in XML or code, so the start and end insets are always 8dp.
        return AppUtils.dpToPx(8);
    }

    @Override
    public int getPaddingRight() {
        return AppUtils.dpToPx(8);
    }

    public interface SelectionListener {
        /**
         * Receives the adapter's live selection set, not a copy, so later clicks change the same
         * object.
         */
        void onSelectionChanged(Set<Integer> selected);
    }

    public abstract class BasePagesAdapter extends RecyclingAdapter {
        /**
         * Holds 1-based page numbers; page 1 is adapter position 0.
         */
        public Set<Integer> selected = new HashSet<>();

        public BasePagesAdapter() {
            // A copy is taken, so later setSelectedPages calls do not reach an adapter that
            // already exists.
            if (selectedPages != null) {
                selected.addAll(selectedPages);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The id lets PageViewHolder find the page inside its RelativeLayout wrapper.
            ImageView image = new SelectableViewPage(getContext());
            image.setId(R.id.image);

            RelativeLayout layout = new RelativeLayout(getContext());
            // Width is snapped to a thumbnail size near 140dp, and height is the strip's height
            // when the holder is created, so holders made before layout may get a zero height.
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ThumbnailSizes.nearestWidth(AppUtils.dpToPx(140)), PagesView.this.getHeight());
            imageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layout.addView(image, imageParams);

            return new PageViewHolder(layout);
        }

        public class PageViewHolder extends BindableViewHolder {
            public SelectableViewPage page;

            public PageViewHolder(View itemView) {
                super(itemView);

                page = itemView.findViewById(R.id.image);
            }

            @Override
            public void bind() {
                // Clears any image request still attached to this view from an earlier binding.
                PdfGlideModule.clearView(getContext(), page);
            }
        }

        public SelectableViewPage bindPage(PageViewHolder holder, final int position) {

            final SelectableViewPage page = holder.page;
            final int pageNumber = position + 1;

            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove returns true when the page was ticked, so one call both tests and
                    // clears it; it is added back only when it was not ticked.
                    boolean wasSelected = selected.remove(pageNumber);
                    page.setChecked(!wasSelected);
                    if (!wasSelected) {
                        selected.add(pageNumber);
                    }
                    SelectionListener listener = getPagesView().selectionListener;
                    if (listener != null) {
                        listener.onSelectionChanged(selected);
                    }
                    page.invalidate();
                }
            });

            // The listener is replaced on every bind so it captures this position's page number
            // and not the one from the holder's earlier binding.
            page.setChecked(selected.contains(pageNumber));
            // Takes the 0-based position, unlike the 1-based number used for selection.
            page.setPageNumber(position);
            // Clears the recycled bitmap so the old page is not shown while the new one loads.
            page.setImageBitmap(null);

            return page;
        }

        /**
         * Gives the click listener a way to reach the owning view's selectionListener field.
         */
        final PagesView getPagesView() {
            return PagesView.this;
        }
    }

    public class DocumentPagesAdapter extends BasePagesAdapter {
        public LibraryItem libraryItem;

        public DocumentPagesAdapter(LibraryItem libraryItem) {
            this.libraryItem = libraryItem;
        }

        @Override
        public int getItemCount() {
            return libraryItem.getPageCount();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final SelectableViewPage page = bindPage((PageViewHolder) holder, position);
            final int pageNumber = position + 1;

            // draws all layers of the page onto one bitmap
            Callable<Bitmap> render = new Callable<Bitmap>() {
                @Override
                public Bitmap call() throws Exception {
                    // Loads every stored layer of the 1-based page; the first layer sets the size
                    // and pixel config of the result.
                    Bitmap[] bitmaps = BitmapLoader.loadBitmaps(libraryItem.pagesDir(), pageNumber);
                    if (bitmaps != null && bitmaps.length != 0 && bitmaps[0] != null) {
                        Bitmap bitmap = Bitmap.createBitmap(bitmaps[0].getWidth(), bitmaps[0].getHeight(), bitmaps[0].getConfig());
                        Canvas canvas = new Canvas(bitmap);
                        for (Bitmap b : bitmaps) {
                            if (b != null) {
                                // Layers are drawn in array order at the origin with an identity
                                // matrix, so later layers cover earlier ones, and null layers are
                                // skipped.
                                canvas.drawBitmap(b, new Matrix(), null);
                            }
                        }
                        return bitmap;
                    }
                    return null;
                }
            };

            // Renders on the background scheduler, then delivers on the main thread; the
            // subscription is tied to the view's disposables, not to the holder, so the result is
            // only applied while the holder is still bound to this position.
            disposables.add(Single.fromCallable(render).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
                @Override
                public void accept(Bitmap b) throws Exception {
                    // Guards against recycling: a render for position 4 (page 5) is applied only
                    // if the holder still reports position 4.
                    if (holder.getAdapterPosition() == pageNumber - 1) {
                        page.setImageBitmap(b);
                    }
                }
            }));
        }
    }

    public class UrlPagesAdapter extends BasePagesAdapter {
        public List<String> urls;

        public UrlPagesAdapter(List<String> urls) {
            this.urls = urls;
        }

        @Override
        public int getItemCount() {
            return urls.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final SelectableViewPage page = bindPage((PageViewHolder) holder, position);

            // Glide ties the request to the target view, so binding a recycled view to another URL
            // replaces the earlier load; dontAnimate removes the fade-in.
            Glide.with(holder.itemView.getContext()).load(urls.get(position)).apply(new RequestOptions().dontAnimate()).into(page);
        }
    }
}
