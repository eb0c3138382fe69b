/*
 * A collapsible search bar made of a query field, a magnifier icon, a back button, a clear button
 * and a suggestion drop-down. The constructor reads styled attributes into colors, backgrounds and
 * flags, then calls initViews to inflate the layout and attach listeners, unless lazy loading is
 * set. In that case initViews must be called before anything that uses searchEdit. The view
 * switches between iconified, where only the search icon shows, and expanded, where the edit frame
 * shows. Focus changes reported by the field drive the drop-down, the tint overlay, button
 * visibility and colors; submitting goes through queryListener and logs the query as a named
 * screen.
 */
package com.evsanor.pressreader.android.search;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;

import app.gallery.StyleableIds;
import app.nav.Navigator;
import app.di.AppContainer;
import app.opinion.ui.OpinionBinder;
import app.search.BaseSearchAdapter;
import app.search.SearchAdapter;
import app.search.SearchHistoryRecorder;
import app.search.SearchViewClearRunnable;
import app.search.SearchViewCloseClickListener;
import app.search.SearchViewOpenClickListener;
import app.search.SearchViewTextListener;
import app.reading.article.menu.ArticleViewContract;
import app.articles.webbridge.SmartPopupWindow;
import app.ui.misc.SmartPopupBase;
import app.view.util.AppUtils;

import java.lang.reflect.Field;

public class SearchView extends RelativeLayout {

    /**
     * Base listener: text changes are ignored by default, but the default submit throws a
     * NullPointerException, so any listener that can receive a submit must override it.
     */
    public static class QueryTextListener {

        public boolean onQueryTextSubmit(String query) {
            throw null;
        }

        public boolean onQueryTextChange(String newText) {
            return false;
        }
    }

    public static class CloseListener {

        public void onClose() {
        }
    }

    // The watcher of the query field; the runnable it posts when the field empties reads the view
    // back through searchView.
    public abstract static class SearchViewTextWatcher implements TextWatcher {
        public final SearchView searchView;

        public SearchViewTextWatcher(SearchView searchView) {
            this.searchView = searchView;
        }
    }

    public QueryTextListener queryListener;

    public CloseListener closeListener;

    /**
     * When true, the view collapses to its icon on blur with an empty query, on back release with
     * an empty query, and on close.
     */
    public boolean iconifiedByDefault = true;
    /**
     * The current collapsed state; it is changed only through setIconified.
     */
    public boolean iconified;

    // Text field in which the query is typed
    public SearchAutoComplete searchEdit;
    public SearchHistoryRecorder controller;
    /**
     * When true, close collapses an iconifiable view even if the query has text; when false, only
     * an empty query collapses it.
     */
    public boolean closeOnEmpty = true;
    /**
     * When true, close(true) also empties a non-empty query.
     */
    public boolean resetTextOnBack;
    public ArticleViewContract smartFlowView;

    public OpinionBinder opinionController = new OpinionBinder();

    /**
     * Put back into an emptied field on blur, but only when the view is not iconifiable by
     * default.
     */
    public String savedQuery = "";
    public boolean showLoading = false;
    public View searchBackParent;
    public View editFrame;
    public ImageView searchIcon;
    public ImageView searchMagIcon;
    public ImageView searchClose;
    public Drawable filledBackground;
    public Drawable focusedBackground;
    public Drawable defaultBackground;
    public int textColor;
    public int focusedTextColor;
    public int hintColor;
    public int focusedHintColor;
    public int searchIconColor;
    public boolean tintEnabled;
    public boolean magIconLarge;
    public boolean arrowBackIcon;
    public boolean hintOnIconified;
    /**
     * Destroyed and cleared when the view is detached.
     */
    public SmartPopupWindow disposable;
    public boolean alwaysShowBack;

