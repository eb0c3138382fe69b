/*
 * Builds and shows an AlertDialog whose body is a vertical RecyclerView over a caller-supplied
 * adapter, with an OK button that dismisses it. Callers set the adapter, and anything else on
 * dialogBuilder, before calling buildDialog, which stores the shown dialog.
 */
package app.collections.dialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;

import androidx.appcompat.app.AlertDialog;

public class UserListDialogBuilder {
    /**
     * Read when the recycler view is created, so it must be set before buildDialog.
     */
    public RecyclerView.Adapter adapter;
    public final Context context;
    /**
     * Null until buildDialog has run.
     */
    public AlertDialog dialog;
    /**
     * Exposed so callers can set a title or other options before buildDialog.
     */
    public final AlertDialog.Builder dialogBuilder;

    public UserListDialogBuilder(Context context) {
        this.context = context;
        this.dialogBuilder = new AlertDialog.Builder(context);
    }

    public View createRecyclerView() {
        RecyclerView recyclerView = new RecyclerView(this.context);
        // LinearLayoutManager defaults to a vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        recyclerView.setAdapter(this.adapter);
        return recyclerView;
    }

    public AlertDialog buildDialog() {
        this.dialogBuilder.setPositiveButton(R.string.btn_ok, DismissClickListener.INSTANCE);
        this.dialogBuilder.setView(createRecyclerView());
        // show both creates and displays the dialog, so later changes to dialogBuilder do not
        // reach it.
        this.dialog = this.dialogBuilder.show();
        return this.dialog;
    }
}
