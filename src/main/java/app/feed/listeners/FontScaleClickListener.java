/*
 * Click handler for the font size buttons: action 0 raises the reading text scale by one step and
 * action 1 lowers it, both kept within -3 to 3. A changed value is written to the main preferences
 * and announced on RxBus with a TextStyler.Placeholder event. The seek bar is then moved to match.
 */
package app.feed.listeners;

import android.view.View;
import android.widget.SeekBar;

import app.di.AppContainer;
import app.feed.card.TextStyler;
import app.rx.RxBus;
import app.settings2.AppSettings2;

public final class FontScaleClickListener implements View.OnClickListener {

    /**
     * Typed as Object but cast to SeekBar on every click, so it must be a SeekBar.
     */
    public final Object seekBar;
    public final int action;

    public FontScaleClickListener(int action, Object seekBar) {
        this.action = action;
        this.seekBar = seekBar;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                AppSettings2 appSettings2 = AppContainer.getInstance().getSettings();
                int textViewScale = appSettings2.getTextViewScale();
                if (textViewScale < 3) {
                    appSettings2.mainPrefs.edit().putInt("text_view_scale_native", textViewScale + 1).apply();
                    RxBus.instance.subject.onNext(new TextStyler.Placeholder());
                }
                SeekBar seekBar2 = (SeekBar) seekBar;
                SeekBar seekBar3 = (SeekBar) seekBar;
                // The bar's midpoint stands for scale 0: with max 6 the midpoint is (6+1)/2 = 3,
                // so scale 2 maps to progress 5 and scale -3 to 0. The bar is resynced even when
                // the limit blocked the change.
                int progress = (seekBar3.getMax() + 1) / 2;
                AppSettings2 appSettings22 = AppContainer.getInstance().getSettings();
                seekBar2.setProgress(progress + appSettings22.getTextViewScale());
                return;
            case 1:
                AppSettings2 appSettings3 = AppContainer.getInstance().getSettings();
                int textViewScale2 = appSettings3.getTextViewScale();
                if (textViewScale2 > -3) {
                    appSettings3.mainPrefs.edit().putInt("text_view_scale_native", textViewScale2 - 1).apply();
                    RxBus.instance.subject.onNext(new TextStyler.Placeholder());
                }
                SeekBar seekBar4 = (SeekBar) seekBar;
                SeekBar seekBar5 = (SeekBar) seekBar;
                int progress2 = (seekBar5.getMax() + 1) / 2;
                AppSettings2 appSettings23 = AppContainer.getInstance().getSettings();
                seekBar4.setProgress(progress2 + appSettings23.getTextViewScale());
                return;
            // Any action other than 0 or 1 throws a NullPointerException.
            default:
                throw null;
        }
    }
}
