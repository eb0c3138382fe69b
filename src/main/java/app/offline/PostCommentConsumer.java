/*
 * Posts replies that were queued with a parent's local row id, once their parents have been sent.
 * It receives CommentIdMapper's map from row id to server post id. Each reply whose comment id is
 * a key is sent with the mapped id as parent, and each successful post fires EventPoster. Replies
 * whose parent is not in the map are not sent.
 */
package app.offline;

import com.evsanor.pressreader.android.core.Service;

import app.catalog.net.ArticleCommentsApi;
import app.offline.items.ArticleHeader;
import app.view.util.AppUtils;

import java.util.List;
import java.util.Map;

public class PostCommentConsumer implements io.reactivex.functions.Consumer {
    public final OfflineActionStore queue;
    public final List items;
    public final Service service;

    public PostCommentConsumer(OfflineActionStore queue, List items, Service service) {
        this.queue = queue;
        this.items = items;
        this.service = service;
    }

    @Override
    public void accept(Object obj) throws Exception {
        final Map commentIdMap = (Map) obj;
        for (Object item : items) {
            ArticleHeader offlineComment = (ArticleHeader) item;
            // Example: a reply with comment id 7 and a map holding 7 to "abc" is posted with "abc"
            // as parent_comment_id.
            if(commentIdMap.containsKey(offlineComment.getCommentId())) {
                queue.disposables.add(ArticleCommentsApi.addComment(service,
                        AppUtils.getStringOrDefault(offlineComment.data, "method", ""),
                        AppUtils.getStringOrDefault(offlineComment.data, "issue_id", ""),
                        (String) commentIdMap.get(offlineComment.getCommentId()),
                        offlineComment.getPostId(),
                        AppUtils.getStringOrDefault(offlineComment.data, "subject", ""),
                        offlineComment.getText(),
                        AppUtils.getStringOrDefault(offlineComment.data, "opinion_text", ""),
                        AppUtils.getStringOrDefault(offlineComment.data, "opinion_id", ""),
                        AppUtils.getStringOrDefault(offlineComment.data, "attachments", ""))
                        .subscribe(EventPoster.INSTANCE));
            }
        }
    }
}
