/*
 * Prepares rotating queues of block layouts for both screen orientations, then splits a list of
 * feed articles into grouped rows using the next layout in the requested queue. The constructor
 * fills key 1 when the viewport is no wider than it is tall and key 2 when it is wider, then swaps
 * the viewport and fills the other key. Each layoutArticles call takes the layout at that key's
 * current position, places as many articles as its rules allow, records row span sizes on the
 * section, and advances the position. Only calls whose distribution equals layoutType write into
 * the caller's lists.
 */
package app.reader.pager.block;

import android.content.Context;
import android.graphics.Point;

import java.util.Objects;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import app.feed.item.model.FeedItem;
import app.feed.item.model.SectionFeedItem;
import app.logging.LogRouter;
import app.toc.items.ListItem;
import app.view.util.AppUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class ArticleLayoutBuilder {

    /**
     * Distribution key whose results are copied to the caller; calls for the other key still run a
     * layout and advance its position.
     */
    public final int layoutType;
    public final Context context;


    /**
     * Key 1 receives the layouts built while width is not greater than height, key 2 those built
     * while width is greater; list order is the order of use.
     */
    public final Map<Integer, List<BlockPool>> queues = MapsKt.mapOf(new Pair[]{

            new Pair(1, new ArrayList()),
            new Pair(2, new ArrayList())
    });
    /**
     * Index of the next layout for each key; starts at 0 and wraps back to 0 after the last layout
     * in that key's list.
     */
    public final Map<Integer, Integer> queuePositions = MapsKt.mutableMapOf(
            new Pair(1, 0),
            new Pair(2, 0)
    );


    /**
     * The passed Point is mutated: on return its x and y are swapped relative to the call.
     */
    public ArticleLayoutBuilder(final Context context, Point viewPort, final int distribution) {
        Objects.requireNonNull(context, "context");
        Objects.requireNonNull(viewPort, "viewPort");
        this.context = context;
        this.layoutType = distribution;
        List queuePortrait = (List) this.queues.get(1);
        Objects.requireNonNull(queuePortrait);
        List queueLandscape = (List) this.queues.get(2);
        Objects.requireNonNull(queueLandscape);

        // Widths are compared with dpToPx thresholds, so one width can qualify for several
        // layouts: 1200dp adds the large layout then SmallScreenLayout, exactly 800dp adds
        // SmallScreenLayout then MinimalLayout, and 500dp only MinimalLayout.
        if (viewPort.x > viewPort.y) {
            List landscapeQueue = queueLandscape;
            Point landscapePoint = viewPort;
            Objects.requireNonNull(landscapeQueue, "queue");
            Objects.requireNonNull(this.context, "context");
            Objects.requireNonNull(landscapePoint, "viewPort");
            if (viewPort.x >= AppUtils.dpToPx(1080)) {
                landscapeQueue.add(new LandscapeLayout(this.context, landscapePoint));
            }
            Objects.requireNonNull(landscapeQueue, "queue");
            Objects.requireNonNull(this.context, "context");
            Objects.requireNonNull(landscapePoint, "viewPort");
            if (viewPort.x >= AppUtils.dpToPx(800)) {
                landscapeQueue.add(new SmallScreenLayout(this.context, landscapePoint));
            }
            Objects.requireNonNull(landscapeQueue, "queue");
            Objects.requireNonNull(this.context, "context");
            Objects.requireNonNull(landscapePoint, "viewPort");
            if (AppUtils.dpToPx(0) <= viewPort.x && AppUtils.dpToPx(800) >= viewPort.x) {
                landscapeQueue.add(new MinimalLayout(this.context, landscapePoint));
            }


        } else {
            List portraitQueue = queuePortrait;
            Point portraitPoint = viewPort;
            Objects.requireNonNull(portraitQueue, "queue");
            Objects.requireNonNull(this.context, "context");
            Objects.requireNonNull(portraitPoint, "viewPort");
            if (viewPort.x >= AppUtils.dpToPx(1080)) {
                portraitQueue.add(new PortraitLayout(this.context, portraitPoint));
            }
            Objects.requireNonNull(portraitQueue, "queue");
            Objects.requireNonNull(this.context, "context");
            Objects.requireNonNull(portraitPoint, "viewPort");
            if (viewPort.x >= AppUtils.dpToPx(800)) {
                portraitQueue.add(new SmallScreenLayout(this.context, portraitPoint));
            }
            Objects.requireNonNull(portraitQueue, "queue");
            Objects.requireNonNull(this.context, "context");
            Objects.requireNonNull(portraitPoint, "viewPort");
            if (AppUtils.dpToPx(0) <= viewPort.x && AppUtils.dpToPx(800) >= viewPort.x) {
                portraitQueue.add(new MinimalLayout(this.context, portraitPoint));
            }
        }

        // Checked after the first pass only; it fires when neither key received a layout for the
        // current viewport.
        if (queueLandscape.isEmpty() && queuePortrait.isEmpty()) {
            throw new RuntimeException("No valid layout for current screen");
        }

        // swap the viewport to prepare the layouts of the other orientation
        viewPort.set(viewPort.y, viewPort.x);

        // After the swap the width is the old height. A square viewport, where x equals y, takes
        // the else branch both times, so key 1 gets two passes of layouts and key 2 stays empty.
        if (viewPort.x > viewPort.y) {
            List landscapeQueue = queueLandscape;
            Point landscapePoint = viewPort;
            Objects.requireNonNull(landscapeQueue, "queue");
            Objects.requireNonNull(this.context, "context");
            Objects.requireNonNull(landscapePoint, "viewPort");
            if (viewPort.x >= AppUtils.dpToPx(1080)) {
                landscapeQueue.add(new LandscapeLayout(this.context, landscapePoint));
            }
            Objects.requireNonNull(landscapeQueue, "queue");
            Objects.requireNonNull(this.context, "context");
            Objects.requireNonNull(landscapePoint, "viewPort");
            if (viewPort.x >= AppUtils.dpToPx(800)) {
                landscapeQueue.add(new SmallScreenLayout(this.context, landscapePoint));
            }
            Objects.requireNonNull(landscapeQueue, "queue");
            Objects.requireNonNull(this.context, "context");
            Objects.requireNonNull(landscapePoint, "viewPort");
            if (AppUtils.dpToPx(0) <= viewPort.x && AppUtils.dpToPx(800) >= viewPort.x) {
                landscapeQueue.add(new MinimalLayout(this.context, landscapePoint));
            }
        } else {
            List portraitQueue = queuePortrait;
            Point portraitPoint = viewPort;
            Objects.requireNonNull(portraitQueue, "queue");
            Objects.requireNonNull(this.context, "context");
            Objects.requireNonNull(portraitPoint, "viewPort");
            if (viewPort.x >= AppUtils.dpToPx(1080)) {
                portraitQueue.add(new PortraitLayout(this.context, portraitPoint));
            }
            Objects.requireNonNull(portraitQueue, "queue");
            Objects.requireNonNull(this.context, "context");
            Objects.requireNonNull(portraitPoint, "viewPort");
            if (viewPort.x >= AppUtils.dpToPx(800)) {
                portraitQueue.add(new SmallScreenLayout(this.context, portraitPoint));
            }
            Objects.requireNonNull(portraitQueue, "queue");
            Objects.requireNonNull(this.context, "context");
            Objects.requireNonNull(portraitPoint, "viewPort");
            if (AppUtils.dpToPx(0) <= viewPort.x && AppUtils.dpToPx(800) >= viewPort.x) {
                portraitQueue.add(new MinimalLayout(this.context, portraitPoint));
            }
        }
    }

    /**
     * Preconditions: distribution must be 1 or 2, since other keys have no position to unbox, and
     * its list must hold at least one layout. The articles list is copied and left unchanged; rows
     * and otherArticles are only appended to.
     */
    public void layoutArticles(final List<ListItem> rows, int distribution, final List<? extends FeedItem> articles, final List<FeedItem> otherArticles, final SectionFeedItem feedSection, final boolean limitByOneScreen) {
        int position = (Integer) this.queuePositions.get(distribution);
        ArrayList<FeedItem> otherData = new ArrayList<>();
        List queue = (List) this.queues.get(distribution);
        Objects.requireNonNull(queue);
        BlockPool distributor = (BlockPool) queue.get(position);
        LinkedList<FeedItem> data = new LinkedList<>(articles);
        List<ListItem> result = new ArrayList<>();

        // Empty-bodied loop: tryPlaceArticles removes placed articles from data, and the loop ends
        // when data is empty or no primary rule matches.
        while(!data.isEmpty() && distributor.tryPlaceArticles(distributor.primaryBlocks, data, result)) {
        }

        // The fallback rules run only when limitByOneScreen is true; when it is false, whatever
        // the primary rules could not place stays in data.
        while(limitByOneScreen && !data.isEmpty() && distributor.tryPlaceArticles(distributor.secondaryBlocks, data, result)) {
        }

        // Leftovers are logged for either distribution but handed to the caller only when the
        // distribution is layoutType.
        if (!data.isEmpty()) {
            otherData.addAll(data);
            String message = "Some articles left and were not added to result, count: " + data.size();
            Object[] args = new Object[0];
            LogRouter.broadcast.log("ArticleLayout", message, args);
        }

        if (distribution == this.layoutType) {
            rows.addAll(result);
            otherArticles.addAll(otherData);
        }

        // Span sizes are recorded under the distribution key for both keys. Example: rows with
        // span sizes 2, 1, 1 store the list [2, 1, 1] under this key.
        HomeFeedSection homeFeedSection = feedSection != null ? feedSection.section : null;
        if (homeFeedSection != null) {
            Integer key = distribution;
            ArrayList<Integer> mapped = new ArrayList<>();

            for (ListItem item : result) {
                mapped.add(item.getSpanSize());
            }

            homeFeedSection.articleMap.put(key, mapped);
        }

        // advance to the next layout of this distribution, wrapping around at the end
        this.queuePositions.put(distribution, position + 1);
        // With two layouts in the queue, position 0 becomes 1, then 1 becomes 2, which equals the
        // size and resets to 0, so calls alternate between them.
        Integer nextPosition = (Integer) this.queuePositions.get(distribution);
        List currentQueue = (List) this.queues.get(distribution);
        if (Objects.equals(nextPosition, currentQueue != null ? currentQueue.size() : null)) {
            this.queuePositions.put(distribution, 0);
        }

    }
}
