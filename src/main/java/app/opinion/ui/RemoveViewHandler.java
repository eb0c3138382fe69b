/*
 * Handler that passes each message to a parent handler and then, for code 100006, removes the
 * opinion-creation view from its container. The base Handler's default handling runs last.
 */
package app.opinion.ui;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.opinion.CreateOpinionView;

public class RemoveViewHandler extends Handler {
    public final CreateOpinionView opinionView;
    public final Handler parentHandler;
    public final ViewGroup container;

    public RemoveViewHandler(CreateOpinionView opinionView, Handler parentHandler, ViewGroup container) {
        this.opinionView = opinionView;
        this.parentHandler = parentHandler;
        this.container = container;
    }

    @Override
    public void handleMessage(Message msg) {
        // The parent handler sees every message first
        parentHandler.handleMessage(msg);

        if (msg.what == 100006) {
            container.removeView(opinionView);
        }

        super.handleMessage(msg);
    }
}
