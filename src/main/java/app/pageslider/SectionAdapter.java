/*
 * Supplies RecyclerView cells for the controller's section list, one for each SliderSection in
 * pageGroups. The constructor measures every section label once with a throwaway holder, storing
 * each size on its section and the sum in totalSize. Binding marks a section selected when it
 * contains the current page, colors its label and applies the phone scaling effect. Clicks pass
 * the holder, read back from the view tag, to onSectionClicked.
 */
package app.pageslider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;

import app.view.util.AppUtils;
import app.issue.layout.IssuePage;

public abstract class SectionAdapter extends RecyclerView.Adapter {
    public final PageSliderController sliderData;
    public final Context context;
    /**
     * Sum of all section sizes: label widths on tablets, label heights on phones.
     */
    public int totalSize;

    public final View.OnClickListener onSectionClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is set to the holder in onBindViewHolder, which is how a click recovers its
            // section.
            onSectionClicked((SectionViewHolder) v.getTag());
        }
    };

    public SectionAdapter(Context context, PageSliderController sliderData) {
        this.context = context;
        this.sliderData = sliderData;

        measureSections();

        setHasStableIds(true);
    }

    public void measureSections() {
        // Reset first so calling this again does not add onto the previous total.
        totalSize = 0;
        Point size = AppUtils.getDisplaySize(context);

        // One holder is reused to measure every section. Its null parent does not matter here
        // because updateScale, the only user of parent, is not called.
        final SectionViewHolder h = new SectionViewHolder(LayoutInflater.from(context).inflate(R.layout.page_slider_section, null), null);

        h.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (SliderSection section : sliderData.pageGroups) {
            h.section = section;
            h.label.setText(section.label);
            h.itemView.setTag(h);
            if (AppUtils.isTablet()) {
                // Tablets measure the label unconstrained and keep its natural width.
                h.itemView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                section.width = h.itemView.getMeasuredWidth();
            } else {
                // Phones cap the width at the display width and store the measured height, so on
                // phones section.width holds a height.
                h.itemView.measure(View.MeasureSpec.makeMeasureSpec(size.x, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
                section.width = h.itemView.getMeasuredHeight();
            }

            totalSize += section.width;
        }
    }

    public SliderSection getSection(int position) {
        return sliderData.pageGroups.get(position);
    }

    @Override
    public int getItemCount() {
        return sliderData.pageGroups.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SectionViewHolder holder = (SectionViewHolder) viewHolder;
        SliderSection section = this.sliderData.pageGroups.get(position);
        holder.section = section;
        holder.label.setText(section.label);
        holder.itemView.setTag(holder);

        IssuePage currentPage = sliderData.currentPageOrDefault();
        // Selection is stored on the section while binding, and updateScale reads it later.
        section.selected = section.containsPage(currentPage);
        holder.rootView.setSelected(holder.section.selected);
        holder.label.setTextColor(holder.section.selected ? SectionViewHolder.selectedColor : Color.WHITE);

        // Needs the non-null parent that onCreateViewHolder passes in.
        holder.updateScale();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SectionViewHolder holder = new SectionViewHolder(LayoutInflater.from(context).inflate(R.layout.page_slider_section, null), parent);
        holder.itemView.setOnClickListener(onSectionClick);
        return holder;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public abstract void onSectionClicked(SectionViewHolder holder);
}
