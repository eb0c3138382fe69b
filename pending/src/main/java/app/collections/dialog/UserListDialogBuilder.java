package app.collections.dialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;

import o1.b.c.j_2;

public class UserListDialogBuilder {
    public RecyclerView.Adapter adapter;
    public final Context context;
    public j_2 dialog;
    public final j_2.a dialogBuilder;

    public UserListDialogBuilder(Context context) {
        this.context = context;
        this.dialogBuilder = new j_2.a(context);
    }

    /**
     * This reads adapter at call time, so adapter must be set before buildDialog runs.
     */
    public View createRecyclerView() {
        RecyclerView recyclerView = new RecyclerView(this.context);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        recyclerView.setAdapter(this.adapter);
        return recyclerView;
    }

    public j_2 buildDialog() {
        this.dialogBuilder.f(R.string.btn_ok, DismissClickListener.INSTANCE);
        this.dialogBuilder.j(createRecyclerView());
        // The built dialog is kept in the field as well as returned to the caller.
        this.dialog = this.dialogBuilder.k();
        return this.dialog;
    }
}
