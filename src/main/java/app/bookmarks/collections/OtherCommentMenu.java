/*
 * Menu entries for comments that fail the ownership check in CommentMenuClickListener. It uses
 * keys 0, 1 and 4, matching the switch cases there, with labels read from the application context.
 */
package app.bookmarks.collections;

import android.util.SparseArray;

import app.di.AppContainer;

import com.evsanor.elpaisandroid.R;

public class OtherCommentMenu extends SparseArray<String> {
    public final CommentMenuClickListener menuOwner;

    public OtherCommentMenu(CommentMenuClickListener commentMenuClickListener) {
        super();
        this.menuOwner = commentMenuClickListener;

        put(0, AppContainer.getInstance().appContext.getString(R.string.share_comment));
        put(1, AppContainer.getInstance().appContext.getString(R.string.menu_copy));
        put(4, AppContainer.getInstance().appContext.getString(R.string.report_comment));
    }

}
