/*
 * Shows one titled list section. The constructor inflates a header, a title bar, a "see all" link
 * and an empty hint, then adds a vertical RecyclerView to the root container. setAdapter swaps the
 * adapter, moves the shared adapterObserver onto it, and sets header, hint, list and section
 * visibility. After that, the observer re-derives those states whenever the data set changes or
 * items are inserted or removed. Both paths end by calling the OnStateChangedListener. A
 * memory-trim callback is held by the context only while the view is attached.
 */
package com.evsanor.pressreader.android.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;

import app.view.util.AppUtils;
import app.ui.misc.RecyclerViewRevealer;
import app.ui.misc.RecyclingAdapter;
import app.ui.misc.EmptyComponentCallbacks;
import app.nav.Navigator;

import java.util.Objects;

public class ListLayoutRecyclerView extends LinearLayout {
    public RecyclerView currentList;
    public View header;
    public final TextView title;
    public final TextView seeAll;
    public final TextView emptyHint;
    public final View toolbarTitle;
    /**
     * True once a non-null "see all" listener is set; only then does the observer adjust the
     * link's visibility by item count.
     */
    public boolean seeAllEnabled;
    /**
     * When true, setAdapter hides the whole section for a null or empty adapter, and the observer
     * shows it again once items exist.
     */
    public boolean hideWhenEmpty;
    public OnStateChangedListener listener;
    public ViewGroup stateParent;

    public int height;

