/*
 * Shows the top-level settings sections as a single-choice list whose rows follow
 * SettingsController.sectionIds. A tap turns the row position into its section id and reports it
 * to the listener. Both the listener and initialPosition must be set before the view is created,
 * because onCreateView clicks the initial row straight away.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evsanor.elpaisandroid.R;

import app.controller.SettingsController;

/**
 * The settings menu.
 * Displays all of the top level settings categories.
 */
public class SettingsMenuFragment extends Fragment {

    public interface OnMenuSectionSelectedListener {
        void onSectionSelected(int section);
    }

    /**
     * May be null, in which case taps are ignored.
     */
    public OnMenuSectionSelectedListener listener;

    /**
     * A row index, not a section id; it is clicked during onCreateView, so it must be below
     * sectionIds.length.
     */
    public int initialPosition = 0;

    public void setListener(OnMenuSectionSelectedListener listener) {
        this.listener = listener;
    }

    public void setInitialPosition(int initialPosition) {
        this.initialPosition = initialPosition;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        // Single choice mode keeps the clicked row checked, including the one clicked at start.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes sectionIds: with sectionIds {1, 2, 6}, position 0 reports
                // section 1.
                if (listener != null)
                    listener.onSectionSelected(SettingsController.sectionIds[position]);
            }
        });
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return SettingsController.sectionIds.length;
            }

            @Override
            public Object getItem(int position) {
                // Rows carry no item data or ids; the click listener reads sectionIds directly.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                convertView = View.inflate(getActivity(), R.layout.settings_menu_list_item, null);
                TextView title = convertView.findViewById(R.id.title);
                // Ids 1 to 6 map to section titles; any other id leaves the layout's default title
                // text.
                switch (SettingsController.sectionIds[position]) {

                    case 1:
                        title.setText(R.string.general);
                        break;
                    case 2:
                        title.setText(R.string.reading);
                        break;
                    case 3:
                        title.setText(R.string.hotspots);
                        break;
                    case 4:
                        title.setText(R.string.information);
                        break;
                    case 5:
                        title.setText(R.string.for_publishers);
                        break;
                    case 6:
                        title.setText("DEBUG MODE");
                        break;
                }
                return convertView;
            }
        });
        // This runs before the list is shown, so the listener receives the initial section
        // synchronously, inside onCreateView.
        listView.performItemClick(listView, initialPosition, 0l);
        return listView;
    }
}
