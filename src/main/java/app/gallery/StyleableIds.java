package app.gallery;

/**
 * Each array is the attribute set of one styleable, and its name repeats its first element. An
 * index into an array is a position in that array, so order matters: reordering elements shifts
 * every index derived from it.
 */
public final class StyleableIds {
    public static final int[] ATTRS_2130969400 = {2130969400};
    public static final int[] ATTRS_2130968689 = {2130968689, 2130968947, 2130969272};
    public static final int[] ATTRS_2130969139 = {2130969139};
    public static final int[] ATTRS_2130969357 = {2130969357, 2130969588};
    public static final int[] ATTRS_2130969485 = {2130969485};
    public static final int[] ATTRS_2130968688 = {2130968688, 2130968690, 2130968909, 2130969449};
    public static final int[] ATTRS_2130968620 = {2130968620, 2130968628, 2130968651, 2130968653, 2130968655, 2130968656, 2130968657,
            2130968667, 2130969081, 2130969098, 2130969105, 2130969107, 2130969126, 2130969500, 2130969530, 2130969589,
            2130969613};
    public static final int[] ATTRS_2130968859 = {2130968859, 2130968860, 2130969372};
    public static final int[] ATTRS_2130969114 = {2130969114, 2130969250, 2130969308, 2130969356, 2130969581, 2130969582, 2130969583,
            2130969704};

    /**
     * The same arrays under the names the views read them by, matched by the number of
     * attributes each reader indexes (SearchView 17, TagsPanel 8, CornerAttributes 4).
     */
    public static final int[] viewStyleables = ATTRS_2130968620;
    public static final int[] listStyleables = ATTRS_2130969114;
    public static final int[] textStyleables = ATTRS_2130968688;

    /** OrderImageView's attributes; the code gives no number for them, so they are declared in attrs_media.xml. */
    public static final int[] frameStyleables = com.evsanor.elpaisandroid.R.styleable.OrderImageView;
}
