/*
 * Each click creates a new BaseReaderActivity.SessionMarker and pushes it into the shared RxBus
 * subject through onNext, so every click emits one fresh marker.
 */
package app.pageview.render;

import android.view.View;

import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel;

import app.gallery.BaseReaderActivity;
import app.rx.RxBus;

public class PanelLaunchListener implements View.OnClickListener {

    public PanelLaunchListener(NewspaperViewNavigationPanel panel) {

    }

    @Override
    public void onClick(View v) {
        RxBus.instance.subject.onNext(new BaseReaderActivity.SessionMarker());
    }
}
