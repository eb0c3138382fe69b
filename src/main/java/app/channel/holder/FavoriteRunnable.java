package app.channel.holder;

/**
 * After saving the favorite state update the publication and the holder.
 */
public final class FavoriteRunnable implements io.reactivex.functions.Action {
    public final NewspaperViewHolder holder;

    public FavoriteRunnable(NewspaperViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Runs only after the save completes, so the publication keeps its old flag if saving fails.
     */
    @Override
    public final void run() {
        holder.publication.favorite = holder.favorite;
        holder.updateFavoriteState();
    }
}
