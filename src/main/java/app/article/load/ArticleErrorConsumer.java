/*
 * Error callback for an article load: it logs the stack trace, hides the progress indicator, and
 * shows an alert with the error title resource and the throwable's message.
 */
package app.article.load;

import androidx.appcompat.app.AlertDialog;

import app.controller.CreatePostFragment;

import com.evsanor.elpaisandroid.R;

import io.reactivex.functions.Consumer;

public final class ArticleErrorConsumer implements Consumer<Throwable> {
    public final ArticlePresenter presenter;

    public ArticleErrorConsumer(ArticlePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(final Throwable error) {
        error.printStackTrace();
        ((CreatePostFragment) presenter.view).dismissProgress();
        String message = error.getMessage();
        CreatePostFragment fragment = (CreatePostFragment) presenter.view;
        // The dialog is built on the fragment's activity, so the fragment must be attached when
        // this runs.
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(R.string.error_dialog_title);
        builder.setMessage(message);
        builder.show();
    }
}
