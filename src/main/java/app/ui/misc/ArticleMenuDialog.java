/*
 * ListPopupDialog variant whose selection handler passes the click straight to the listener. It
 * neither dismisses the dialog nor swaps the adapter id for the item key.
 */
package app.ui.misc;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.evsanor.pressreader.android.view.ArticleText;

public class ArticleMenuDialog extends ListPopupDialog {
    public ArticleMenuDialog(ArticleText articleText, Context context, String[] strArr) {
        super(context, strArr);
    }

    @Override // app.ui.misc.ListPopupDialog
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id, AdapterView.OnItemClickListener onItemClickListener) {
        onItemClickListener.onItemClick(adapterView, view, i, id);
    }
}
