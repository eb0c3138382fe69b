/*
 * Rx error consumer for the post editor. Given a Throwable, it closes the held input stream
 * quietly, removes the held view from the content container and shows a short network-error toast.
 */
package app.controller;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.evsanor.elpaisandroid.R;

import app.io.FileUtils;

import java.io.InputStream;

public final class NetworkErrorConsumer implements io.reactivex.functions.Consumer {
    public final CreatePostFragment activity;
    public final Context context;
    public final InputStream stream;
    public final View view;

    public NetworkErrorConsumer(CreatePostFragment createPostFragment, InputStream inputStream, View view, Context context) {
        this.activity = createPostFragment;
        this.stream = inputStream;
        this.view = view;
        this.context = context;
    }

    @Override
    public final void accept(Object obj) {
        CreatePostFragment createPostFragment = this.activity;
        InputStream inputStream = this.stream;
        View view = this.view;
        Context context = this.context;
        Throwable th = (Throwable) obj;
        // The stream is released before any UI work, whatever the error was.
        FileUtils.closeQuietly(inputStream);
        // Only the view captured at construction is removed, so the consumer must be built with
        // the view that belongs to this item.
        createPostFragment.contentContainer.removeView(view);
        Toast.makeText(context, R.string.error_network_error, 0).show();
    }
}
