/*
 * Rx consumer that builds a video item view from a received content block and inserts it into the
 * post editor's content container, at the index the fragment reports. A null block adds nothing.
 */
package app.controller;

import android.view.View;

import app.article.model.ArticleModel.ContentBlock;

public final class ToolbarItemConsumer implements io.reactivex.functions.Consumer {
    public final CreatePostFragment activity;

    public ToolbarItemConsumer(CreatePostFragment createPostFragment) {
        this.activity = createPostFragment;
    }

    @Override
    public final void accept(Object obj) {
        CreatePostFragment createPostFragment = this.activity;
        ContentBlock contentBlock = (ContentBlock) obj;
        if (contentBlock != null) {
            View createVideoItem = createPostFragment.createVideoItem(contentBlock);
            int insertIndex = createPostFragment.getInsertIndex();
            createPostFragment.contentContainer.addView(createVideoItem, insertIndex);
        }
    }
}
