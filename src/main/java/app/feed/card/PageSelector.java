/*
 * Picks which page region of an article fills a card of the stored width. Each candidate is scaled
 * to the card width and dropped when it is too tall, magnified too far or too wide. Among the
 * rest, the page whose width-to-height ratio is nearest 0.67 wins. A page with a worse ratio
 * replaces the best only when it fits under the card height and the best is much taller.
 * updateSize stores the width and 80% of the height.
 */
package app.feed.card;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

import app.issue.layout.Article;
import app.issue.layout.PageInfo;
import app.issue.layout.PageRect;

import java.util.List;

public class PageSelector {

    public int width;

    public int height;

    private static final float VERY_BIG_SIZE = 7.0F;

    private static final float MIN_HEIGHT_RATIO = 0.6F;

    private static final float MINIMAL_RATIO = 0.67F;

    private static final float MAX_LANDSCAPE_RATIO = 4.0F;

    public PageSelector(Context context, int width, int height) {
        updateSize(context, width, height);
    }

    public PageInfo selectPage(Article article) {
        PageRect bestPage = null;
        float bestRatio = 0.0F;
        float bestScaleFactor = 0.0F;
        PageInfo resultPage = null;

        // The card target is the full width by 0.67 of it, so 1000 wide gives 670 high.
        Point cardSize = new Point(width, (int)(width * MINIMAL_RATIO));
        int parentDisplaySize = Math.max(width, height);

        List<PageInfo> pages = article.pages;
        // Uses the article's pages when present; otherwise it uses collectPageBlocks.
        List<PageInfo> legacyPages = pages != null && !pages.isEmpty() ?
                article.pages : article.collectPageBlocks();
        for (PageInfo page : legacyPages) {
            float scaleFactor = cardSize.x * 1.0F / page.rect.width;
            float ratio = page.rect.width * 1.0F / page.rect.height;
            // Rejects a page when its scaled height exceeds the larger stored dimension, its scale
            // is above 7, or its ratio is 4 or more.
            if (!(page.rect.height * scaleFactor <= parentDisplaySize) ||
                    !(scaleFactor <= VERY_BIG_SIZE) ||
                    !(ratio < MAX_LANDSCAPE_RATIO)) {
                continue;
            }

            if (bestPage != null) {
                boolean newPageBetter = Math.abs(ratio - MINIMAL_RATIO) < Math.abs(bestRatio - MINIMAL_RATIO);
                if (!newPageBetter) {
                    float newPageHeight = page.rect.height * scaleFactor;
                    // A page with a worse ratio wins only when its scaled height is under the card
                    // height and the card height is under 60% of the best page's scaled height;
                    // 670 against a best page 1200 tall gives 0.56, so it replaces it.
                    if (!(newPageHeight < cardSize.y)) {
                        continue;
                    }
                    float oldPageHeight = bestPage.height * bestScaleFactor;
                    if (!(cardSize.y / oldPageHeight < MIN_HEIGHT_RATIO)) {
                        continue;
                    }
                }
            }

            bestPage = page.rect;
            resultPage = page;
            bestScaleFactor = scaleFactor;
            bestRatio = ratio;
        }

        return resultPage;

    }

    public void updateSize(Context context, int width, int height) {
        if (width != 0 && height != 0) {
            this.width = width;
            // Only 80% of the given height is kept for the height checks.
            this.height = (int) (height * 0.8F);
        } else {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            this.width = displayMetrics.widthPixels;
            this.height = (int) (displayMetrics.heightPixels * 0.8F);
        }
    }
}
