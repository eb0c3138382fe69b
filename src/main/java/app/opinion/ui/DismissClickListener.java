/*
 * Click listener that removes the opinion-creation view from its container and then sends message
 * code 100007 to the given handler. The view is gone before the handler's owner processes that
 * message, so the owner can react to the dismissal.
 */
package app.opinion.ui;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.opinion.CreateOpinionView;

public class DismissClickListener implements View.OnClickListener {

    public final CreateOpinionView opinionView;
    public final ViewGroup container;
    public final Handler handler;

    public DismissClickListener(CreateOpinionView opinionView, ViewGroup container, Handler handler) {
        this.opinionView = opinionView;
        this.container = container;
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        container.removeView(opinionView);
        handler.sendEmptyMessage(100007);
    }
}
