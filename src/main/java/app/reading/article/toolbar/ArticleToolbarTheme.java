package app.reading.article.toolbar;

import android.view.View;
import android.view.ViewGroup;

import app.ui.misc.ThemedToolbarBase;

import java.util.List;

/**
 * Themed toolbar of the article screens, which can count as tinted whatever colour it is given.
 */
public abstract class ArticleToolbarTheme extends ThemedToolbarBase {
    /**
     * When set, the toolbar counts as tinted for any colour applied to it.
     */
    public boolean overrideTint;
    /**
     * The tint colour the theme gives the toolbar; applying it counts as tinted.
     */
    public int defaultTintColor;

    public ArticleToolbarTheme(ViewGroup containerView, List<View> views, boolean applyTheme) {
        super(containerView, views, applyTheme);
        this.defaultTintColor = this.tintColor;
    }
}
