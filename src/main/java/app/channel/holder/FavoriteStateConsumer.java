package app.channel.holder;

import app.catalog2.Issue;
import app.dialog.Optional;

/** Update publication favorite state in view holder. */
public final class FavoriteStateConsumer implements io.reactivex.functions.Consumer {
    public final NewspaperViewHolder viewHolder;

    public FavoriteStateConsumer(NewspaperViewHolder holder) {
        this.viewHolder = holder;
    }

    @Override
    public final void accept(Object o) {
        // An empty Optional means the publication is not in the library, so the state taken from
        // the feed item is kept.
        Optional optional = (Optional) o;
        Issue dbPublication = (Issue) optional.value;
        if (dbPublication != null) {
            Issue publication = viewHolder.publication;
            // update the holder's publication from the one in the database
            Issue pr = dbPublication;
            viewHolder.favorite = pr.favorite;
            // The holder flag and the publication object are kept in step, so a later toggle flips
            // the stored value.
            publication.favorite = pr.favorite;
            viewHolder.updateFavoriteState();
        }
    }
}
