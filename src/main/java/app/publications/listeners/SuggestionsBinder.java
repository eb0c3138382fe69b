/*
 * When invoked with a view, binds a list of suggestions to the suggestions view's recycler. The
 * first call creates a SuggestionsAdapter for the list and routes its clicks through
 * SuggestionClickForwarder. Later calls reuse that adapter and only replace its items.
 */
package app.publications.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView;

import app.hub.adapters.SuggestionsAdapter;

import java.util.List;
import java.util.Objects;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.UninitializedPropertyAccessException;

public final class SuggestionsBinder extends Lambda implements Function1 {
    public final List $items;
    public final SearchSuggestionsView view;

    public SuggestionsBinder(SearchSuggestionsView searchSuggestionsView, List list) {
        super(1);
        this.view = searchSuggestionsView;
        this.$items = list;
    }

    @Override
    public Object invoke(Object obj) {
        // The view argument is only null-checked; the captured view and list are what get bound.
        Objects.requireNonNull((View) obj, "it");
        SearchSuggestionsView searchSuggestionsView = this.view;
        List list = this.$items;
        RecyclerView recyclerView = searchSuggestionsView.itemsRecycler;
        if (recyclerView != null) {
            // An adapter of any other type is treated as absent and replaced by a new
            // SuggestionsAdapter.
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (!(adapter instanceof SuggestionsAdapter)) {
                adapter = null;
            }
            SuggestionsAdapter suggestionsAdapter = (SuggestionsAdapter) adapter;
            if (suggestionsAdapter == null) {
                RecyclerView recyclerView2 = searchSuggestionsView.itemsRecycler;
                if (recyclerView2 != null) {
                    SuggestionsAdapter suggestionsAdapter2 = new SuggestionsAdapter(list);
                    suggestionsAdapter2.listener = new SuggestionClickForwarder(searchSuggestionsView);
                    recyclerView2.setAdapter(suggestionsAdapter2);
                } else {
                    throw new UninitializedPropertyAccessException("lateinit property itemsRecycler has not been initialized");
                }
            } else {
                suggestionsAdapter.setItems(list);
            }
            return Unit.INSTANCE;
        }
        // Reached only when itemsRecycler has not been initialised, as in the inner branch above.
        throw new UninitializedPropertyAccessException("lateinit property itemsRecycler has not been initialized");
    }
}
