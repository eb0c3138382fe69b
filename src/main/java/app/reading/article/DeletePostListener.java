package app.reading.article;

import android.view.View;

import com.evsanor.elpaisandroid.R;

import app.issue.layout.Article;
import app.ui.menu.MenuItem2;

/**
 * Asks for confirmation before the post is deleted.
 */
public class DeletePostListener implements MenuItem2.ItemClickListener {
    public final ArticleMenuPopup dialog;
    public final Article article;

    public DeletePostListener(ArticleMenuPopup dialog, Article article) {
        this.dialog = dialog;
        this.article = article;
    }

    @Override
    public void onItemClick(View view, MenuItem2 menuItem, int pos) {
        this.dialog.dismiss();
        ArticleMenuPopup dialog = this.dialog;
        Article article = this.article;
        // The menu is closed before the confirmation dialog is built, so only the alert stays on
        // screen.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(dialog.context, R.style.Theme_Pressreader_Info_Dialog_Alert);
        builder.setTitle(R.string.confirmation);
        builder.setMessage(R.string.delete_post_confirmation);
        // Setting cancelable on the builder before the buttons are added; cancel just closes the
        // dialog, yes removes the post.
        builder.setCancelable(true);
        builder.setNegativeButton(R.string.btn_cancel, new DialogDismissListener(dialog));
        builder.setPositiveButton(R.string.btn_yes, new RemovePostDialogListener(dialog, article));
        builder.show();
    }
}
