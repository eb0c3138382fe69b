/*
 * Lays out tags as text views that run left to right and wrap onto at most lineCount rows,
 * recycling TextViews between passes. onMeasure does the main work. It takes up to maxTagCount
 * tags and reuses the child at each position or takes one from the unusedViews pool. It sets each
 * tag's text, with a dot separator and a TagClickSpan when clickable, then measures it and stores
 * the measured size as its layout params. onLayout places the children from those stored sizes
 * with the same wrapping rule. Tags that don't fit and leftover children go back to the pool.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evsanor.elpaisandroid.R;

import app.feed.card.TagSelectRunnable;
import app.gallery.StyleableIds;
import app.issue.layout.Tag;
import app.ui.misc.ColoredClickableSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * Panel of tags laid out in a limited number of lines; tags can be clickable.
 */

public class TagsPanel extends ViewGroup {

    /**
     * Optional background for each tag. Every new tag view gets its own mutated copy, and while it
     * is set the click span draws no underline.
     */
    public Drawable background;
    /**
     * Upper limit on rendered tags, where 0 means no limit (see getRenderTagCount).
     */
    public int maxTagCount;
    /**
     * Pixel text size, applied only when above zero.
     */
    public float explicitTextSize;
    /**
     * When this is null, getTextColor falls back to the tags_panel_text_color resource.
     */
    public ColorStateList explicitTextColor;
    public int rowSpacing;
    public int tagSpacing;
    public int tagPaddingTop;
    public int tagPaddingBottom;
    public List<Tag> tags;
    public Typeface fontStyle;
    /**
     * Pool of detached TextViews. onMeasure fills it with rejected and leftover views, and
     * getUnusedTextView takes them back from the front.
     */
    public List<TextView> unusedViews = new ArrayList<>();
    /**
     * Maximum number of rows, 1 by default.
     */
    public int lineCount = 1;
    public OnTagClickListener listener;
    public boolean showSeparator;

    /**
     * Span that covers only the tag name, never the separator. It is an inner class so that it can
     * read the panel's background.
     */
    public class TagClickSpan extends ColoredClickableSpan {

        public Runnable clickAction;

        @Override
        public void onClick(View view) {
            if (clickAction != null) {
                clickAction.run();
            }
        }

        @Override
        public void updateDrawState(TextPaint drawState) {
            super.updateDrawState(drawState);
            // No underline when the tags have a background
            if (background != null) {
                drawState.setUnderlineText(false);
            }
        }
    }

    public interface OnTagClickListener {
        void onTagSelected(Tag tag);
    }

    public TagsPanel(Context context) {
        super(context);
    }

