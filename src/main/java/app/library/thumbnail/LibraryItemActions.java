/*
 * Callback contract for a library item: a tap handler plus access to the item's MyLibraryGroup.
 */
package app.library.thumbnail;

import app.issue.opener.MyLibraryGroup;

public interface LibraryItemActions {
    void onItemTap();

    MyLibraryGroup getMyLibraryGroupItem();
}
