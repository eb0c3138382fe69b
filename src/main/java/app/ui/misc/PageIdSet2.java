package app.ui.misc;

import com.evsanor.pressreader.android.view.CreatePageSetContextView;

import java.util.HashSet;

/**
 * A {@link HashSet} that starts out holding the {@code selectionMode} value
 * of the given {@link CreatePageSetContextView}.
 */
public class PageIdSet2 extends HashSet<Integer> {

    public final CreatePageSetContextView view;

    public PageIdSet2(final CreatePageSetContextView view) {
        this.view = view;
        // The view's selectionMode is the only element until callers add more.
        add(view.selectionMode);
    }
}
