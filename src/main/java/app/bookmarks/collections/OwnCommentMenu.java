/*
 * Menu entries for comments that pass the ownership check in CommentMenuClickListener. It uses
 * keys 0 to 3, matching the switch there, and has no key 4, so that case can't be picked from this
 * menu.
 */
package app.bookmarks.collections;

import android.util.SparseArray;

import app.di.AppContainer;

import com.evsanor.elpaisandroid.R;

public class OwnCommentMenu extends SparseArray<String> {
    public final CommentMenuClickListener menuOwner;

    public OwnCommentMenu(CommentMenuClickListener commentMenuClickListener) {
        super();
        this.menuOwner = commentMenuClickListener;

        put(0, AppContainer.getInstance().appContext.getString(R.string.share_comment));
        put(1, AppContainer.getInstance().appContext.getString(R.string.menu_copy));
        put(2, AppContainer.getInstance().appContext.getString(R.string.edit));
        put(3, AppContainer.getInstance().appContext.getString(R.string.delete_comment));
    }

}
