package app.ui.menu;

import android.view.View;

public class MenuItem2 {

    /**
     * 1 is a header, 2 a line, anything else a normal item.
     */
    public int type; //{base||header||line}
    public int iconRes;
    public String title;
    public String count;
    public ItemClickListener clickListener;
    public MenuAction onClick;
    public boolean activated = false;
    public boolean enabled = true;
    /**
     * Defaults to false.
     */
    public boolean visible = false;
    public int layoutRes;
    public int tintColor;
    public String contentDescription;
    public Object tag;

    public ViewBinder binder;

    public MenuItem2() {}

    /**
     * Constructor.
     * @param type 2 for line, 1 for header title, else 0
     * @param iconRes the icon to show
     * @param title the title
     * @param itemId the count text of the item
     * @param clickListener the {@link ItemClickListener} that detects clicks
     */
    public MenuItem2(int type, int iconRes, String title, String itemId, ItemClickListener clickListener) {
        this.type = type;
        this.iconRes = iconRes;
        this.title = title;
        count = itemId;
        this.clickListener = clickListener;
    }

    /**
     * Constructor.
     * @param type 2 for line, 1 for header title, else 0
     * @param iconRes the icon to show
     * @param title the title
     * @param onClick the {@link MenuAction} that detects clicks
     */
    public MenuItem2(int type, int iconRes, String title, MenuAction onClick) {
        this.type = type;
        this.iconRes = iconRes;
        this.title = title;
        this.onClick = onClick;
    }

    /**
     * Constructor.
     * @param type 2 for line, 1 for header title, else 0
     * @param iconRes the icon to show
     * @param title the title
     * @param itemId the count text of the item
     * @param clickListener the {@link ItemClickListener} that detects clicks
     * @param activated whether the item is activated
     */
    public MenuItem2(int type, int iconRes, String title, String itemId, boolean activated, ItemClickListener clickListener) {
        this(type, iconRes, title, itemId, clickListener);
        this.activated = activated;
    }

    /**
     * Interface used to detect when an item (view) is clicked.
     */
    public interface ItemClickListener {
        void onItemClick(View view, MenuItem2 item, int position);
    }

    /**
     * Interface used for overriding view bindings.
     */
    public interface ViewBinder {
        void bind(View view);
    }
}
