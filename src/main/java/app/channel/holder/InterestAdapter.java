/*
 * Shows Interest items as tappable text cells in a RecyclerView, with list diffing done by the
 * DiffUtil callback given at construction. Each bind writes the interest name into the cell and
 * attaches a click listener. On a tap, that listener builds a HomeFeedSection from a Tag holding
 * the interest's id and name. It hands the section to the listener field of the owning
 * InterestsCarouselHolder, which is read at tap time.
 */
package app.channel.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import app.catalog.model.Interest;
import app.feed.listeners.IssueListCallbacks;
import app.issue.layout.Tag;
import java.util.Objects;

public final class InterestAdapter extends ListAdapter<Interest, RecyclerView.ViewHolder> {
    /**
     * The owning holder. Its listener field is read on every tap rather than copied at bind time.
     */
    public final InterestsCarouselHolder section;

    public InterestAdapter(InterestsCarouselHolder interestsCarouselHolder,
                           DiffUtil.ItemCallback diffCallback, InterestsCarouselHolder.Companion companion,
                           ViewGroup viewGroup) {
        // ListAdapter uses this callback to compute item changes when a new list is submitted.
        super(diffCallback);
        this.section = interestsCarouselHolder;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        Objects.requireNonNull(holder, "holder");
        // getItem reads the list most recently submitted, so the position must lie within it.
        final Interest interest = getItem(i);
        // The Tag is built once per bind and captured by the listener. Its third argument is
        // passed as 0.0.
        final Tag tag = new Tag(interest.id, interest.name, 0.0);
        // The text view is looked up on each bind, and a layout without this id fails the check
        // below with the message "interestView".
        TextView textView = (TextView) holder.itemView.findViewById(R.id.homefeed_interest_cell_text);
        Objects.requireNonNull(textView, "interestView");
        textView.setText(interest.name);
        // Setting a new listener replaces the one from a previous bind, so a recycled cell always
        // opens the interest it currently shows.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                IssueListCallbacks issueListCallbacks = section.listener;
                // With no listener set at tap time, the tap is ignored.
                if (issueListCallbacks != null) {
                    issueListCallbacks.showSection(new HomeFeedSection(tag));
                }
            }
        });
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Objects.requireNonNull(viewGroup, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.article_homefeed_section_interest_cell, viewGroup, false);
        // The inflated view is passed twice, and the second argument becomes itemView.
        return new InterestViewHolder(inflate, inflate);
    }

    public static final class InterestViewHolder extends RecyclerView.ViewHolder {
        /**
         * Only the second view becomes itemView.
         */
        public InterestViewHolder(View view, View view2) {
            super(view2);
        }
    }
}
