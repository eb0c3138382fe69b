/*
 * Converts a JSON array of home feed blocks into feed items, inserting section headers and section
 * items where the section changes. Direction 1 appends: blocks are walked in order, added at the
 * end, and the current section is tracked in featuredSection. Any other direction prepends: blocks
 * are walked reversed and inserted at the front, the section is tracked in latestSection, and the
 * output keeps the JSON order. The tracked sections live on the provider and carry over between
 * calls, so consecutive pages continue one section run. A block that fails is logged and left out.
 */
package app.articles.parse;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import app.logging.LogRouter;
import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;
import app.feed.item.model.FeedItemParser;
import app.feed.item.model.IssueFeedItem;
import app.feed.item.model.OnboardingItem;
import app.feed.item.model.SectionFeedItem;
import app.feed.item.model.SectionHeaderFeedItem;
import app.view.util.AppUtils;

import java.util.ArrayList;

public final class FeedSectionMapper implements io.reactivex.functions.Function {
    public final TopNewsFeedProvider provider;
    public final int direction;
    public final FeedItemParser parser;

    public FeedSectionMapper(TopNewsFeedProvider topNewsFeedProvider, int i, FeedItemParser feedItemParser) {
        this.provider = topNewsFeedProvider;
        this.direction = i;
        this.parser = feedItemParser;
    }

    @Override
    public Object apply(Object obj) {
        TopNewsFeedProvider topNewsFeedProvider = this.provider;
        FeedItemParser feedItemParser = this.parser;
        JsonArray jsonArray = (JsonArray) obj;
        // Direction 1 keeps the order, any other direction reverses it
        ArrayList ordered = new ArrayList<>(jsonArray.size());
        for (JsonElement next : jsonArray) {
            if (direction == 1) {
                ordered.add(next);
                continue;
            }
            // Inserting at the front reverses the array here; the front inserts at the end of the
            // loop reverse it again, so the items come out in JSON order.
            ordered.add(0, next);
        }
        ArrayList items = new ArrayList<>(jsonArray.size());
        for (JsonElement next : (ArrayList<JsonElement>) ordered) {
            try {
                JsonObject jsonObject = next.getAsJsonObject();
                JsonElement jsonElement2 = jsonObject.get("section");
                FeedItem parseBlock = feedItemParser.parseBlock(jsonObject, false);
                // Issue items are dropped while offline, and the online state is checked again for
                // each block.
                if (parseBlock instanceof IssueFeedItem && !AppUtils.isOnline()) {
                    continue;
                }
                HomeFeedSection homeFeedSection = null;
                if (jsonElement2 != null && !jsonElement2.isJsonNull()) {
                    HomeFeedSection section = new HomeFeedSection(jsonElement2.getAsJsonObject());
                    // Article items carry their section, even when no header is emitted for them.
                    if (parseBlock instanceof ArticleFeedItem) {
                        ((ArticleFeedItem) parseBlock).article.setFeedSection(section);
                    }
                    if (direction == 1) {
                        // When appending, a section change is found by comparing with
                        // featuredSection. For example, blocks A(s1), B(s1), C(s2) starting from
                        // null give header s1, A, B, then a SectionFeedItem for s1 if its type
                        // qualifies, then header s2, C.
                        if (!section.equals(topNewsFeedProvider.featuredSection)) {
                            // topSection is set only once, to the first section met while
                            // appending, and nothing here resets it.
                            if (topNewsFeedProvider.topSection == null) {
                                topNewsFeedProvider.topSection = section;
                            }
                            HomeFeedSection homeFeedSection3 = topNewsFeedProvider.featuredSection;
                            if (homeFeedSection3 != null) {
                                int type = homeFeedSection3.type;
                                // The section that is ending gets a closing SectionFeedItem after
                                // its blocks only when its type is 7, 6, 4 or 0.
                                if (type == 7 || type == 6 || type == 4 || type == 0) {
                                    items.add(new SectionFeedItem(homeFeedSection3));
                                }
                            }
                            homeFeedSection = section;
                        }
                        topNewsFeedProvider.featuredSection = section;
                        // latestSection is seeded from the first appended section, so a later
                        // prepend compares against it.
                        if (topNewsFeedProvider.latestSection == null) {
                            topNewsFeedProvider.latestSection = section;
                        }
                    } else if (!section.equals(topNewsFeedProvider.latestSection)) {
                        HomeFeedSection homeFeedSection4 = topNewsFeedProvider.latestSection;
                        if (homeFeedSection4 != null) {
                            homeFeedSection = homeFeedSection4;
                        }
                        topNewsFeedProvider.latestSection = section;
                    }
                } else if (direction == 1) {
                    if (parseBlock instanceof OnboardingItem) {
                        items.add(new SectionFeedItem(topNewsFeedProvider.featuredSection));
                    }
                    topNewsFeedProvider.featuredSection = null;
                } else {
                    topNewsFeedProvider.latestSection = null;
                }
                if (direction == 1) {
                    // Headers are added only for displayable sections, and always ahead of the
                    // block that starts them.
                    if (homeFeedSection != null && homeFeedSection.isDisplayable()) {
                        items.add(new SectionHeaderFeedItem(homeFeedSection));
                    }
                    items.add(parseBlock);
                    continue;
                }
                if (homeFeedSection != null && homeFeedSection.isDisplayable()) {
                    // topSection's header was already added when appending, so prepending skips it
                    // to avoid a duplicate.
                    if (!homeFeedSection.equals(topNewsFeedProvider.topSection)) {
                        items.add(0, new SectionHeaderFeedItem(homeFeedSection));
                    }
                    // latestSection is now this block's section. Its SectionFeedItem is inserted
                    // before the block is prepended, which places it below every block of that
                    // section, as the closing item is placed when appending.
                    HomeFeedSection homeFeedSection5 = topNewsFeedProvider.latestSection;
                    if (homeFeedSection5 != null) {
                        int type = homeFeedSection5.type;
                        if (type == 7 || type == 6 || type == 4 || type == 0) {
                            items.add(0, new SectionFeedItem(homeFeedSection5));
                        }
                    }
                }
                items.add(0, parseBlock);
            } catch (Throwable th) {
                // State changed before the failure, such as the tracked sections, stays as it is.
                LogRouter.broadcast.errorThrowable("HomeFeed", th);
            }
        }
        return items;
    }
}
