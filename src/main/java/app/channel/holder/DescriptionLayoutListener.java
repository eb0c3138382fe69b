/*
 * Fills an article description once the title TextView has been laid out, because the
 * description's line budget depends on how many lines the title actually took. The listener
 * unregisters itself and then either hides the description or shows the article excerpt capped at
 * the lines the title left free, styled from the user's font-size and font settings. Both paths
 * finish by posting an InvalidateRunnable with the title, description and second and third extra
 * views.
 */
package app.channel.holder;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewKt;

import app.di.AppContainer;
import app.issue.layout.Article;
import app.settings2.AppSettings2;
import com.evsanor.elpaisandroid.R;

public final class DescriptionLayoutListener implements View.OnLayoutChangeListener {
    public final TextView textView;
    public final boolean showDescription;
    public final TextView descriptionView;
    public final View firstExtraView;
    public final View secondExtraView;
    public final View thirdExtraView;
    public final Article item;
    public final int maxLines;

    public DescriptionLayoutListener(TextView textView2, boolean z, TextView textView3, View view, View view2, View view3, Article article, int i) {
        this.textView = textView2;
        this.showDescription = z;
        this.descriptionView = textView3;
        this.firstExtraView = view;
        this.secondExtraView = view2;
        this.thirdExtraView = view3;
        this.item = article;
        this.maxLines = i;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        // Removed first so the work runs once per registration; the setText and styling below can
        // trigger further layout passes that would otherwise call back here again.
        this.textView.removeOnLayoutChangeListener(this);
        if (!this.showDescription || this.descriptionView == null) {
            if (this.descriptionView != null) {
                ViewKt.setVisible(this.descriptionView, false);
            }
            if (this.textView != null) {
                // Posting with a 1 ms delay lets the invalidation run after the current layout
                // pass rather than inside it.
                this.textView.postDelayed(new InvalidateRunnable(this.textView, this.descriptionView, this.secondExtraView, this.thirdExtraView), 1L);
            }
            return;
        }
        this.descriptionView.setVisibility(0);
        // The description gets the lines the title leaves free
        int descriptionLines = this.maxLines - this.textView.getLineCount();
        this.descriptionView.setText(this.item.getExcerpt());
        // For example, maxLines 5 with a two-line title gives the description 3 lines; if the
        // title already uses maxLines or more, this value is zero or below.
        this.descriptionView.setMaxLines(descriptionLines);
        AppSettings2 userSettings = AppContainer.getInstance().getSettings();
        // The size is a 16sp base shifted by the user's delta, so a delta of 2 gives 18sp.
        this.descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, userSettings.getFontSizeDelta() + 16);
        // The bundled font is applied only when the system-font reading setting is off; otherwise
        // the view keeps its current typeface.
        if (!AppContainer.getInstance().getSessionManager().readingSettings.systemFont) {
            this.descriptionView.setTypeface(ResourcesCompat.getFont(this.descriptionView.getContext(), R.font.merriweather));
        }
        // Adds no fixed extra spacing and scales line height by 1.3.
        this.descriptionView.setLineSpacing(0.0F, 1.3F);
        if (this.textView != null) {
            this.textView.postDelayed(new InvalidateRunnable(this.textView, this.descriptionView, this.secondExtraView, this.thirdExtraView), 1L);
        }
    }
}
