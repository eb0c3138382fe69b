/*
 * Thumbnail grid for comment attachments. When the first attachment is a video preview, each
 * thumbnail is wrapped in a video attachment layout; otherwise images are added as in the base
 * class. Its disposables are kept when the view is detached.
 */
package com.evsanor.pressreader.android.reading.simple;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evsanor.elpaisandroid.R;

import app.comments.PreviewItem;
import app.comments.VideoPreview;
import app.issue.layout.PageInfo;

import java.util.List;

import app.pageslider.filter.ImageLoader;

public class CommentsImages extends ArticleImages {

    public boolean hasVideoAttachment = false;

    public CommentsImages(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addThumbnail(ViewGroup container, View thumbnail, LinearLayout.LayoutParams lp) {
        if (hasVideoAttachment) {
            ViewGroup cont = (ViewGroup) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.comment_video_attachment, null);
            cont.addView(thumbnail, 0);
            container.addView(cont, lp);
        } else {
            container.addView(thumbnail, lp);
        }
    }

    @Override
    public void populate(List<PageInfo> images, PageInfo primary, ImageLoader controller, int width) {
        if (images.size() > 0) {
            PageInfo image = images.get(0);
            if (image instanceof PreviewItem) {
                if (((PreviewItem) image).artifact instanceof VideoPreview) {
                    hasVideoAttachment = true;
                }
            }
        }
        super.populate(images, primary, controller, width);
    }

    @Override
    public boolean shouldClearOnDetach() {
        return false;
    }
}
