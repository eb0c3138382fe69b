/*
 * Declares the operations a host view offers its overlay layers: paging, scrolling, zoom, layout,
 * hit testing and access to its PageOverlayLayer array. No behaviour is defined here.
 */
package app.pageview.render;

public interface OverlayHost {
    int getViewCount();

    boolean isScrolling();

    float getOffset(boolean horizontal);

    int pageIndexAt(float offset);

    int pageIndexOf(float value);

    void updateLayout();

    int pageAt(float value);

    int getCurrentPage();

    int getSpreadHeight();

    boolean isZoomed();

    boolean isReady();

    boolean canZoomTo(float value);

    void resetZoom();

    void invalidateLayout();

    PageOverlayLayer[] getOverlays();

    boolean hitTest(float x, float y);

    float getZoom();

    float getMinZoom();
}
