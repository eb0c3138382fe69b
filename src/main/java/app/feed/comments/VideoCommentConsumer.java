/*
 * Receives the video URL entered in the dialog that AddCommentClickListener opens and resolves it
 * to video details through VideoServiceRegistry. It posts those details as a form-encoded body to
 * social/addcommentvideo on the comments thread's service. The reply goes to CommentAddedConsumer,
 * which adds the preview, and failures go to CommentPostErrorConsumer.
 */
package app.feed.comments;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

import app.catalog.net.ApiRequest;
import app.video.source.VideoInfo;
import app.video.source.VideoServiceRegistry;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public final class VideoCommentConsumer implements Consumer {
    public final AddCommentView addCommentView;

    public VideoCommentConsumer(AddCommentView addCommentView) {
        this.addCommentView = addCommentView;
    }

    @Override
    public final void accept(Object o) {
        AddCommentView this_ = addCommentView;
        String url = (String) o;
        // This code is sent before the request starts, and both callbacks later send 200005.
        this_.handler.sendEmptyMessage(200004);
        Service service = this_.commentsThread.service;
        VideoInfo info = VideoServiceRegistry.resolve(url);
        String body = String.format(Locale.US, "videoUrl=%s&videoId=%s&videoMetaType=%s&previewUrl=%s",
                formEncode(url), formEncode(info.videoId), formEncode(info.provider), formEncode(info.thumbnailUrl));
        ApiRequest request = new ApiRequest(service, "social/addcommentvideo");
        request.contentType = "application/x-www-form-urlencoded; charset=UTF-8";
        request.body = body;
        this_.disposables.add(request.execute()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommentAddedConsumer(this_, url),
                        new CommentPostErrorConsumer(this_)));
    }

    // Encodes a value for the form body; null stays null
    private static String formEncode(Object value) {
        if (value == null) {
            return null;
        }
        try {
            // Java platforms must support UTF-8, so the catch branch only falls back to the raw
            // text.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }
}
