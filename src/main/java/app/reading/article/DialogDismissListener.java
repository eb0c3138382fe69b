/*
 * Dialog button handler that closes its dialog, whichever button index it receives.
 */
package app.reading.article;

import android.content.DialogInterface;

public class DialogDismissListener implements DialogInterface.OnClickListener {
    public DialogDismissListener(ArticleMenuPopup articleMenuPopup) {
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
