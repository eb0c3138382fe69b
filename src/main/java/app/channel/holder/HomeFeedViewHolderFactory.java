/*
 * Produces home-feed holders: code 1 gives a section header, and every other code is built by the
 * parent factory. For codes 2 and 101 to 106, applyAnyFilter is then called on the parent's
 * holder.
 */
package app.channel.holder;

import android.view.ViewGroup;

import java.util.Objects;

public final class HomeFeedViewHolderFactory extends NewsfeedViewHolderFactory {
    @Override // app.channel.holder.NewsfeedViewHolderFactory
    public ArticleViewHolder<?> createViewHolder(ViewGroup viewGroup, int i) {
        if (i == 1) {
            return SectionHeaderViewHolder.inflate(viewGroup);
        }
        // The parent builds the holder for every code except 1, before the filter decision is
        // made.
        ArticleViewHolder<?> createViewHolder = super.createViewHolder(viewGroup, i);
        if (i != 2) {
            if (!(i == 101 || i == 102 || i == 103 || i == 104 || i == 105)) {
                if (i != 106) {
                    // Codes outside 2 and 101 to 106, for example 7, return here unfiltered and
                    // skip the null check below.
                    return createViewHolder;
                }
            }
            createViewHolder.applyAnyFilter();
        } else {
            createViewHolder.applyAnyFilter();
        }
        // Reached only on the filtered path. It throws with the message "viewHolder" if the parent
        // returned null.
        Objects.requireNonNull(createViewHolder, "viewHolder");
        return createViewHolder;
    }
}
