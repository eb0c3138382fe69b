/*
 * Shrinks the toolbar title font as the app bar collapses. When the controller has no feed, it
 * also slides the title sideways in proportion to the collapse.
 */
package app.home;

import android.widget.TextView;

import java.util.Objects;

import com.google.android.material.appbar.AppBarLayout;
import com.evsanor.elpaisandroid.R;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final HomeController controller;
    public final float translation;

    public AppBarOffsetListener(HomeController homeController, float f) {
        this.controller = homeController;
        this.translation = f;
    }

    @Override // com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        float f;
        float f2;
        Objects.requireNonNull(appBarLayout, "appBarLayout");
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        if (totalScrollRange != 0) {
            // Collapse fraction runs from 0 when fully expanded to 1 when fully collapsed; a zero
            // scroll range gives 0 instead of dividing by zero.
            f = Math.abs(((float) i) / ((float) totalScrollRange));
        } else {
            f = 0.0f;
        }
        TextView textView = (TextView) appBarLayout.findViewById(R.id.toolbar_title);
        Objects.requireNonNull(textView, "title");
        if (textView.getVisibility() == 0) {
            HomeController homeController = this.controller;
            f2 = homeController.titleSmallFontSize;
            // Pixel size interpolated from large to small. With a range of 200 and an offset of
            // -50, f is 0.25 and the size is the small size plus 0.75 of the difference.
            textView.setTextSize(0, (1 - f) * (homeController.titleLargeFontSize - f2) + f2);
        }
        if (this.controller.noFeed) {
            textView.setTranslationX(this.translation * f);
        }
    }
}
