package app.bookmarks.collections;

import android.view.View;

import app.bookmarks.collections.CommentThreadAdapter.HeaderHolder;

/**
 * Posts a page move with arg1 = -1, meaning backward.
 */
public class PrevPageListener implements View.OnClickListener {

    public final HeaderHolder holder;

    public PrevPageListener(HeaderHolder holder){
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // If the thread's current vote is already -1, the click is ignored so a second backward
        // request is never queued.
        if (holder.adapter.thread.currentVote == -1) {
            return;
        }
        holder.adapter.handler.sendMessage(holder.adapter.handler.obtainMessage(100000, -1, 0));
    }

}