    public ListLayoutRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.pr_list_layout, this);
        stateParent = (ViewGroup) findViewById(R.id.stateParent);
        emptyHint = (TextView) findViewById(R.id.txtEmptyHint);
        header = findViewById(R.id.header);
        emptyHint.setVisibility(View.GONE);

        title = (TextView) findViewById(R.id.title);
        seeAll = (TextView) findViewById(R.id.txtSeeAll);
        toolbarTitle = findViewById(R.id.toolbarTitle);

        // In the layout editor the constructor stops here, so currentList stays null and every
        // method that reads the adapter cannot be used there.
        if (isInEditMode()) {
            return;
        }
        final ViewGroup root = getRoot();
        currentList = new RecyclerViewEx(getContext(), null);
        root.addView(currentList);
        currentList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        // addView without params gives the list default layout params, so lp is non-null. Both
        // dimensions are changed in place before the first layout, so no setLayoutParams call is
        // needed.
        final ViewGroup.LayoutParams lp = currentList.getLayoutParams();
        currentList.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public final EmptyComponentCallbacks trimMemoryCallback = new EmptyComponentCallbacks() {
        @Override
        public void onTrimMemory(int level) {
            final RecyclerView.Adapter adapter = getAdapter();
            if (adapter instanceof RecyclingAdapter) {
                Objects.requireNonNull((RecyclingAdapter) adapter);
            }
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The callback is registered on attach and removed on detach, so the context holds it only
        // while the view is in a window.
        getContext().registerComponentCallbacks(trimMemoryCallback);
    }

    @Override
    public void onDetachedFromWindow() {
        getContext().unregisterComponentCallbacks(trimMemoryCallback);
        super.onDetachedFromWindow();
    }

    /**
     * Returns the declared layout height, not the measured one, so a WRAP_CONTENT or MATCH_PARENT
     * param yields its negative constant. A hidden or gone title bar counts as 0.
     */
    public int getToolbarHeight() {
        return toolbarTitle.getVisibility() == View.VISIBLE ? toolbarTitle.getLayoutParams().height : 0;
    }

    public TextView getSeeAll() {
        return seeAll;
    }

    public View getToolbarTitle() {
        return toolbarTitle;
    }

    /**
     * Changes every child of the root container but not the container itself, so a list installed
     * by setList is covered too.
     */
    public void setCurrentListVisibility(int visibility) {
        ViewGroup root = getRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            root.getChildAt(i).setVisibility(visibility);
        }
    }

    public void setToolbarTitleMarginLeft(int margin) {
        ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) toolbarTitle.getLayoutParams();
        lp.leftMargin = margin;
        toolbarTitle.setLayoutParams(lp);
    }

    public void setAdapter(final RecyclerView.Adapter adapter) {
        // Adapters are compared by reference. Passing the current adapter again skips the swap and
        // observer steps but still recomputes visibility and notifies the listener.
        final boolean isSame = getAdapter() == adapter;

        // hasObservers is also true for the RecyclerView's own observer, so unregistering ours can
        // throw IllegalStateException when ours was never registered; that exception is swallowed.
        if (!isSame && getAdapter() != null && getAdapter().hasObservers()) {
            try {
                getAdapter().unregisterAdapterDataObserver(adapterObserver);
            } catch (Throwable ignored) { }
        }

        if (!isSame) {
            currentList.setAdapter(adapter);
        }

        // Registering the same observer twice throws IllegalStateException; the isSame guard
        // prevents that for repeated calls with one adapter.
        if (!isSame && adapter != null) {
            try {
                adapter.registerAdapterDataObserver(adapterObserver);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        final RecyclerView.Adapter adapterNow = getAdapter();

        // INVISIBLE rather than GONE keeps the header's space while there is no adapter or no
        // item.
        header.setVisibility(adapterNow != null && adapterNow.getItemCount() > 0 ? View.VISIBLE : View.INVISIBLE);

        // With hideWhenEmpty the whole section is GONE for a null or empty adapter; it is shown
        // again when items arrive later or a non-empty adapter is set.
        if (hideWhenEmpty && (adapterNow == null || adapterNow.getItemCount() == 0)) {
            setVisibility(View.GONE);
        } else {
            // Hint and list visibility are only updated while a host activity exists and is not
            // finishing; otherwise only the header and the listener are touched.
            Activity activity = Navigator.findActivity(getContext());
            boolean ok = activity != null && !activity.isFinishing();

            if (ok) {
                // The hint shows only for a non-null adapter with zero items. For example,
                // setAdapter(null) with hideWhenEmpty false leaves the hint hidden.
                if (getAdapter() != null && getAdapter().getItemCount() == 0) {
                    emptyHint.setVisibility(View.VISIBLE);
                } else {
                    emptyHint.setVisibility(View.GONE);
                }

                // make sure the list is shown and revealed
                setCurrentListVisibility(View.VISIBLE);
                post(new RecyclerViewRevealer(this));
            }
        }

        if (listener != null) {
            listener.onStateChanged();
        }
    }

    /**
     * Replaces every child of the root with the given list. The observer stays registered on
     * whatever adapter it was attached to, while getAdapter from now on reads the new list.
     */
    public void setList(final RecyclerView list) {
        final ViewGroup root = getRoot();
        root.removeAllViews();
        root.addView(list);
        currentList = list;
    }

    public ViewGroup getStateParent() {
        return stateParent;
    }

    /**
     * Looked up by id on every call rather than cached.
     */
    public ViewGroup getRoot() {
        return (ViewGroup) findViewById(R.id.viewRoot);
    }

    public RecyclerView.Adapter getAdapter() {
        return currentList.getAdapter();
    }

    public RecyclerView getCurrentList() {
        return this.currentList;
    }

    /**
     * This overload always shows the title bar, while the String overload hides it for null or
     * empty text.
     */
    public void setTitle(int titleResId) {
        title.setText(titleResId);
        toolbarTitle.setVisibility(View.VISIBLE);
    }

    public void setTitle(String title) {
        this.title.setText(title);
        toolbarTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setEmptyHint(String hint) {
        emptyHint.setText(hint);
    }

    public void setOnSeeAllClickListener(final OnClickListener listener) {
        // The wrapper below marks the link pressed and passes the link view to the listener. A
        // null listener hides the link and clears seeAllEnabled.
        seeAllEnabled = listener != null;

        seeAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    seeAll.setPressed(true);
                    listener.onClick(seeAll);
                }
            }
        });
        seeAll.setVisibility(listener == null ? GONE : VISIBLE);
    }

    /**
     * Only full changes, insertions and removals are overridden. Range changes and moves fall to
     * the base class's empty handlers and leave the state as it was.
     */
    public final RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            this.refreshState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            this.refreshState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            this.refreshState();
        }

        public final void refreshState() {
            RecyclerView.Adapter adapter = getAdapter();

            // With no adapter the hint is left untouched.
            if (adapter != null) {
                emptyHint.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }

            header.setVisibility(adapter != null && adapter.getItemCount() > 0 ? View.VISIBLE : View.INVISIBLE);

            // This only ever makes the section visible; hiding an empty section happens in
            // setAdapter, so removing the last item keeps the section shown with its hint.
            if (hideWhenEmpty && adapter != null && adapter.getItemCount() > 0) {
                setVisibility(View.VISIBLE);
            }

            if (listener != null) {
                listener.onStateChanged();
            }

            // On phones with a "see all" listener the link needs at least three items: 2 items
            // hide it and 3 show it. On tablets it keeps the visibility set by
            // setOnSeeAllClickListener.
            if (seeAllEnabled && !AppUtils.isTablet()) {
                final RecyclerView.Adapter adapterNow = getAdapter();
                if (adapterNow != null) {
                    seeAll.setVisibility(adapterNow.getItemCount() >= 3 ? View.VISIBLE : View.GONE);
                }
            }
        }
    };

    public void setHideWhenEmpty(boolean hideWhenEmpty) {
        this.hideWhenEmpty = hideWhenEmpty;
    }

    public void setListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Requires existing layout params, so the view must already have a parent or params of its
     * own. The new height takes effect on the next layout pass.
     */
    public void setHeight(int height) {
        this.height = height;
        getLayoutParams().height = height;
        requestLayout();
    }

    public interface OnStateChangedListener {
        void onStateChanged();
    }
}
