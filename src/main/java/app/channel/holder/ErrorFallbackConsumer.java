/*
 * On an issue loading error, prints the stack trace and binds the page set with no publication
 * name, no masthead and right-to-left turned off. The callback and page selector are the ones
 * given at construction.
 */
package app.channel.holder;

import app.comments.Bookmark;
import app.feed.card.PageSelector;
import app.feed.listeners.IssueListCallbacks;

/** Display default state for erroneous issue loading. */
public final class ErrorFallbackConsumer<T> implements io.reactivex.functions.Consumer {
    public final PageSetViewHolder viewHolder;
    public final Bookmark pageSet;
    public final IssueListCallbacks callback;
    public final PageSelector viewState;

    public ErrorFallbackConsumer(
            PageSetViewHolder presenter, Bookmark pageSet, IssueListCallbacks callback, PageSelector viewState) {
        this.viewHolder = presenter;
        this.pageSet = pageSet;
        this.callback = callback;
        this.viewState = viewState;
    }

    @Override
    public void accept(Object o) {
        Throwable throwable = (Throwable) o;
        throwable.printStackTrace();
        PageSetViewHolder pageSetViewHolder = viewHolder;
        Bookmark bookmark = pageSet;
        // The two nulls and false take the places of the name, masthead url and right-to-left flag
        // that MastheadConsumer reads from the newspaper json.
        pageSetViewHolder.bindPageSet(bookmark, null, null, false, callback, viewState);
    }
}
