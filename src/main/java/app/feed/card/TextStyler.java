/*
 * Sets text size on a TextView, and in some cases typeface and line spacing, from a base size in
 * sp plus the user's text scale from the AppContainer settings. Each helper does nothing for a
 * null view. applyHeadlineStyles combines the headline, body, small and serif styles for a card's
 * four text views.
 */
package app.feed.card;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.evsanor.elpaisandroid.R;

import app.di.AppContainer;
import app.settings2.AppSettings2;

import java.util.Objects;

/** Shared text styling helpers. */
public final class TextStyler {
    /**
     * Single shared instance; the class keeps no state.
     */
    public static final TextStyler INSTANCE = new TextStyler();

    public final void applyHeadlineStyles(TextView headline,
            TextView text, TextView small, TextView serif) {
        if (headline != null) {
            AppSettings2 settings2 = AppContainer.getInstance().getSettings();
            Objects.requireNonNull(settings2, "ServiceLocator.getInstance().userSettings");
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so a scale of 2 gives 28sp bold headlines.
            headline.setTextSize(2, settings2.getTextViewScale() + 26);
            headline.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // The other three views are styled independently, and any of them may be null.
        applyBodyStyle(text);
        applySmallStyle(small);
        applySerifStyle(serif);
    }

    public final void applySmallStyle(TextView textView) {
        if (textView != null) {
            AppSettings2 settings2 = AppContainer.getInstance().getSettings();
            Objects.requireNonNull(settings2, "ServiceLocator.getInstance().userSettings");
            // The small style uses a 14sp base, so a scale of 2 gives 16sp.
            textView.setTextSize(2, 14 + settings2.getTextViewScale());
        }
    }

    public final void applyCaptionStyle(TextView textView) {
        if (textView != null) {
            AppSettings2 settings2 = AppContainer.getInstance().getSettings();
            Objects.requireNonNull(settings2, "ServiceLocator.getInstance().userSettings");
            // The caption style uses a 16sp base plus the scale.
            textView.setTextSize(2, 16 + settings2.getTextViewScale());
        }
    }

    public final void applyLargeStyle(TextView textView) {
        if (textView != null) {
            AppSettings2 settings2 = AppContainer.getInstance().getSettings();
            Objects.requireNonNull(settings2, "ServiceLocator.getInstance().userSettings");
            // The large style uses a 28sp base plus the scale.
            textView.setTextSize(2, 28 + settings2.getTextViewScale());
        }
    }

    public final void applyHeadingStyle(TextView textView) {
        if (textView != null) {
            AppContainer serviceLocator = AppContainer.getInstance();
            Objects.requireNonNull(serviceLocator, "ServiceLocator.getInstance()");
            AppSettings2 settings2 = serviceLocator.getSettings();
            Objects.requireNonNull(settings2, "ServiceLocator.getInstance().userSettings");
            // The heading style is 22sp plus the scale, with bold applied below.
            int textScale = settings2.getTextViewScale() + 22;
            // A null family with BOLD keeps the default family and only changes the style.
            textView.setTypeface(null, Typeface.BOLD);
            textView.setTextSize(2, textScale);
            textView.setLineSpacing(0.0F, 1.2F);
        }
    }

    public final void applyBodyStyle(TextView textView) {
        if (textView != null) {
            AppSettings2 settings2 = AppContainer.getInstance().getSettings();
            Objects.requireNonNull(settings2, "ServiceLocator.getInstance().userSettings");
            // The body style is 18sp plus the scale, with the same 1.2 line spacing as headings.
            textView.setTextSize(2, 18 + settings2.getTextViewScale());
            textView.setLineSpacing(0.0F, 1.2F);
        }
    }

    public final void applySerifStyle(TextView textView) {
        if (textView != null) {
            AppSettings2 settings2 = AppContainer.getInstance().getSettings();
            Objects.requireNonNull(settings2, "ServiceLocator.getInstance().userSettings");
            textView.setTextSize(2, 16 + settings2.getTextViewScale());
            AppContainer serviceLocator = AppContainer.getInstance();
            Objects.requireNonNull(serviceLocator, "ServiceLocator.getInstance()");
            // Merriweather is applied only when the reading settings do not ask for the system
            // font; otherwise the view keeps its current typeface.
            if (!serviceLocator.getSessionManager().readingSettings.systemFont) {
                textView.setTypeface(ResourcesCompat.getFont(textView.getContext(), R.font.merriweather));
            }
            // Serif text gets looser 1.3 spacing than the body's 1.2.
            textView.setLineSpacing(0.0F, 1.3F);
        }
    }

    public final void applyEmphasisStyle(TextView textView) {
        if (textView != null) {
            AppSettings2 settings2 = AppContainer.getInstance().getSettings();
            Objects.requireNonNull(settings2, "ServiceLocator.getInstance().userSettings");
            // The emphasis style is the largest, at 32sp plus the scale, in bold.
            textView.setTextSize(2, 32 + settings2.getTextViewScale());
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    public static final class Placeholder {}
}
