package app.readingmap.model;

/**
 * What a page view shows of an issue: one {@link IssuePage} for each page on screen.
 */
public final class ReadingMapIssueEntry {

    /**
     * The visible part of one page: its offset and size as shares of the page, the zoom in
     * percent, the zoom relative to fitting the page, and the share of the screen the page takes.
     */
    public static final class IssuePage {
        public final float x;
        public final float y;
        public final float width;
        public final float height;
        public final float zoom;
        public final float scale;
        public final float visibleRatio;
        public final float pageNumber;

        public IssuePage(float x, float y, float width, float height, float zoom, float scale,
                         float visibleRatio, float pageNumber) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.zoom = zoom;
            this.scale = scale;
            this.visibleRatio = visibleRatio;
            this.pageNumber = pageNumber;
        }
    }
}
