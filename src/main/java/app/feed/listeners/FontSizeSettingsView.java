/*
 * Menu entry that lets the reader change text size with a seek bar and two buttons. Its
 * initializer sets the entry type, the font-setting layout and a binder. When the binder runs, it
 * wires the bar's change listener, attaches FontScaleClickListener to the increase (action 0) and
 * decrease (action 1) buttons, and sets the starting position from the current scale. Every path
 * keeps the scale within -3 to 3, saves each change to preferences, broadcasts it on RxBus, and
 * places the bar at midpoint plus scale.
 */
package app.feed.listeners;

import android.view.View;
import android.widget.SeekBar;

import com.evsanor.elpaisandroid.R;

import app.di.AppContainer;
import app.feed.card.TextStyler;
import app.rx.RxBus;
import app.settings2.AppSettings2;
import app.ui.menu.MenuItem2;

public final class FontSizeSettingsView extends MenuItem2 {

    /**
     * Read when the entry is built; the bar listener compares the dragged offset with the scale it
     * reports.
     */
    public final AppSettings2 userSettings = AppContainer.getInstance().getSettings();

    {
        this.type = 0;
        this.layoutRes = R.layout.native_smartflow_fontsetting;

        this.binder = new MenuItem2.ViewBinder() {
            @Override
            public final void bind(View view) {
                final SeekBar seeker = (SeekBar) view.findViewById(R.id.am_font_current);

                seeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Only user drags are handled; the setProgress call below reports fromUser
                        // as false, so snapping the bar does not re-enter this logic.
                        if (fromUser) {
                            // The offset from the midpoint is compared with the scale, and the
                            // scale moves one step toward it however far the drag went. With max
                            // 6, midpoint 3 and scale 0, a drag to 5 gives offset 2, the scale
                            // becomes 1 and the bar snaps back to 4.
                            if (progress - (seeker.getMax() + 1) / 2 < FontSizeSettingsView.this.userSettings.getTextViewScale()) {
                                AppSettings2 userSettings = AppContainer.getInstance().getSettings();
                                int size = userSettings.getTextViewScale();
                                if (size > -3) {
                                    userSettings.mainPrefs.edit().putInt("text_view_scale_native", size - 1).apply();
                                    RxBus.instance.subject.onNext(new TextStyler.Placeholder());
                                }
                            } else {
                                if (progress - (seeker.getMax() + 1) / 2 > FontSizeSettingsView.this.userSettings.getTextViewScale()) {
                                    AppSettings2 userSettings = AppContainer.getInstance().getSettings();
                                    int size = userSettings.getTextViewScale();
                                    if (size < 3) {
                                        userSettings.mainPrefs.edit().putInt("text_view_scale_native", size + 1).apply();
                                        RxBus.instance.subject.onNext(new TextStyler.Placeholder());
                                    }
                                }
                            }
                            int progress2 = (seeker.getMax() + 1) / 2;
                            seeker.setProgress(progress2 + FontSizeSettingsView.this.userSettings.getTextViewScale());
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

                View buttonInc = view.findViewById(R.id.am_font_increase);
                buttonInc.setOnClickListener(new FontScaleClickListener(0, seeker));

                View buttonDec = view.findViewById(R.id.am_font_decrease);
                buttonDec.setOnClickListener(new FontScaleClickListener(1, seeker));

                // The initial position uses the same midpoint-plus-scale mapping as the listener
                // and the buttons.
                int max = (seeker.getMax() + 1) / 2;

                AppSettings2 userSettings = AppContainer.getInstance().getSettings();
                int progress = max + userSettings.getTextViewScale();
                seeker.setProgress(progress);
            }
        };
    }
}
