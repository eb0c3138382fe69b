package app.ui.menu;

import com.evsanor.elpaisandroid.R;

import app.di.AppContainer;

public class BookmarkMenuItem extends MenuItem2 {

    public String subtitle;

    /**
     * Constructor.
     *
     * @param type 2 for line, 1 for header title, else 0
     * @param iconRes the icon to show
     * @param title the title
     * @param subtitle the subtitle
     * @param onClick the {@link MenuAction} that detects clicks
     */
    public BookmarkMenuItem(int type, int iconRes, String title, String subtitle, MenuAction onClick) {
        super(type, iconRes, title, onClick);
        this.layoutRes = R.layout.menu_list_item_two_line;
        this.subtitle = subtitle;
        // The description comes from a string resource in the app context, not the title.
        contentDescription = AppContainer.getInstance().appContext.getResources().getString(R.string.save_to_collection);
    }

    /**
     * Switches icon and tint together; the view updates only when rebound.
     */
    public void setBookmarked(boolean bookmarked) {
        this.iconRes = bookmarked ? R.drawable.ic_bookmark_filled : R.drawable.ic_bookmark;
        this.tintColor = bookmarked ? R.color.pressreader_main_green: R.color.white;
    }
}