    /**
     * Shared by all instances; restoreDefaultQuery writes it into the field without submitting.
     */
    public static String defaultQuery = "";
    public View tintView;
    /**
     * The empty-field runnable last posted by the text watcher, kept so that the next text change
     * can remove it before it runs.
     */
    public Runnable pendingRunnable;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In a layout preview, attribute reading and inflation are skipped entirely.
        if (isInEditMode()) {
            return;
        } else {
            // Attributes are read by position in StyleableIds.viewStyleables, so each number below
            // is an index into that array.
            TypedArray aa = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.viewStyleables, 0, 0);
            boolean lazyLoad = false;
            try {
                // Index 5 seeds all three backgrounds; indices 4, 3 and 6 then replace the
                // default, focused and filled backgrounds one by one.
                Drawable defaultBg = aa.hasValue(5) ? aa.getDrawable(5) : null;

                filledBackground = defaultBg;
                focusedBackground = defaultBg;
                defaultBackground = defaultBg;

                // With no attributes set, text is white in the plain state and black when focused
                // or filled.
                textColor = aa.hasValue(16) ? aa.getColor(16, 0) : Color.WHITE;
                focusedTextColor = aa.hasValue(15) ? aa.getColor(15, 0) : Color.BLACK;

                if (aa.hasValue(4)) {
                    defaultBackground = aa.getDrawable(4);
                }

                if (aa.hasValue(3)) {
                    focusedBackground = aa.getDrawable(3);
                }

                if (aa.hasValue(6)) {
                    filledBackground = aa.getDrawable(6);
                }


                hintColor = aa.getColor(11, getResources().getColor(R.color.search_hint_color));
                focusedHintColor = aa.getColor(10, getResources().getColor(R.color.search_hint_color_focused));

                // Falls back to the hint color when no icon color is given.
                searchIconColor = aa.hasValue(12) ?
                        aa.getColor(12, 0) : hintColor;

                tintEnabled = aa.getBoolean(8, false);

                if (aa.hasValue(7)) {
                    setBackgroundDrawable(aa.getDrawable(7));
                }
                magIconLarge = aa.getBoolean(13, false);
                // When true, inflation is skipped here and the owner must call initViews itself.
                lazyLoad = aa.getBoolean(14, false);
                arrowBackIcon = aa.getBoolean(2, false);
                hintOnIconified = aa.getBoolean(1, false);
                alwaysShowBack = aa.getBoolean(0, false);
                showLoading = aa.getBoolean(9, false);
            } finally {
                // Recycled in finally so the TypedArray is returned even if reading an attribute
                // throws.
                aa.recycle();
            }
            if (!lazyLoad) {
                initViews();
            }
        }
    }

    /**
     * Builds the overlay that onTextFocusChanged shows while the field has focus; a tap on it
     * closes without clearing the text. On tablets it gets no background color, so it only catches
     * taps.
     */
    public View createTintView() {
        tintView = new View(getContext());
        tintView.setVisibility(GONE);
        if (!AppUtils.isTablet()) {
            tintView.setBackgroundResource(R.color.search_tint_color);
        }
        tintView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close(false);
            }
        });
        return tintView;
    }

    /**
     * Moves focus to the edit frame only if the field had it, then hides the keyboard in either
     * case; returns whether the field was focused.
     */
    public boolean clearFocusAndHideKeyboard() {
        boolean result = searchEdit.isFocused();
        if (result) {
            editFrame.requestFocus();
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        return result;
    }

    /**
     * May run only once: a second call throws because searchEdit is already set.
     */
    public void initViews() {
        if (searchEdit != null) {
            throw new RuntimeException("SearchView is already inflated");
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.pr_search_view, this);

        searchEdit = findViewById(R.id.searchEdit);

        try {
            // Uses reflection to reach the private popup fields of AutoCompleteTextView and then
            // ListPopupWindow, so the scroll handling can be installed on the underlying
            // PopupWindow; if either lookup fails, that step is skipped and setup continues.
            Field popupField = AutoCompleteTextView.class.getDeclaredField("mPopup");
            popupField.setAccessible(true);
            ListPopupWindow listPopupWindow = (ListPopupWindow) popupField.get(searchEdit);

            Field popupWndField = ListPopupWindow.class.getDeclaredField("mPopup");
            popupWndField.setAccessible(true);
            PopupWindow popupWindow = (PopupWindow) popupWndField.get(listPopupWindow);

            SmartPopupBase.installScrollWorkaround(popupWindow);
        } catch (Throwable ignored) {
        }

        // On phones the drop-down is moved up by 2dp.
        searchEdit.setDropDownVerticalOffset(AppUtils.isTablet() ? 0 : -AppUtils.dpToPx(2));
        searchEdit.setDropDownBackgroundResource(android.R.color.white);
        searchEdit.setSearchView(this);
        searchEdit.setLoadingIndicator(findViewById(R.id.loading_indicator));
        // A threshold of 0, together with enoughToFilter returning true, lets suggestions load for
        // an empty query.
        searchEdit.setThreshold(0);
        searchEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Tapping a header row only drops focus and the keyboard; no other row gets any
                // handling in this listener.
                if (view instanceof SearchHeaderListItem) {
                    clearFocusAndHideKeyboard();
                }
            }
        });

        // The back button is set up only on phones or when alwaysShowBack is set, which is the
        // same condition updateBackButton checks before it uses searchBackParent. Tapping it calls
        // close(true), so the query may be reset and the close listener called.
        if (!AppUtils.isTablet() || alwaysShowBack) {
            ImageView searchBack = findViewById(R.id.searchBack);
            searchBack.setImageResource(arrowBackIcon ? R.drawable.ic_search_arrow_back_black_24dp : R.drawable.ic_arrow_back_black_24dp);
            searchBack.setColorFilter(tintEnabled ? searchIconColor : getResources().getColor(R.color.menu_list_item_text_disabled), PorterDuff.Mode.SRC_ATOP);
            searchBackParent = findViewById(R.id.searchBackParent);
            searchBackParent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close(true);
                }
            });
        }

        editFrame = findViewById(R.id.editFrame);
        searchIcon = findViewById(R.id.searchIcon);
        searchMagIcon = findViewById(R.id.searchMagIcon);
        searchClose = findViewById(R.id.searchClose);
        searchClose.setOnClickListener(new SearchViewCloseClickListener(this));

        searchIcon.setOnClickListener(new SearchViewOpenClickListener(this));

        // The field starts without focus, so the initial state is the unfocused one.
        searchEdit.clearFocus();

        searchEdit.setTextColor(textColor);

        if (magIconLarge) {
            // The large magnifier is 14dp square with a 16dp left margin.
            searchMagIcon.getLayoutParams().width = searchMagIcon.getLayoutParams().height = AppUtils.dpToPx(14);
            ((MarginLayoutParams) searchMagIcon.getLayoutParams()).leftMargin = AppUtils.dpToPx(16);
        }

        editFrame.setBackgroundDrawable(defaultBackground);

        // Tablets are never iconified by default and stay expanded; on phones the unfocused hint
        // color is set here, and updateCloseButton switches it when focus changes.
        if (AppUtils.isTablet()) {
            setIconifiedByDefault(false);
        } else {
            searchEdit.setHintTextColor(hintColor);
        }

        searchEdit.addTextChangedListener(new SearchViewTextWatcher(this) {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any empty-field runnable from an earlier change is removed, so it only runs if
                // no further change comes before the posted message is handled.
                if (pendingRunnable != null) {
                    removeCallbacks(pendingRunnable);
                    pendingRunnable = null;
                }

                updateCloseButton();
                updateBackButton();

                // An emptied field posts SearchViewClearRunnable instead of reporting an empty
                // change to the listener; non-empty text goes straight to onQueryTextChange.
                if (s.length() == 0) {
                    pendingRunnable = new SearchViewClearRunnable(this);
                    post(pendingRunnable);
                } else if (queryListener != null) {
                    queryListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Any editor action submits, whatever its actionId, and is always reported as handled.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                submitQuery();
                return true;
            }
        });

        setSearchIcon(searchIconColor);

        searchMagIcon.setColorFilter(searchIconColor, PorterDuff.Mode.SRC_ATOP);

        searchClose.setColorFilter(!AppUtils.isTablet() && !tintEnabled ? getResources().getColor(R.color.menu_list_item_text_disabled) : searchIconColor, PorterDuff.Mode.SRC_ATOP);

        controller = new SearchHistoryRecorder();

        // Setting null first releases any BaseSearchAdapter the field already holds; the text
        // listener is cleared the same way before the real one is set.
        setSuggestionAdapter(null);
        setOnQueryTextListener(null);
        setOnQueryTextListener(new SearchViewTextListener(this));
        setSuggestionAdapter(new SearchAdapter(this));
    }


    public boolean isSearchActive() {
        // The first clause is true whenever the field is focused, so the result comes down to
        // whether searchEdit is focused; for example, iconified and unfocused gives 0 != 0, which
        // is false.
        return (iconified && !searchEdit.isFocused() ? 0 : 1) != 0 && searchEdit.isFocused();
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Releasing back on an empty query collapses an iconifiable view; the event still goes on
        // to the superclass.
        if (iconifiedByDefault) {
            if (getQuery().length() == 0 &&
                    event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                    event.getAction() == KeyEvent.ACTION_UP) {
                setIconified(true);
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * Always hides the keyboard and refreshes the back button. Only clearFocus true, as from the
     * back button, can reset the text and call closeListener; the tint tap and the field's back
     * key pass false.
     */
    public void close(boolean clearFocus) {
        boolean closeOnEmpty = this.closeOnEmpty;

        clearFocusAndHideKeyboard();

        // With closeOnEmpty at its default of true, any iconifiable view collapses here; otherwise
        // only one with an empty query does.
        if (iconifiedByDefault && (closeOnEmpty || TextUtils.isEmpty(getQuery()))) {
            setIconified(true);
        }

        if (clearFocus && resetTextOnBack && !TextUtils.isEmpty(getQuery())) {
            setQuery("", true);
        }

        if (closeListener != null && clearFocus) {
            closeListener.onClose();
        }

        updateBackButton();
    }

    /**
     * Keyboard and drop-down are hidden even when nothing gets submitted; with no listener or an
     * empty query the method stops there. The query is read again after the listener runs, so the
     * logged screen name is the text as it stands after the listener.
     */
    public final void submitQuery() {
        clearFocusAndHideKeyboard();

        setDropDownShown(false);

        if (queryListener == null || TextUtils.isEmpty(getQuery())) {
            return;
        }

        queryListener.onQueryTextSubmit(getQuery());
        AppContainer.getInstance().preferencesStore.logNamedScreen(getActivity(), getQuery());

    }

    public void restoreDefaultQuery() {
        setQuery(defaultQuery, false);
    }

    public Activity getActivity() {
        return Navigator.findActivity(getContext());
    }

    public SearchHistoryRecorder getController() {
        return controller;
    }

    public OpinionBinder getOpinionController() {
        return opinionController;
    }

    public String getQuery() {
        return searchEdit.getText().toString();
    }

    public ArticleViewContract getSmartFlowView() {
        return smartFlowView;
    }

    public BaseSearchAdapter getSuggestionAdapter() {
        return (BaseSearchAdapter) searchEdit.getAdapter();
    }

    public TextView getTextView() {
        return searchEdit;
    }

    /**
     * Showing the drop-down also schedules a fresh debounced fetch when an adapter is set; the
     * fetch only goes ahead if the field is focused.
     */
    public void setDropDownShown(boolean show) {
        if (show) {
            searchEdit.showDropDown();
            if (getSuggestionAdapter() != null) {
                searchEdit.scheduleFilter();
            }
        } else {
            searchEdit.dismissDropDown();
        }
    }

    /**
     * The field calls this on every focus change. Gaining focus opens the drop-down and shows the
     * tint overlay; losing it with an empty query either collapses an iconifiable view or puts
     * savedQuery back into the field.
     */
    void onTextFocusChanged() {
        boolean focused = searchEdit.isFocused();
        if (focused) {
            setDropDownShown(true);
        }
        updateCloseButton();
        if (tintView != null) {
            tintView.setVisibility(focused ? VISIBLE : GONE);
        }
        updateBackButton();
        // smartFlowView is told only while it is visible and the field holds focus.
        if (smartFlowView != null && smartFlowView.getVisibility() == VISIBLE && isSearchActive()) {
            smartFlowView.onSearchFocused();
        }
        if (!focused && getQuery().length() == 0) {
            if (iconifiedByDefault) {
                setIconified(true);
            } else if (!TextUtils.isEmpty(savedQuery)) {
                setQuery(savedQuery, false);
            }
        }
    }


    /**
     * Back button and magnifier trade places: the back button shows and the magnifier turns
     * INVISIBLE (keeping its space) if hintOnIconified is set, the field is focused or it has
     * text. Skipped on tablets unless alwaysShowBack is set, matching where searchBackParent is
     * assigned.
     */
    public final void updateBackButton() {
        if (AppUtils.isTablet() && !alwaysShowBack) {
            return;
        }

        boolean hasText = hintOnIconified || searchEdit.isFocused() || searchEdit.getText().length() > 0;
        searchBackParent.setVisibility(hasText ? View.VISIBLE : View.GONE);
        searchMagIcon.setVisibility(hasText ? View.INVISIBLE : View.VISIBLE);
    }

    public final void updateCloseButton() {
        // Styling changes only when the view is expanded and the field is focused or has text;
        // focus picks the focused background, text without focus picks the filled one. The clear
        // button depends only on text length, so an iconified view holding "abc" keeps the default
        // colors but still shows the clear button.
        boolean hasText = !iconified && (searchEdit.isFocused() || searchEdit.getText().length() > 0);

        if (!AppUtils.isTablet()) {
            editFrame.setBackgroundDrawable(hasText ? (searchEdit.isFocused() ? focusedBackground : filledBackground) : defaultBackground);
            searchEdit.setTextColor(hasText ? focusedTextColor : textColor);
            searchEdit.setHintTextColor(searchEdit.isFocused() ? focusedHintColor : hintColor);
        }

        searchClose.setVisibility(searchEdit.getText().length() > 0 ? VISIBLE : GONE);
    }

    @Override
    public void onDetachedFromWindow() {
        // Detaching destroys the popup and releases the suggestion adapter through
        // setSuggestionAdapter(null); searchEdit is null here if lazy inflation never ran.
        if (disposable != null) {
            disposable.destroy();
            disposable = null;
        }
        if (searchEdit != null) {
            searchEdit.dismissDropDown();
            setSuggestionAdapter(null);
        }
        super.onDetachedFromWindow();
    }

    public void setDropDownWidth(int width) {
        searchEdit.setDropDownWidth(width);
    }

    public void setHint(String hint) {
        searchEdit.setHint(hint);
    }

    public void setIconified(boolean force) {
        // The argument sets the state in both directions: true shows only the icon, with the edit
        // frame INVISIBLE so it keeps its space, and false shows the edit frame.
        iconified = force;
        searchIcon.setVisibility(force ? VISIBLE : INVISIBLE);
        editFrame.setVisibility(force ? INVISIBLE : VISIBLE);

        updateBackButton();
    }

    public void setIconifiedByDefault(boolean iconified) {
        iconifiedByDefault = iconified;
        setIconified(iconified);
    }

    public void setListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setOnQueryTextListener(QueryTextListener listener) {
        queryListener = listener;
    }

    public void setQuery(CharSequence query, boolean submit) {
        // Puts the cursor at the end of the new text; only a non-empty query with submit set goes
        // through submitQuery.
        searchEdit.setText(query);
        if (query != null) {
            searchEdit.setSelection(query.length());
        }
        if (submit && !TextUtils.isEmpty(query)) {
            submitQuery();
        }
    }

    public void setResetTextOnBack(boolean enabled){
        resetTextOnBack = enabled;
    }

    public void setSearchIcon(int color) {
        searchIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public void setSmartFlowView(ArticleViewContract v) {
        this.smartFlowView = v;
    }

    public void setSuggestionAdapter(BaseSearchAdapter adapter) {
        // The previous BaseSearchAdapter is released unless the same adapter is set again, so
        // setting it twice keeps it usable. A non-empty new adapter opens the drop-down at once if
        // the field is focused.
        if (searchEdit.getAdapter() instanceof BaseSearchAdapter &&
                adapter != searchEdit.getAdapter()) {
            ((BaseSearchAdapter) searchEdit.getAdapter()).release();
        }
        searchEdit.setAdapter(adapter);

        if (adapter != null && !adapter.isEmpty() && isSearchActive()) {
            searchEdit.showDropDown();
        }
    }

}
