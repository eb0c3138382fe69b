/*
 * Turns the autocomplete field into a debounced, asynchronous suggestion input for SearchView.
 * Each edit reaches performFiltering, which cancels any pending run and any running request, shows
 * the loading indicator and posts filterRunnable one second later. When that fires, filterAndShow
 * either subscribes to SearchFilter.fetchSuggestions on the io scheduler, with results delivered
 * on the main thread, or falls back to the framework's own filtering. The field also forwards
 * focus changes and back presses to its SearchView, so setSearchView must be called before those
 * events arrive.
 */
package com.evsanor.pressreader.android.search;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Filter;
import android.widget.ListAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import app.search.FilterCompleteRunnable;
import app.search.SearchFilter;
import app.search.SuggestionConsumer;
import app.search.SuggestionErrorConsumer;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SearchAutoComplete extends AppCompatAutoCompleteTextView {

    /**
     * Created in every constructor because cancelFilter and scheduleFilter use it without a null
     * check.
     */
    public Handler handler;
    public View loadingIndicator;

    public SearchView searchView;
    /**
     * The running suggestion request, or null when none is running; it is disposed before each new
     * request and on detach.
     */
    public Disposable filterDisposable;

    public SearchAutoComplete(Context context) {
        super(context);
        handler = new Handler();
    }

    public SearchAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
    }

    public SearchAutoComplete(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        handler = new Handler();
    }

    @Override
    public void performFiltering(CharSequence text, int keyCode) {
        scheduleFilter();
    }

    @Override
    public void replaceText(CharSequence text) {
    }

    @Override
    public void performCompletion() {
    }

    @Override
    public boolean enoughToFilter() {
        // Always true, so filtering runs even for an empty query; this matches the threshold of 0
        // that SearchView sets.
        return true;
    }

    private int getAdapterItemsCount() {
        ListAdapter adapter = getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * The view's filter, for the suggestion callbacks outside this package.
     */
    public static Filter filterFor(SearchAutoComplete view) {
        return view.getFilter();
    }

    /**
     * The adapter's item count (0 without an adapter), for the suggestion callbacks.
     */
    public static int countAdapterItems(SearchAutoComplete view) {
        return view.getAdapterItemsCount();
    }

    public void setSearchView(SearchView searchView) {
        this.searchView = searchView;
    }

    public void setLoadingIndicator(View indicator) {
        loadingIndicator = indicator;
    }

    @Override
    public void showDropDown() {
        // Showing is posted to run later, and the adapter is checked again at that point because
        // it may have been removed in the meantime.
        if (getAdapter() != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    showDropDownSafely();
                }
            });
        }
    }

    void showDropDownSafely() {
        if (getAdapter() != null) {
            try {
                super.showDropDown();
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void dismissDropDown() {
        try {
            super.dismissDropDown();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops both stages of a filter: the running subscription and the still-delayed runnable.
     * Passing false leaves the indicator as it is; scheduleFilter passes false because it sets the
     * indicator again right away.
     */
    public final void cancelFilter(boolean cancelIndicator) {
        if (filterDisposable != null) {
            filterDisposable.dispose();
        }
        filterDisposable = null;

        if (cancelIndicator) {
            if (loadingIndicator != null) {
                loadingIndicator.setVisibility(GONE);
            }
        }

        handler.removeCallbacks(filterRunnable);
    }

    /**
     * Restarts the one-second debounce. Only a focused field shows the indicator and posts the
     * runnable, so an unfocused field does neither.
     */
    public void scheduleFilter() {
        cancelFilter(false);
        if (loadingIndicator != null && isFocused()) {
            loadingIndicator.setVisibility(VISIBLE);
        }
        if (isFocused()) {
            handler.postDelayed(filterRunnable, 1000);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Disposing here stops suggestion results from being delivered to a view that is no longer
        // attached.
        if (filterDisposable != null) {
            filterDisposable.dispose();
        }
        filterDisposable = null;

        super.onDetachedFromWindow();
    }

    @Override
    public void onFilterComplete(int count) {
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(GONE);
        }
        super.onFilterComplete(count);
    }

    @Override
    public void onFocusChanged(boolean focused, int direction,
                               Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Losing focus cancels any pending or running fetch and hides the indicator; searchView is
        // notified on every change, whether focus is gained or lost.
        if (!focused) {
            cancelFilter(true);
        }
        searchView.onTextFocusChanged();
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean res = super.onKeyPreIme(keyCode, event);
        // Back while focused: an iconifiable view that is expanded with an empty query closes
        // completely, otherwise only focus and the keyboard are dropped. The superclass result is
        // still returned, so this handling does not consume the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && isFocused()) {
            if (searchView.iconifiedByDefault && !searchView.iconified
                    && TextUtils.isEmpty(searchView.getQuery())) {
                searchView.close(false);
            } else {
                searchView.clearFocusAndHideKeyboard();
            }
        }
        return res;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Shows the soft keyboard again when the window regains focus while the search view holds
        // focus and this field is visible.
        if (hasWindowFocus && searchView.hasFocus() && getVisibility() == VISIBLE) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(this, 0);
        }
    }

    public final Runnable filterRunnable = new Runnable() {
        @Override
        public void run() {
            filterAndShow(getText(), 0);
        }
    };

    /**
     * Any previous request is disposed and the indicator hidden before anything else. Only a
     * focused field fetches: a SearchFilter gets an Rx subscription whose consumers all receive
     * this view and the requested text, and any other filter goes through the framework path.
     */
    void filterAndShow(CharSequence text, int keyCode) {
        if (filterDisposable != null) {
            filterDisposable.dispose();
        }
        filterDisposable = null;
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.GONE);
        }
        if (isFocused()) {
            if (getFilter() instanceof SearchFilter) {
                if (loadingIndicator != null) {
                    loadingIndicator.setVisibility(VISIBLE);
                }

                final SearchFilter filter = (SearchFilter) getFilter();
                filterDisposable = filter.fetchSuggestions(text.toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new SuggestionConsumer(SearchAutoComplete.this, text),
                                new SuggestionErrorConsumer(SearchAutoComplete.this, text),
                                new FilterCompleteRunnable(SearchAutoComplete.this)
                        );
            } else if (getFilter() != null) {
                // Calls the superclass method directly, because this class's performFiltering only
                // schedules a fetch and never filters.
                super.performFiltering(text, keyCode);
            }
        }
    }
}
