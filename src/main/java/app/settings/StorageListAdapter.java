/*
 * Adapter that draws the storage chooser rows, one MenuItem2 per row, from a list it keeps by
 * reference rather than copying. Each row shows the title, a check mark on the active location,
 * the free-of-total text, and an enabled state taken from the item.
 */
package app.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evsanor.elpaisandroid.R;

import java.util.List;

import app.ui.menu.MenuItem2;

public class StorageListAdapter extends BaseAdapter {
    public final FragmentActivity context;
    public final List items;

    public StorageListAdapter(List list, FragmentActivity activity) {
        this.items = list;
        this.context = activity;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.items.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        return 0L;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // A row is inflated only when no recycled view is passed in; a reused view is fully
            // rebound below, so every field must be set on each call.
            view = LayoutInflater.from(this.context).inflate(R.layout.storage_list_item, null);
        }
        MenuItem2 menuItem2 = (MenuItem2) this.items.get(i);
        view.setEnabled(menuItem2.enabled);
        CheckedTextView checkedTextView = (CheckedTextView) view.findViewById(R.id.title);
        checkedTextView.setChecked(menuItem2.activated);
        checkedTextView.setText(menuItem2.title);
        ((TextView) view.findViewById(R.id.count)).setText(menuItem2.count);
        return view;
    }
}
