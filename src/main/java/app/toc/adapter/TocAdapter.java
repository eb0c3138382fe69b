/*
 * Shows a list of issue sections as table-of-contents rows in a RecyclerView. onCreateViewHolder
 * inflates toc_item into a PageViewHolder. onBindViewHolder fills the title and page range,
 * attaches a fresh SectionClickListener carrying that section, and mirrors the section's selected
 * flag onto both text views. The sections list is read on every count and bind, so it should be
 * replaced and then followed by a change notification rather than altered in place.
 */
package app.toc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.issue.layout.IssueSection;

import com.evsanor.elpaisandroid.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

public final class TocAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final OnSectionClickListener listener;
    /**
     * Starts as an empty list until a section list is assigned; getItemCount reads its size directly.
     */
    public List<IssueSection> sections = Collections.emptyList();

    public interface OnSectionClickListener {
        void onSectionClick(IssueSection issueSection);
    }

    public TocAdapter(OnSectionClickListener onSectionClickListener) {
        this.listener = onSectionClickListener;
    }

    @Override
    public int getItemCount() {
        return this.sections.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder is the only place holders are created, and it
        // always returns a PageViewHolder.
        PageViewHolder pageViewHolder = (PageViewHolder) holder;
        IssueSection issueSection = this.sections.get(position);
        OnSectionClickListener onSectionClickListener = this.listener;
        String sectionName = issueSection.firstPage.sectionName;
        boolean singlePage = false;
        // A null or empty section name means a bare page, so the title is built from the
        // toc_page_number format string with the page name, and the range column is left blank.
        if (sectionName == null || sectionName.length() == 0) {
            // Unnamed section: show the page name instead
            TextView titleView = pageViewHolder.titleView;
            if (titleView != null) {
                Context context = titleView.getContext();
                if (context != null) {
                    String format = context.getString(R.string.toc_page_number);
                    if (format != null) {
                        pageViewHolder.titleView.setText(String.format(format, Arrays.copyOf(new Object[]{issueSection.firstPage.pageName}, 1)));
                    }
                }
            }
            TextView pagesView = pageViewHolder.pagesView;
            if (pagesView != null) {
                // Holders are recycled, so the range text must be cleared here, or a range from an
                // earlier named section would remain visible.
                pagesView.setText("");
            }
        } else {
            TextView titleView = pageViewHolder.titleView;
            if (titleView != null) {
                titleView.setText(issueSection.firstPage.sectionName);
            }
            TextView textView = pageViewHolder.pagesView;
            if (textView != null) {
                int firstPageNumber = issueSection.firstPage.pageNumber;
                // Equal first and last page numbers show a single number, e.g. 7 and 7 give "7",
                // while 7 and 10 give "7 - 10".
                if (firstPageNumber == issueSection.lastPage.pageNumber) {
                    singlePage = true;
                }
                String pages;
                if (singlePage) {
                    pages = String.valueOf(firstPageNumber);
                } else if (!singlePage) {
                    pages = issueSection.firstPage.pageNumber + " - " + issueSection.lastPage.pageNumber;
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                textView.setText(pages);
            }
        }
        // A new listener is attached on every bind so a recycled row reports the section now at
        // this position, not the one it showed before.
        pageViewHolder.itemView.setOnClickListener(new SectionClickListener(onSectionClickListener, issueSection));
        TextView titleView = pageViewHolder.titleView;
        if (titleView != null) {
            // The selected state drives any state-dependent styling of both text views for the
            // section that holds the current page.
            titleView.setSelected(issueSection.selected);
        }
        TextView pagesView = pageViewHolder.pagesView;
        if (pagesView != null) {
            pagesView.setSelected(issueSection.selected);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.toc_item, parent, false);
        return new PageViewHolder(inflate);
    }
}
