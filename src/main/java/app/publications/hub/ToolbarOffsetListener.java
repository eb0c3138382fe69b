/*
 * Moves the details masthead text along X in proportion to how far the app bar has collapsed,
 * scaled by the controller's mastheadOffset.
 */
package app.publications.hub;

import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;

// shifts the masthead title horizontally as the app bar collapses
public final class ToolbarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    public final PublicationDetailsController fragment;

    public ToolbarOffsetListener(PublicationDetailsController fragment) {
        this.fragment = fragment;
    }

    @Override
    final public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        // A zero scroll range is skipped, which avoids dividing by zero when the bar cannot
        // collapse.
        if (totalScrollRange != 0) {
            PublicationDetailsController fragment = this.fragment;
            // Collapsing offsets are zero or negative, so abs gives 0 when expanded and 1 when
            // fully collapsed. For example, i = -100 with a range of 200 gives 0.5 ×
            // mastheadOffset.
            float offsetFraction = Math.abs(((float)i / totalScrollRange));
            TextView mastheadText = fragment.mastheadText;
            if (mastheadText != null) {
                mastheadText.setTranslationX(offsetFraction * fragment.mastheadOffset);
            }
        }
    }
}
