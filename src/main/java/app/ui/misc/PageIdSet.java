/*
 * Set of page ids bound to a CreatePageSetContextView, created holding that view's current
 * selectionMode value.
 */
package app.ui.misc;

import com.evsanor.pressreader.android.view.CreatePageSetContextView;

import java.util.HashSet;

public class PageIdSet extends HashSet<Integer> {
    public final CreatePageSetContextView owner;

    public PageIdSet(CreatePageSetContextView pageSetOwner) {
        this.owner = pageSetOwner;
        add(Integer.valueOf(pageSetOwner.selectionMode));
    }
}
