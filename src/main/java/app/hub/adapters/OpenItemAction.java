/*
 * A RoundedThumbnail whose loadInto, instead of drawing, opens the book details screen for its
 * book. It finds a Conductor router from the given context and pushes a BookDetailsFragment that
 * carries the book in its arguments.
 */
package app.hub.adapters;

import android.content.Context;
import android.os.Bundle;

import app.books.Book;
import app.books.list.adapter.BookAdapter;
import app.books.ui.BookDetailsFragment;
import app.dialog.IssueDetails;
import app.nav.Navigator;
import app.render.thumbnail.RoundedThumbnail;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;
import io.reactivex.disposables.CompositeDisposable;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

public final class OpenItemAction extends RoundedThumbnail {

    public final BookAdapter factory;

    public final Book itemId;

    public OpenItemAction(final BookAdapter factory, final Book itemId, final IssueDetails issue, final CompositeDisposable disposables, final String cacheKey, final int width, final int width2) {
        // The base thumbnail is set up with the issue, disposables, cache key and both widths. The
        // remaining arguments are fixed.
        super(issue, disposables, cacheKey, width, width2, false, false, false, null, 480);

        this.factory = factory;
        this.itemId = itemId;
    }

    @Override
    public void loadInto(@NotNull Context context, boolean cropVisibleArea) {
        final Router router = Navigator.findRouter(context);
        // When no router can be found from the context, the call does nothing.
        if (router != null) {
            // Fails with NullPointerException before any navigation if the adapter is null.
            Objects.requireNonNull(factory);
            final Bundle bundle = new Bundle();
            // The book goes in under the key ITEM_ID as a Serializable, so BookDetailsFragment
            // must read it back from that key.
            bundle.putSerializable("ITEM_ID", itemId);
            final BookDetailsFragment controller = new BookDetailsFragment(bundle);
            router.pushController(RouterTransaction.with(controller));
        }
    }
}