    /**
     * Attributes are read by index from StyleableIds.listStyleables, so the indices must follow
     * that array's order. Missing attributes keep their defaults: 0 for spacings, paddings and
     * maxTagCount, 1 for lineCount and true for showSeparator.
     */
    public TagsPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.listStyleables);
        rowSpacing = a.getDimensionPixelOffset(7, rowSpacing);
        tagSpacing = a.getDimensionPixelOffset(0, tagSpacing);
        tagPaddingTop = a.getDimensionPixelOffset(6, tagPaddingTop);
        tagPaddingBottom = a.getDimensionPixelOffset(5, tagPaddingBottom);
        lineCount = a.getInteger(1, lineCount);
        maxTagCount = a.getInteger(2, maxTagCount);
        showSeparator = a.getBoolean(3, true);
        background = a.getDrawable(4);
        a.recycle();
    }

    private ColorStateList getTextColor() {
        return (explicitTextColor == null) ?
        ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.tags_panel_text_color)) :
            explicitTextColor;
    }

    /**
     * Examples: maxTagCount 0 with 7 tags gives 7, maxTagCount 5 with 3 tags gives 3, and null
     * tags give 0.
     */
    private int getRenderTagCount() {
        int renderTagCount = 0;
        if (tags != null) {
            renderTagCount = maxTagCount;
            if (renderTagCount == 0) {
                renderTagCount = tags.size();
            }
            else {
                renderTagCount = Math.min(maxTagCount, tags.size());
            }
        }
        return renderTagCount;
    }

    /**
     * Runs on new and reused views alike, so size, color and typeface changes made through the
     * setters reach views created earlier.
     */
    public void applyTextStyle(TextView output) {
        if (explicitTextSize > 0f) {
            output.setTextSize(TypedValue.COMPLEX_UNIT_PX, explicitTextSize);
        }
        output.setTextColor(getTextColor().getDefaultColor());
        output.setTypeface(fontStyle);
    }

    public List<Tag> getTags() {
        return tags;
    }

    /**
     * Pooled views come back with their old text and layout params, which onMeasure compares and
     * resets. New views get LTR direction, the tag paddings, 14 sp text, end ellipsizing and a
     * transparent highlight, so no colored box shows behind a pressed link.
     */
    public TextView getUnusedTextView() {
        TextView result;
        if (unusedViews.size() > 0) {
            result = unusedViews.remove(0);
        }
        else {
            result = new TextView(getContext());
            result.setLayoutDirection(LAYOUT_DIRECTION_LTR);
            result.setPadding(0, tagPaddingTop, 0, tagPaddingBottom);
            result.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            result.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            result.setTypeface(fontStyle);
            result.setTextColor(getTextColor().getDefaultColor());
            result.setEllipsize(TextUtils.TruncateAt.END);
            result.setHighlightColor(Color.TRANSPARENT);
            if (background != null) {
                // Each view gets its own mutated copy, so drawable state changes on one tag don't
                // show on the others.
                result.setBackground(background.getConstantState().newDrawable().mutate());
            }
        }
        applyTextStyle(result);
        return result;
    }

    /**
     * Relies on onMeasure having set each child's layout params to its exact measured size.
     * Children are placed in order, and a child that would pass the right edge starts the next
     * row.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        // Right edge in local coordinates, compared with x, which starts at the left padding.
        int availableWidth = r - l - getPaddingRight();
        int maxHeight = 0;

        int x = paddingLeft;
        int y = getPaddingTop();
        int currentLine = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getLayoutParams().width;
            int height = child.getLayoutParams().height;
            maxHeight = Math.max(maxHeight, height);
            if ((x + width) > availableWidth) {
                currentLine++;
                // Stops at the first child that would open a row past lineCount; that child and
                // the rest are not positioned.
                if (currentLine >= lineCount) {
                    break;
                }
                x = paddingLeft;
                y += rowSpacing + maxHeight;
                maxHeight = 0;
            }
            child.layout(x, y, x + width, y + height);
            x += width + tagSpacing;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Snapshot of the current children by position, so tag i reuses child i. Each used slot is
        // nulled, and slots still filled at the end are pooled.
        int reusableViewCount = getChildCount();
        TextView[] reusableTextViews = new TextView[reusableViewCount];
        for (int i = 0; i < getChildCount(); i++) {
            reusableTextViews[i] = (TextView) getChildAt(i);
        }

        int availableWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int leftoverWidth = availableWidth;
        // Smallest leftover width over all lines, i.e. the width of the widest line
        int minLeftoverWidth = availableWidth;
       int totalHeight = 0;
        int heightOfFullLines = 0;
        int currentLineHeight = 0;
        int currentLine = 0;

        int renderTagCount = getRenderTagCount();

        // With no width or no tags, the height stays 0 and the width falls to the horizontal
        // padding. For example, size 500 with padding 10 and 10 gives 500 - 480 = 20.
        if (availableWidth > 0 && renderTagCount > 0) {
            for (int i = 0; i < renderTagCount; i++) {
                Tag tag = tags.get(i);
                TextView tagView;
                boolean needsSeparator;
                if (i < reusableViewCount) {
                    tagView = reusableTextViews[i];
                    reusableTextViews[i] = null;
                    applyTextStyle(tagView);
                    needsSeparator = showSeparator;
                }
                else {
                    tagView = getUnusedTextView();
                    needsSeparator = showSeparator;
                    // Appended at the end without triggering another layout request, since this
                    // runs inside measurement.
                    addViewInLayout(tagView, -1, generateDefaultLayoutParams(), true);
                }
                // The first tag never gets a separator.
                needsSeparator = (needsSeparator && i > 0);
                CharSequence displayText = tagView.getText();
                String renderText = tag.name;
                if (needsSeparator) {
                    // The separator is exactly three characters, which matches the span offset of
                    // 3 below.
                    renderText = " " + "\u00B7" + " " + renderText;
                }
                // Minor optimization: Only set the text again if the display text doesn't match
                if (displayText == null || !renderText.equals(displayText.toString())) {
                    CharSequence tagText = renderText;

                    // Spans are built only when the panel itself is clickable (View.isClickable);
                    // otherwise plain text is set and the movement method is cleared.
                    if (isClickable()) {
                        // Look for existing spans. It's possible them to have been added previously
                        // That we can reuse.
                        TagClickSpan span = null;
                        if (displayText instanceof SpannableString) {
                            TagClickSpan[] spans = ((SpannableString) displayText)
                                    .getSpans(0, displayText.length(), TagClickSpan.class);
                            if (spans.length > 0) {
                                span = spans[0];
                            }
                        }
                        // Create a new span if there wasn't an existing one
                        if (span == null) {
                            span = new TagClickSpan();
                        }
                        // apply the latest text colors to the span
                        ColorStateList colors = getTextColor();
                        if (colors != null && !colors.equals(span.textColors)) {
                            span.textColors = colors;
                            span.linkColor = colors.getDefaultColor();
                        }

                        // Rebound on every text change, so the click always refers to the tag now
                        // shown in this view.
                        span.clickAction = new TagSelectRunnable(this, tag);
                        // The span starts after the three-character separator, so only the tag
                        // name is clickable and colored.
                        int offset = (needsSeparator ? 3 : 0);
                        SpannableStringBuilder spanned = new SpannableStringBuilder(renderText);
                        spanned.setSpan(span, offset, spanned.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tagText = spanned;
                    }
                    tagView.setText(tagText);

                    // LinkMovementMethod routes touches on the text to the ClickableSpan.
                    tagView.setMovementMethod(isClickable() ? LinkMovementMethod.getInstance() : null);

                    // Reset to WRAP_CONTENT (in case it was reused as part of a previous layout)
                    ViewGroup.LayoutParams params = tagView.getLayoutParams();
                    // A reused view may still hold the fixed width stored in a previous pass;
                    // WRAP_CONTENT lets its new text size it.
                    if (params.width != LayoutParams.WRAP_CONTENT) {
                        params.width = LayoutParams.WRAP_CONTENT;
                        tagView.requestLayout();
                    }
                }
                else if (displayText instanceof Spanned) {
                    // Same text: only apply the latest text colors to the existing span
                    Spanned spannedText = (Spanned) displayText;
                    TagClickSpan[] spans = spannedText.getSpans(0, spannedText.length(), TagClickSpan.class);
                    if (spans.length > 0) {
                        ColoredClickableSpan span = spans[0];
                        ColorStateList colors = getTextColor();
                        if (colors != null && !colors.equals(span.textColors)) {
                            span.textColors = colors;
                            span.linkColor = colors.getDefaultColor();
                        }
                    }
                }

                // Measured with AT_MOST the full row width, so a single long tag is capped at the
                // row width.
                tagView.measure(MeasureSpec.makeMeasureSpec(availableWidth,
                        MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

                // Spacing is charged before every tag but the first, including a tag that starts a
                // wrapped row. Example: width 300, spacing 8, tags of 120, 100 and 90 px. They use
                // 120 (180 left), then 108 (72 left). The third needs 98, so it wraps and leaves
                // 300 - 98 = 202.
                int usedWidth = tagView.getMeasuredWidth() + (i == 0 ? 0 : tagSpacing);
                if (leftoverWidth < usedWidth) {
                    // Exceeded the max number of lines
                    if (currentLine + 1 >= lineCount) {
                        // Add rejected tag to "unused views"
                        unusedViews.add(tagView);
                        removeViewInLayout(tagView);
                        break;
                    }
                    currentLine++;
                    heightOfFullLines += currentLineHeight;
                    currentLineHeight = 0;
                    leftoverWidth = availableWidth;
                }
                currentLineHeight = Math.max(currentLineHeight, tagView.getMeasuredHeight());
                // The measured size is stored as the layout params, because onLayout reads these
                // params rather than the measured dimensions.
                tagView.setLayoutParams(new LayoutParams(tagView.getMeasuredWidth(),
                        tagView.getMeasuredHeight()));
                leftoverWidth -= usedWidth;
                minLeftoverWidth = Math.min(minLeftoverWidth, leftoverWidth);
            }
            // Example: two rows of 40 px, rowSpacing 6 and padding 4 and 4 give 40 + 6 + 40 + 8 =
            // 94.
            totalHeight = heightOfFullLines + (rowSpacing * currentLine) +
                    currentLineHeight + getPaddingTop() + getPaddingBottom();
        }
        // The width shrinks to the widest row plus padding. In the earlier example the smallest
        // leftover was 72, so the width is the spec size minus 72.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec) - minLeftoverWidth, totalHeight);

        // Capture "reusable"  views that we didn't use and recycle them
        for (int i = 0; i < reusableViewCount; i++) {
            TextView view = reusableTextViews[i];
            if (view != null) {
                unusedViews.add(view);
                removeViewInLayout(view);
            }
        }
    }

    /**
     * A null color always requests a layout, which switches back to the resource color.
     */
    public void setExplicitTextColor(ColorStateList color) {
        if (color == null || !color.equals(explicitTextColor)) {
            explicitTextColor = color;
            requestLayout();
        }
    }

    public void setExplicitTextSize(float size) {
        if (explicitTextSize != size) {
            explicitTextSize = size;
            requestLayout();
        }
    }

    public void setFontStyle(Typeface fontStyle) {
        // Compares by reference, so an equal but distinct Typeface instance still triggers a
        // layout.
        if (this.fontStyle != fontStyle) {
            this.fontStyle = fontStyle;
            requestLayout();
        }
    }

    /**
     * Sets the number of tag container "lines".
     * Tags that don't fit in these lines will be hidden.
     * @param lineCount The number of lines to display
     */
    public void setLineCount(int lineCount) {
        if (this.lineCount != lineCount) {
            this.lineCount = lineCount;
            requestLayout();
        }
    }

    /**
     * Only stores the listener, with no new layout.
     */
    public void setListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public void setMaxTagCount(int maxTagCount) {
        if (this.maxTagCount != maxTagCount) {
            this.maxTagCount = maxTagCount;
            requestLayout();
        }
    }

    /**
     * Always requests a layout, even for the same list. Null is allowed and renders no tags.
     */
    public void setTags(List<Tag> tags) {
        this.tags = tags;
        requestLayout();
    }
}
