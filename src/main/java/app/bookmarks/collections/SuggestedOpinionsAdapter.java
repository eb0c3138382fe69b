/*
 * RecyclerView adapter for the user's own opinions followed by related opinions. A header row
 * comes first when hasMyOpinions() is true, and another comes before the related opinions when
 * there are any. setOpinions builds a flat list in which null marks a header slot; binding reads
 * that list by position, and getItemCount recomputes the same length from the Opinions object.
 * Tapping an opinion posts a message with what 100006 and the opinion to the supplied Handler.
 */
package app.bookmarks.collections;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;

import app.di.AppContainer;
import app.comments.Opinions;
import app.opinion.ui.Opinion;
import app.opinion.ui.OpinionBinder;
import app.opinion.ui.OpinionViewHolder;
import app.ui.misc.RecyclingAdapter;

import java.util.ArrayList;
import java.util.List;

public class SuggestedOpinionsAdapter extends RecyclingAdapter {

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_HEADER = 1;

    public Opinions opinions;
    /**
     * This is the flat row list: null entries are header slots and all other entries are Opinion
     * objects in display order.
     */
    public List opinionItems;
    public Handler handler;

    public SuggestedOpinionsAdapter(Opinions opinions, Handler handler) {
        setOpinions(opinions);
        this.handler = handler;
    }

    /**
     * Rebuilds the flat list from scratch and sends no adapter notification.
     */
    public void setOpinions(Opinions opinions) {
        this.opinions = opinions;
        opinionItems = new ArrayList();
        if (this.opinions.hasMyOpinions()) {
            opinionItems.add(null);
        }
        opinionItems.addAll(this.opinions.myOpinions);
        if (this.opinions.opinions.size() > 0) {
            opinionItems.add(null);
        }
        opinionItems.addAll(this.opinions.opinions);
    }

    /**
     * The count matches the flat list: 2 own and 3 related opinions with hasMyOpinions() give 2
     * headers plus 5 rows, so 7.
     */
    @Override
    public int getItemCount() {
        int headers = 0;
        headers += opinions.opinions.size() > 0 ? 1 : 0;
        headers += opinions.hasMyOpinions() ? 1 : 0;
        return headers + opinions.myOpinions.size() + opinions.opinions.size();
    }

    /**
     * The second header sits just after the own opinions: with 2 own opinions, the header is at 0,
     * the items at 1 and 2, and the related header at 3.
     */
    @Override
    public int getItemViewType(int position) {
        // Position 0 always counts as a header, even when only related opinions exist; then the
        // header text is the one used for the related opinions.
        return position == 0 || (opinions.hasMyOpinions() && position == opinions.myOpinions.size() + 1) ?
                VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == VIEW_TYPE_HEADER) {
            HeaderViewHolder headerHolder = (HeaderViewHolder)holder;
            // Position 0 gets the my-opinions title only when own opinions exist; every other
            // header shows the related-opinions title, upper-cased.
            headerHolder.titleView.setText(AppContainer.getInstance().appContext
                    .getString(position == 0 && opinions.hasMyOpinions() ? R.string.my_opinions : R.string.related_opinions)
                    .toUpperCase());
        } else {
            final Opinion opinion = (Opinion) opinionItems.get(position);
            final OpinionViewHolder opinionHolder = (OpinionViewHolder) holder;
            opinionHolder.bind(opinion);
            View divideView = opinionHolder.itemView.findViewById(R.id.divider);
            // The divider shows only when the row above is also an opinion, so the first item
            // after a header has none.
            divideView.setVisibility((position != 0 && opinionItems.get(position - 1) != null) ? View.VISIBLE : View.GONE);
            opinionHolder.itemView.findViewById(R.id.opinion_root_container).setVisibility(View.VISIBLE);
            OpinionBinder.bind(opinionHolder, new OpinionBinder.OpinionListener() {
                @Override
                public void onSupportChanged() {
                    // Rebinding redraws the row from the same Opinion once its support state
                    // changes.
                    opinionHolder.bind(opinion);
                }

                @Override
                public void onOpinionSelected(Opinion opinion) {
                    // The selected opinion travels as Message.obj with what 100006.
                    handler.sendMessage(handler.obtainMessage(100006, opinion));
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Headers and opinions inflate different layouts; any view type other than the header gets
        // an opinion row.
        if (viewType == VIEW_TYPE_HEADER) {
            View headerView = inflater.inflate(R.layout.add_opinion_header, parent, false);
            return new HeaderViewHolder(headerView);
        }

        return new OpinionViewHolder(inflater.inflate(R.layout.add_opinion_item, parent, false));
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(" Adapter ").append(SuggestedOpinionsAdapter.class.getName());
        builder.append(" SuggestedOpinionsAdapter");
        builder.append(" Count ").append(getItemCount());
        return builder.toString();
    }

    /**
     * Holder for a header row; the title view is looked up once when the holder is created.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public HeaderViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.title);
        }
    }
}
