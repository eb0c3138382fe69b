/*
 * Holds the views of one page-slider cell, looked up by id, and binds section-name labels.
 * bindPageText sets a label's text, alignment and ellipsis side from the layout's reading
 * direction and the characters in the section name. bindPageLabel calls it, then on tablets shows
 * the label only on the first page of a section in reading order.
 */
package app.pageslider;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.pageslider.PageSliderPageView;

import app.view.util.AppUtils;
import app.issue.layout.IssuePage;

public class PageViewHolder extends RecyclerView.ViewHolder {
    /**
     * Set by the adapter on every bind, so it always refers to the item currently shown.
     */
    public PageItem item;

    public View sectionLeft;
    public View sectionRight;
    /**
     * findViewById gives null when the inflated layout has no such id, which is why the adapter
     * null-checks both dividers.
     */
    public View dividerLeft;
    public View dividerRight;
    public final TextView sectionText;
    public final TextView sectionTextRight;
    public final TextView sectionTextDouble;
    public PageSliderPageView pageViewLeft;
    public PageSliderPageView pageViewRight;

    public PageViewHolder(View itemView) {
        super(itemView);
        sectionText = itemView.findViewById(R.id.txt_section);
        sectionTextRight = itemView.findViewById(R.id.txt_section_right);
        sectionTextDouble = itemView.findViewById(R.id.txt_section_double);
        pageViewLeft = itemView.findViewById(R.id.page_slider_page_view);
        pageViewRight = itemView.findViewById(R.id.page_view_right);
        sectionLeft = itemView.findViewById(R.id.section_left);
        sectionRight = itemView.findViewById(R.id.section_right);
        dividerLeft = itemView.findViewById(R.id.divider_left);
        dividerRight = itemView.findViewById(R.id.divider_right);
    }

    public static void bindPageText(IssuePage page, TextView textView) {
        // In right-to-left layouts the text is right-aligned and, by default, cut at its start.
        TextUtils.TruncateAt truncateAt = page.layout.isRightToLeft() ? TextUtils.TruncateAt.START : TextUtils.TruncateAt.END;
        boolean rtl = page.layout.isRightToLeft();
        int gravity = Gravity.NO_GRAVITY;
        if (rtl) {
            gravity = Gravity.RIGHT;
        }

        String text = page.sectionName;
        if (page.layout.isRightToLeft()) {
            boolean rtlFound = false;
            // Stops at the first strong right-to-left character, which switches truncation to the
            // end. For example, an Arabic section name in an RTL issue is cut at its end, while a
            // Latin-only name stays cut at its start.
            for (int i = 0; i < text.length(); i++) {
                switch (Character.getDirectionality(text.charAt(i))) {
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                        rtlFound = true;
                        truncateAt = TextUtils.TruncateAt.END;
                        break;
                }
                if (rtlFound) break;
            }
        }

        // Each setter runs only when the value differs, so a recycled view that already matches is
        // left untouched.
        if (textView.getGravity() != gravity) {
            textView.setGravity(gravity);
        }
        if (!truncateAt.equals(textView.getEllipsize())) {
            textView.setEllipsize(truncateAt);
        }
        textView.setText(text);
    }

    public void bindPageLabel(IssuePage page, TextView textView) {
        if (!AppUtils.isTablet() || page == null ||
                String.valueOf(page.pageNumber).equals(page.sectionName)) {
            textView.setVisibility(View.INVISIBLE);
            return;
        }
        bindPageText(page, textView);
        IssuePage anotherPage;
        // The page before this one in reading order is the next page in RTL layouts and the
        // previous page otherwise. The label shows only when that neighbour is absent or belongs
        // to another section.
        if (page.layout.isRightToLeft()) {
            anotherPage = page.getNextPage();
        } else {
            anotherPage = page.getPreviousPage();
        }
        if (anotherPage != null && anotherPage.sectionName.equals(page.sectionName)) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
    }
}
