/*
 * Pairs a fixed ToolbarAction with an optional Android View; the one-argument constructor leaves
 * view null until it is assigned.
 */
package app.subscription.events;

import android.view.View;

public class ToolbarButton {
    public final ToolbarAction type;
    public View view;

    public ToolbarButton(ToolbarAction toolbarAction) {
        this.type = toolbarAction;
    }

    /**
     * Fourteen actions, whose ordinal() values follow this declaration order from Title at 0 to
     * Bookmarks at 13.
     */
    public enum ToolbarAction {
        Title,
        PageSlider,
        SetCurrentPage,
        PageMode,
        PageView,
        TextView,
        Radio,
        Font,
        FontIncrease,
        FontDecrease,
        More,
        Favorites,
        Share,
        Bookmarks
    }

    public ToolbarButton(ToolbarAction toolbarAction, View view2) {
        this.type = toolbarAction;
        this.view = view2;
    }
}
