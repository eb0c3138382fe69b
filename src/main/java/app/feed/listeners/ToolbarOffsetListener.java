/*
 * App bar offset listener that fades and scales the icon and button as the bar collapses,
 * shrinking the data view's icon to 60% and sliding it left by the measured gap.
 */
package app.feed.listeners;

import android.widget.Button;

import com.google.android.material.appbar.AppBarLayout;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.reading.nativeflow.flows.DataProviderView;

public final class ToolbarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final ToolbarLayoutListener owner;
    public final AppBarLayout appBarLayout;
    public final int offset;
    public final Button button;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        ToolbarLayoutListener toolbarLayoutListener = this.owner;
        AppBarLayout appBarLayout2 = this.appBarLayout;
        int i2 = this.offset;
        Button button = this.button;
        int noFlags = DataProviderView.NO_FLAGS;
        DataProviderView dataProviderView = toolbarLayoutListener.dataView;
        // 1 when fully expanded, 0 when fully collapsed
        float abs = 1.0f - Math.abs(((float) i) / ((float) appBarLayout2.getTotalScrollRange()));
        // Example: a scroll range of 200 and an offset of -50 give 0.75; a zero scroll range makes
        // the division non-finite.
        appBarLayout.findViewById(R.id.iv_icon).setAlpha(abs);
        appBarLayout.findViewById(R.id.iv_icon).setScaleX(abs);
        appBarLayout.findViewById(R.id.iv_icon).setScaleY(abs);
        button.setAlpha(abs);
        // Scale runs from 0.6 when collapsed to 1.0 when expanded; at 0.75 it is 0.9.
        float f = 0.6f + (0.39999998f * abs);
        // Equals -gap*(1-abs): with a 100 px gap it is 0 when expanded and -100 when collapsed, so
        // the icon slides left by the gap.
        toolbarLayoutListener.dataView.iconView.setTranslationX(-((-((float) i2) * abs) + ((float) i2)));
        toolbarLayoutListener.dataView.iconView.setScaleX(f);
        toolbarLayoutListener.dataView.iconView.setScaleY(f);
    }

    public ToolbarOffsetListener(ToolbarLayoutListener toolbarLayoutListener, AppBarLayout appBarLayout2, int i, Button button) {
        this.owner = toolbarLayoutListener;
        this.appBarLayout = appBarLayout2;
        this.offset = i;
        this.button = button;
    }
}
