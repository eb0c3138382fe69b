/*
 * Lays out thumbnails of an article's secondary images in at most two rows, leaving out the
 * primary image. populate sorts the images into portrait and landscape groups and fills rows with
 * one to three slots by shape. It drops any rows past the second and hands off to layoutRows,
 * which inflates a sized thumbnail per slot and loads it with Glide. A layout-change listener
 * reruns populate at the new width, so the grid follows size changes. Subclasses can wrap
 * thumbnails and choose whether disposables are cleared on detach.
 */
package com.evsanor.pressreader.android.reading.simple;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.view.RecyclerViewEx;

import app.articles.gallery.ArticleImageClickListener;
import app.issue.layout.PageInfo;
import app.view.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import io.reactivex.disposables.CompositeDisposable;

public class ArticleImages extends LinearLayout {
    public interface ImageClickListener {
        void onImageClick(PageInfo image);
    }

    /**
     * One horizontal row. The order of slots is the left-to-right order on screen.
     */
    public static class ImageRow {
        public List<ImageSlot> slots;

        public ImageRow(PageInfo pageInfo) {
            slots = new ArrayList<>();
            slots.add(new ImageSlot(pageInfo));
        }

        public ImageRow() {
            slots = new ArrayList<>();
        }

        public void addSlot(PageInfo pageInfo) {
            slots.add(new ImageSlot(pageInfo));
        }
    }

    /**
     * width and height are filled in by layoutRows and keep the image's aspect ratio.
     */
    public static class ImageSlot {
        public PageInfo image;
        public int height;
        public int width;

        public ImageSlot(PageInfo pageInfo) {
            image = pageInfo;
        }
    }

    public List<PageInfo> images = new ArrayList<>();
    public PageInfo primaryImage;
    public app.pageslider.filter.ImageLoader pdfController;
    public ImageClickListener clickListener;
    public CompositeDisposable disposables = new CompositeDisposable();

    public List<ImageRow> rows;

