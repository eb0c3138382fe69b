package app.controller;

import android.view.View;

/**
 * Finishes the post editor on click.
 */
public final class FinishClickListener2 implements View.OnClickListener {
    public final CreatePostFragment activity;

    public FinishClickListener2(CreatePostFragment createPostFragment) {
        this.activity = createPostFragment;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
