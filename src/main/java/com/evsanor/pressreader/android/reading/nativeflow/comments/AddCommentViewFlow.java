/*
 * Inflates the add-comment flow layout into itself and keeps the thread view passed in a public
 * field.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.evsanor.elpaisandroid.R;

public class AddCommentViewFlow extends FrameLayout {
    public BaseCommentsThreadView threadView;

    public AddCommentViewFlow(Context context, BaseCommentsThreadView threadView) {
        super(context);
        this.threadView = threadView;
        LayoutInflater.from(context).inflate(R.layout.article_flow_add_comment, this);
    }
}