    public ArticleImages(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new ArrayList<>();

        setOrientation(LinearLayout.VERTICAL);

        // populate is posted rather than called directly, so the views are rebuilt after the
        // current layout pass, using the width just reached.
        addOnLayoutChangeListener(new RecyclerViewEx.LayoutSizeListener() {
            @Override
            public void onSizeChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        populate(images, primaryImage,  pdfController, getWidth());
                    }
                });

            }
        });
    }

    /**
     * Hook for subclasses that wrap a thumbnail before adding it.
     */
    public void addThumbnail(ViewGroup container, View thumbnail, LinearLayout.LayoutParams lp) {
        container.addView(thumbnail, lp);
    }

    /**
     * Creates one horizontal LinearLayout per row and one thumbnail per slot. totalImages counts
     * the non-primary images, so the last slot can show how many were left out.
     */
    public final void layoutRows(int width, int totalImages) {
        Point screenSize = AppUtils.getScreenSize(getContext());

        int currentImage = 0;
        for (int i = 0; i < rows.size(); i++) {
            ImageRow row = rows.get(i);

            LinearLayout rowLayout = new LinearLayout(getContext(), null);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            addView(rowLayout);

            for (int j = 0; j < row.slots.size(); j++) {
                currentImage += 1;

                View thumb = LayoutInflater.from(getContext()).inflate(R.layout.article_image_thumbnail, rowLayout, false);

                ImageView thumbnail = thumb.findViewById(R.id.image);
                // The count overlay goes only on the final slot of the final row. Example: 7
                // images placed in rows of 3 and 2 reach currentImage 5 there, so "+2" is shown.
                if (j == row.slots.size() - 1 &&
                        i == rows.size() - 1 &&
                        currentImage < totalImages) {
                    TextView tv = thumb.findViewById(R.id.txtCount);
                    tv.setText(new StringBuilder("+").append(String.valueOf(totalImages - currentImage)).toString());
                    thumb.findViewById(R.id.more).setVisibility(VISIBLE);
                    tv = thumb.findViewById(R.id.txtMore);
                    tv.setText(getResources().getString(R.string.navigation_more).toLowerCase());
                }
                final ImageSlot slot = row.slots.get(j);

                final PageInfo article = slot.image;

                // The thumbnail carries its PageInfo as its tag.
                thumbnail.setTag(article);

                int spacing = AppUtils.dpToPx(5);
                int MIN_SLOT_HEIGHT = AppUtils.dpToPx(103);

                // Cells split the width evenly after the gaps. Example: width 1000 px, two slots
                // and a 10 px gap give (1000 - 10) / 2 = 495 px each.
                int itemWidth = (width - (row.slots.size() - 1) * spacing) / row.slots.size();
                int itemHeight = MIN_SLOT_HEIGHT;

                // In a three-slot row the middle cell gains twice 10 dp and each side cell loses
                // 10 dp, so the row's total width stays the same.
                if (row.slots.size() == 3) {
                    if (j == 1) {
                        itemWidth += AppUtils.dpToPx(10) * 2;
                    } else {
                        itemWidth -= AppUtils.dpToPx(10);
                    }
                }
                // A single image spans the full width, with its height taken from its aspect ratio
                // and capped at 90% of the screen height. Panoramas wider than 3:1 are capped at
                // 25% instead.
                if (row.slots.size() == 1) {
                    itemHeight = (int)(width * 1.0f * article.rect.height/article.rect.width);
                    itemHeight = Math.min(itemHeight, (int)(screenSize.y * 0.9f));
                    if (article.rect.width * 1f / article.rect.height > 3){
                        itemHeight = Math.min(itemHeight, (int)(screenSize.y * 0.25f));
                        itemWidth = width;
                    } else {
                        itemWidth = width;
                    }
                }
                slot.width = itemWidth;
                // The slot gets a size that covers the cell: if the width-based height is too
                // short, the height is raised to the cell's and the width is scaled up to match.
                // The layout params still use the cell size.
                slot.height = (int)(itemWidth * 1.0f * article.rect.height/ article.rect.width);
                if (slot.height < itemHeight) {
                    slot.height = itemHeight;
                    slot.width = (int)(itemHeight * 1.0f * article.rect.width / article.rect.height);
                }

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                if (j > 0) {
                    lp.leftMargin = spacing;
                }

                lp.topMargin = spacing;

                addThumbnail(rowLayout, thumb, lp);

                // A click handler is attached only if a listener is set when the rows are built,
                // so setListener has to come before populate.
                if (clickListener != null) {
                    thumbnail.setOnClickListener(new ArticleImageClickListener(this));
                }

                Glide.with(thumbnail).load(AppUtils.getImageModel(null, slot.image)).transition(DrawableTransitionOptions.withCrossFade()).into(thumbnail);
            }
        }
    }

    /**
     * Returns the widest image when byWidth is set, otherwise the one with the largest area. Ties
     * keep the earlier item, since the comparison is strict. Returns null for an empty list; when
     * remove is set, the chosen image is also removed from the list passed in.
     */
    public final PageInfo pickImage(List<PageInfo> images, boolean remove, boolean byWidth) {
        PageInfo widest = null;
        for (PageInfo info : images) {
            if (byWidth) {
                if (widest == null || widest.rect.width < info.rect.width) {
                    widest = info;
                }
            } else {
                if (widest == null || widest.rect.width * widest.rect.height < info.rect.width * info.rect.height) {
                    widest = info;
                }
            }
        }
        if (widest != null && remove) {
            images.remove(widest);
        }
        return widest;
    }

    /**
     * Removes primary from the caller's list itself, so the stored images field no longer holds it
     * either. Any previous views and rows are discarded first, so repeated calls rebuild the grid
     * from scratch.
     */
    public void populate(List<PageInfo> images, PageInfo primary, app.pageslider.filter.ImageLoader controller, int width) {
        this.images = images;
        this.pdfController = controller;
        this.primaryImage = primary;

        disposables.clear();
        removeAllViews();

        rows = new ArrayList<>();

        images.remove(primary);
        if (images.isEmpty()) {
            return;
        }

        List<PageInfo> portraitImages = new ArrayList<>();
        List<PageInfo> landscapeImages = new ArrayList<>();

        for (PageInfo image : images) {
            if (image.rect.height >= image.rect.width) {
                portraitImages.add(image);
            } else {
                landscapeImages.add(image);
            }
        }

        // Up to three rows may be built here. Each pass takes one to three images, depending on
        // how many are left of each shape.
        while (rows.size() <= 2 && (!portraitImages.isEmpty() || !landscapeImages.isEmpty())) {
            if (portraitImages.size() + landscapeImages.size() > 1) {
                if (landscapeImages.isEmpty() || portraitImages.size() + landscapeImages.size() <= 2 || rows.size() % 3 != 0 || rows.isEmpty() || rows.get(rows.size() - 1).slots.size() < 2) {
                    if (portraitImages.size() + landscapeImages.size() > 2) {
                        // With three or more portraits, the widest portrait goes in the middle.
                        // Trace: it is added first at index 0, the next portrait is inserted at 0,
                        // which pushes it to index 1, and another is put at 2. The middle cell is
                        // also the wider one in layoutRows.
                        if (portraitImages.size() >= 3) {
                            ImageRow row = new ImageRow();
                            PageInfo landscapeImage = pickImage(portraitImages, true, true);
                            row.addSlot(landscapeImage);
                            PageInfo img1 = portraitImages.remove(0);
                            row.slots.add(0, new ImageSlot(img1));
                            PageInfo img2 = portraitImages.remove(0);
                            row.slots.add(2, new ImageSlot(img2));
                            rows.add(row);
                        } else if (landscapeImages.size() >= 2) {
                            ImageRow row = new ImageRow();
                            row.addSlot(landscapeImages.remove(0));
                            row.addSlot(landscapeImages.remove(0));
                            rows.add(row);
                        } else if (portraitImages.size() + landscapeImages.size() > 1) {
                            ImageRow row = new ImageRow();
                            if (!landscapeImages.isEmpty()) {
                                row.addSlot(landscapeImages.remove(0));
                            }
                            if (!portraitImages.isEmpty()) {
                                row.addSlot(portraitImages.remove(0));
                            }
                            if (row.slots.size() < 2 && !portraitImages.isEmpty()) {
                                row.addSlot(portraitImages.remove(0));
                            }

                            rows.add(row);
                        }
                    } else {
                        // Exactly two images remain. A mixed pair becomes landscape then portrait;
                        // otherwise the row is filled from portraits first, then landscapes.
                        ImageRow row = new ImageRow();
                        if (landscapeImages.size() > 0 && portraitImages.size() > 0) {
                            row.addSlot(landscapeImages.remove(0));
                            row.addSlot(portraitImages.remove(0));
                        }
                        // fill row with images
                        for (int i = 0; i < 2 && row.slots.size() < 2; i++) {
                            if (!portraitImages.isEmpty()) {
                                row.addSlot(portraitImages.remove(0));
                            } else if (!landscapeImages.isEmpty()) {
                                row.addSlot(landscapeImages.remove(0));
                            }
                        }
                        rows.add(row);
                    }
                } else {
                    rows.add(new ImageRow(pickImage(landscapeImages, true, false)));
                }
            } else {
                // A lone remaining image gets a full-width row of its own.
                rows.add(new ImageRow(pickImage(landscapeImages.isEmpty() ? portraitImages : landscapeImages, true, false)));
            }
        }

        // Only the first two rows are kept. The images in the dropped rows are counted in the "+N"
        // overlay.
        while (rows.size() > 2) {
            rows.remove(rows.size() - 1);
        }

        // images.size() now excludes the primary, which makes it the total the overlay counts
        // against.
        layoutRows(width, images.size());
    }

    /**
     * Only images that were placed in a row are listed, in row and slot order. Images left over
     * are not included.
     */
    public List<PageInfo> getImages() {
        List<PageInfo> result = new ArrayList<>();

        for (ImageRow row : rows) {
            for (ImageSlot slot : row.slots) {
                result.add(slot.image);
            }
        }
        return result;
    }

    /**
     * Hook that decides whether detaching clears the disposables.
     */
    public boolean shouldClearOnDetach() {
        return true;
    }

    @Override
    public void onDetachedFromWindow() {
        if (shouldClearOnDetach()) {
            disposables.clear();
        }
        super.onDetachedFromWindow();
    }

    public void setListener(ImageClickListener listener) {
        this.clickListener = listener;
    }
}
