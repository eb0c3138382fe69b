/*
 * Reports an RxJava error as a short toast of the throwable's message, using the editor fragment's
 * current activity as context.
 */
package app.controller;

import android.widget.Toast;

public final class ErrorToastConsumer implements io.reactivex.functions.Consumer {

    public final CreatePostFragment editor;

    public ErrorToastConsumer(final CreatePostFragment editor) {
        this.editor = editor;
    }

    @Override
    public final void accept(final Object error) {
        final Throwable throwable = (Throwable) error;
        Toast.makeText(editor.getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
