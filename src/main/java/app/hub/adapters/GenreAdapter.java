/*
 * RecyclerView adapter listing book genres, each paired with a flag that changes how its title is
 * drawn, and reporting taps to a listener with the construction filter. Each bind styles the title
 * from the flag and attaches a GenreClickListener, which reads the listener and filter from this
 * adapter at tap time.
 */
package app.hub.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.books.BookGenre;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;
import kotlin.Pair;

final public class GenreAdapter extends RecyclerView.Adapter<GenreAdapter.GenreHolder> {
    public final List<Pair<BookGenre, Boolean>> genres;
    public final NewspaperFilter filter;
    public GenreListener listener;

    public GenreAdapter(List<Pair<BookGenre, Boolean>> data, NewspaperFilter filter) {
        this.genres = data;
        this.filter = filter;
    }

    public interface GenreListener {
        void onGenreSelected(BookGenre genre, NewspaperFilter filter);
    }

    public final class GenreHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public GenreHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }

        public GenreAdapter getAdapter() {
            return GenreAdapter.this;
        }
    }

    @Override
    public void onBindViewHolder(GenreHolder holder, int position) {
        // The pair's second value drives the styling: for (genre, true) the title is upper-cased
        // and drawn at 0.6 alpha, and for (genre, false) it keeps its case at full opacity.
        Pair theGenre = this.genres.get(position);
        // Unboxing here throws if the flag is null, so every pair needs a non-null Boolean.
        holder.titleView.setAllCaps((Boolean) theGenre.getSecond());
        holder.titleView.setAlpha(((Boolean) theGenre.getSecond()).booleanValue() ? 0.6f : 1.0f);
        holder.titleView.setText(((BookGenre) theGenre.getFirst()).name);
        holder.itemView.setOnClickListener(new GenreClickListener(holder, theGenre));
    }

    @Override
    public int getItemCount() {
        return this.genres.size();
    }

    @Override
    public GenreAdapter.GenreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.local_store_genre_item, parent
                        , false);
        return new GenreAdapter.GenreHolder(inflate);
    }
}
