package app.ui.misc;

import com.evsanor.pressreader.android.view.PageSetOwner;

import java.util.HashSet;

/**
 * Set of page ids that starts with the owner view's selection mode value.
 */
public class PageIdSet extends HashSet<Integer> {
    public final PageSetOwner owner;

    public PageIdSet(PageSetOwner pageSetOwner) {
        this.owner = pageSetOwner;
        add(Integer.valueOf(pageSetOwner.view.selectionMode));
    }
}
