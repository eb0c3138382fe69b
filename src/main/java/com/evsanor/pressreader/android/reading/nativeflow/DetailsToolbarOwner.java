package com.evsanor.pressreader.android.reading.nativeflow;

import android.view.View;
import android.view.ViewGroup;

import app.reading.article.toolbar.ArticleToolbarTheme;

import java.util.List;

/**
 * Toolbar of the article details screen that tells its owner, each time the theme is applied,
 * whether the toolbar now counts as tinted.
 */
public abstract class DetailsToolbarOwner extends ArticleToolbarTheme {
    /** Told by the toolbar whether its colours count as tinted. */
    public interface Owner {
        void setToolbarTinted(boolean tinted);
    }

    public Owner owner;

    public DetailsToolbarOwner(ViewGroup containerView, List<View> views, Owner owner, boolean applyTheme) {
        // The theme is applied once the owner is known: applyTheme reports to it.
        super(containerView, views, false);
        this.owner = owner;
        if (applyTheme) {
            applyTheme(true);
        }
    }
}
