/*
 * Reports opinion selections from a comment row to the adapter's Handler as message 200007, with
 * the Opinion as the message object. Support changes are ignored, and the holder argument is not
 * kept.
 */
package app.bookmarks.collections;

import android.os.Handler;

import app.opinion.ui.Opinion;
import app.opinion.ui.OpinionBinder;

public class ItemChangeListener implements OpinionBinder.OpinionListener {
    public final Handler                                           handler;


    public ItemChangeListener(CommentThreadAdapter.CommentHolder commentHolder, Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onSupportChanged() {

    }

    @Override
    public void onOpinionSelected(Opinion opinion) {
        handler.sendMessage(handler.obtainMessage(200007, opinion));
    }

}
