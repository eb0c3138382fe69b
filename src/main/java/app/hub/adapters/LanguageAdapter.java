/*
 * RecyclerView adapter that lists languages, each row showing the display name and the sortOrder
 * number. Tapping a row calls the listener with that language and this adapter's filter. The list
 * and filter are fixed at construction. The listener is a public field set afterwards and may stay
 * null.
 */
package app.hub.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.catalog2.Language;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class LanguageAdapter extends RecyclerView.Adapter {
    public final List<Language> data;
    public final NewspaperFilter filter;
    public OnLanguageSelectedListener listener;

    public final class LanguageViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView count;
        // Owning adapter, read by the click listener.
        public final LanguageAdapter adapter = LanguageAdapter.this;

        public LanguageViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
            View findViewById = view.findViewById(R.id.title);
            this.title = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.count);
            this.count = (TextView) findViewById2;
        }
    }

    public interface OnLanguageSelectedListener {
        void onLanguageSelected(Language language, NewspaperFilter newspaperFilter);
    }

    public LanguageAdapter(List<? extends Language> list, NewspaperFilter newspaperFilter) {
        Intrinsics.checkNotNullParameter(list, "data");
        Intrinsics.checkNotNullParameter(newspaperFilter, "filter");
        // The list is kept by reference.
        this.data = (List) list;
        this.filter = newspaperFilter;
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i2) {
        LanguageViewHolder languageViewHolder = (LanguageViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(languageViewHolder, "holder");
        Language language = (Language) this.data.get(i2);
        Intrinsics.checkNotNullParameter(language, "theLanguage");
        TextView textView = languageViewHolder.title;
        Intrinsics.checkNotNullExpressionValue(textView, "title");
        textView.setText(language.displayName);
        TextView textView2 = languageViewHolder.count;
        Intrinsics.checkNotNullExpressionValue(textView2, "count");
        // The count view shows the language's sortOrder.
        textView2.setText(String.valueOf(language.sortOrder));
        // A new click listener on each bind makes a recycled row report the language of its new
        // position.
        languageViewHolder.itemView.setOnClickListener(new LanguageClickListener(languageViewHolder, language));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i2) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.local_store_language_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "LayoutInflater.from(pare…uage_item, parent, false)");
        return new LanguageViewHolder(inflate);
    }
}
