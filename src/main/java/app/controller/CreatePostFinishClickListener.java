/*
 * Keeps the editor fragment and calls its finish on every click; the clicked view itself is never
 * read.
 */
package app.controller;

import android.view.View;

/**
 * Finishes the post editor on click.
 */
public final class CreatePostFinishClickListener implements View.OnClickListener {
    public final CreatePostFragment activity;

    public CreatePostFinishClickListener(CreatePostFragment createPostFragment) {
        this.activity = createPostFragment;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
