/*
 * A coordinator layout that hosts one page renderer, single-page or double-page as chosen by a
 * styled attribute, along with a pool of logo-loader overlays. Each overlay is tied to a page
 * through its view tag, holding the page index or null when free. showLogoLoader reuses or creates
 * an overlay and positions it, resetLogoLoaders frees them all, and refreshProgress re-reads
 * download progress for every tagged overlay. Progress comes from an ImageLoader set through
 * setPdfDocumentController, and no progress is read until it is set.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.view.LogoLoaderLayout;

import app.pageview.render.ThemeAttrs;

import java.util.ArrayList;
import java.util.List;

import app.pageslider.filter.ImageLoader;
import app.pageslider.filter.PageRange;

public class NewspaperRenderView extends CoordinatorLayout {
    public BaseRenderView currentView;
    public List<LogoLoaderLayout> logoLoaderLayouts = new ArrayList<>();
    public ImageLoader controller;

    public NewspaperRenderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void resetLogoLoaders() {
        for (View view : logoLoaderLayouts) {
            // Moving the view 500 px to the left takes it off screen, and clearing the tag marks
            // it free for reuse by showLogoLoader.
            view.setTranslationX(-500);
            view.setTag(null);
        }
    }

    public void refreshProgress() {
        if (controller == null)
            return;

        for (LogoLoaderLayout view : logoLoaderLayouts) {
            Integer pageIndex = (Integer) view.getTag();
            if (pageIndex != null) {
                updateProgress(pageIndex, view);
            }
        }
    }

    public final void updateProgress(Integer pageIndex, LogoLoaderLayout v) {
        ImageLoader loader = controller;
        int page = pageIndex;
        int progress;
        // Without a document, progress comes from the first chunk range covering the page, or 0 if
        // no range covers it. With a document, progress is always 100. For example, page 5 with a
        // range 4..7 at 40 shows a determinate bar at 40. The map is read inside a lock on itself
        // because its keys are iterated.
        if (loader.document == null) {
            // Progress of the first downloading page range that contains the page
            progress = 0;
            synchronized (loader.chunkDocuments) {
                for (PageRange range : loader.chunkDocuments.keySet()) {
                    if (page >= range.firstPage && page <= range.lastPage) {
                        progress = range.progress;
                        break;
                    }
                }
            }
        } else {
            progress = 100;
        }
        // The bar becomes indeterminate at 0 or below and at 100, so it only shows a determinate
        // value between those two.
        v.getPageProgressBar().setIndeterminate(progress <= 0 || progress == 100);
        v.getPageProgressBar().setProgress(progress);
    }


    public void showLogoLoader(Integer pageIndex, float x, boolean hideLogo, boolean hideProgress) {
        LogoLoaderLayout view = null;
        for (LogoLoaderLayout v : logoLoaderLayouts) {
            // An overlay is picked if it is free or if its tag is the same Integer object as
            // pageIndex, since == compares references. Only if none matches is a new overlay
            // created.
            if (v.getTag() == null || v.getTag() == pageIndex) {
                view = v;
                break;
            }
        }

        if (view == null) {
            view = new LogoLoaderLayout(getContext(), null);
            view.getProgressBar().setVisibility(GONE);
            view.getPageProgressBar().setMax(100);
            view.getPageProgressBar().setVisibility(VISIBLE);

            addView(view);
            ((LayoutParams) view.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
            logoLoaderLayouts.add(view);
        }

        view.setTag(pageIndex);
        view.setLogoVisibility(hideLogo ? INVISIBLE : VISIBLE);
        view.getPageProgressBar().setVisibility(hideProgress ? GONE : VISIBLE);
        // The overlay is centred on x, so x = 300 with an 80 px logo gives a translation of 260.
        view.setTranslationX(x - view.getLogoWidth() / 2.0f);

        if (controller != null)
            updateProgress(pageIndex, view);
    }


    public NewspaperRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, ThemeAttrs.NEWSPAPER_RENDER_VIEW, defStyleAttr, 0);

        // Attribute index 0 selects the renderer: 0 gives a single-page view, and any other value
        // gives a double-page view.
        int viewType = a.getInt(0, 0);
        switch (viewType) {
            case 0:
                currentView = new SinglePageNewspaperView(context, null);
                break;
            default:
                currentView = new DoublePageNewspaperView(context, null);
                break;
        }
        currentView.setFitsSystemWindows(getContext().getResources().getBoolean(R.bool.newspaper_view_fits_system_windows));
        // The renderer goes in at index 0 so that overlays added later are drawn above it.
        addView(currentView, 0);

        a.recycle();
    }

    public BaseRenderView getCurrent() {
        return currentView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A double-page renderer gets every intercepted event dispatched to it directly, before
        // the usual intercept decision, whose result is returned unchanged.
        if (currentView instanceof DoublePageNewspaperView)
            currentView.dispatchTouchEvent(ev);

        return super.onInterceptTouchEvent(ev);
    }

    public void setPdfDocumentController(ImageLoader controller) {
        this.controller = controller;
    }
}
