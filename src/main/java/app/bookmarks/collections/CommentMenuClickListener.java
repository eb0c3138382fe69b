/*
 * Builds and shows the per-comment popup menu when the comment's menu button is tapped. It picks
 * the OwnCommentMenu or OtherCommentMenu entries by comparing service.expiryTime with
 * comment.accountNumber, and drops key 0 when the sharing feature flag is set. Each chosen entry
 * is turned into a Handler message carrying the comment. The popup is anchored to
 * holder.contextMenuView and is closed if the row's size later changes.
 */
package app.bookmarks.collections;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;

import app.comments.Comment;
import app.di.AppContainer;
import app.ui.misc.ListPopupDialog;
import app.ui.misc.PopupItemClickForwarder;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.RecyclerViewEx;

public class CommentMenuClickListener implements View.OnClickListener {
    public final Handler handler;
    public final Comment comment;
    public final Service service;

    public final CommentThreadAdapter.CommentHolder holder;

    public CommentMenuClickListener(CommentThreadAdapter.CommentHolder holder, Handler handler,
                                       Comment comment, Service service) {
        this.holder = holder;
        this.handler = handler;
        this.comment = comment;
        this.service = service;
    }

    @Override
    public void onClick(View v) {

        Context c = v.getContext();
        // Keys in these menus are 0 to 4, and the switch below is written against those same keys.
        final SparseArray<String> items = service.expiryTime == comment.accountNumber
                ? new OwnCommentMenu(this) : new OtherCommentMenu(this);
        // SparseArray.remove works by key, so this removes entry 0 (the share_comment label) from
        // either menu.
        if (AppContainer.getInstance().getSessionManager().featureFlags.isHideSharing()) {
            items.remove(0);
        }
        final ListPopupDialog popup = new ListPopupDialog(c, items);

        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView<?> parent, View view, int pos, long id) {
                // Each case posts a different message code to the adapter's handler. The comment,
                // or a CommentAction wrapping it, goes in as the message object.
                switch ((int) id) {
                    case 0:
                        handler.sendMessage(
                                handler.obtainMessage(100005,
                                        comment));
                        break;
                    case 1:
                        handler.sendMessage(
                                handler.obtainMessage(100008,
                                        comment));
                        break;
                    case 2:
                        handler.sendMessage(
                                handler.obtainMessage(100004,
                                        comment));
                        break;
                    case 3:
                        // Unlike the other cases, this one wraps the comment with vote 0 and the
                        // clicked popup row plus one.
                        handler.sendMessage(
                                handler.obtainMessage(100002,
                                        new CommentThreadAdapter.CommentAction(comment, 0, pos + 1)));
                        break;
                    case 4:
                        handler.sendMessage(
                                handler.obtainMessage(100009,
                                        comment));
                        break;

                    default:
                        break;
                }
            }
        };

        popup.listView.setOnItemClickListener(new PopupItemClickForwarder(popup, listener));

        popup.showAt(holder.contextMenuView);
        // The listener removes itself on its first call, so it fires at most once per tap. It
        // dismisses the popup only if the popup is still open.
        holder.itemView.addOnLayoutChangeListener(new RecyclerViewEx.LayoutSizeListener() {
            @Override
            public void onSizeChanged(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                holder.itemView.removeOnLayoutChangeListener(this);
                if (popup.isShowing()) {
                    popup.dismiss();
                }
            }
        });
    }
}
