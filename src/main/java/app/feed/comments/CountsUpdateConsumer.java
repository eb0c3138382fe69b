/*
 * Applies a vote-count result to the thread view: it closes the view's dialog, stores the like and
 * hate counts, and refreshes the first adapter row.
 */
package app.feed.comments;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;

import app.comments.ArticleComments;

public class CountsUpdateConsumer implements io.reactivex.functions.Consumer<int[]> {
    public final CommentsThreadView view;

    public CountsUpdateConsumer(CommentsThreadView view) {
        this.view = view;
    }

    @Override
    public void accept(int[] _result) throws Exception {
        view.dismissDialog();
        ArticleComments comments = view.commentsThread;
        // Index 0 of the result is ignored and indexes 1 and 2 hold likes and hates, so the array
        // needs at least three entries.
        comments.likeVotes = _result[1];
        comments.hateVotes = _result[2];
        RecyclerView.Adapter adapter = view.commentsAdapter;
        // Only position 0 is refreshed, and only when an adapter exists and has at least one row.
        if (adapter != null && adapter.getItemCount() > 0) {
            adapter.notifyItemRangeChanged(0, 1, null);
        }
    }
}
