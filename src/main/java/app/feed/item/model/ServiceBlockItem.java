/*
 * Wraps a campaign parsed from a type 22 block together with its token, shown with view type 7.
 */
package app.feed.item.model;

import app.comments.Campaign;

public class ServiceBlockItem implements FeedItem {
    public Campaign block;
    public String token;

    public ServiceBlockItem(Campaign campaign, String token) {
        this.block = campaign;
        this.token = token;
    }

    @Override
    public String getToken() {
        return this.token;
    }

    @Override
    public int getViewType() {
        return 7;
    }

    @Override
    public long getItemId() {
        // The id is the campaign id's hash, so a null block or null campaignId throws here.
        return (long) this.block.campaignId.hashCode();
    }
}
