package app.pageview.render;

public final class ThemeAttrs {
    /**
     * A one-entry theme attribute array for obtaining styled attributes.
     */
    public static final int[] ATTRS = {2130969443};
}
