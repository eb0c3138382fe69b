package app.pageview.render;

import com.evsanor.elpaisandroid.R;

public final class ThemeAttrs {
    /**
     * A one-entry theme attribute array for obtaining styled attributes.
     */
    public static final int[] ATTRS = {2130969443};

    /**
     * NewspaperRenderView's attributes: index 0 is its page view type (0 single page, any other
     * value double page).
     */
    public static final int[] NEWSPAPER_RENDER_VIEW = {R.attr.newspaperViewType};
}
