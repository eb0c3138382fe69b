/*
 * A bottom sheet that shows a font-size heading above a FontSizeSettingsView row in a list, opens
 * fully expanded and is sized from a dimension resource. The constructor builds the content and
 * sets the expanded state; onCreate then sets the window size once the window exists.
 */
package app.collections.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.evsanor.elpaisandroid.R;

import app.feed.listeners.FontSizeSettingsView;
import app.ui.menu.MenuAdapter;
import app.ui.menu.MenuItem2;

import java.util.ArrayList;

public final class FontSizeSheet extends com.google.android.material.bottomsheet.BottomSheetDialog {
    public FontSizeSheet(Context context) {
        // The dialog itself uses the wrapped theme, while the list and its adapter are built with
        // the unwrapped context.
        super(new ContextThemeWrapper(context, R.style.Theme_Pressreader));
        ArrayList<MenuItem2> items = new ArrayList<>();
        // First row is a heading labelled with the font-size string.
        items.add(new MenuItem2(1, 0, context.getString(R.string.btn_font_size), null, null));
        items.add(new FontSizeSettingsView());
        ListView listView = new ListView(context);
        // A transparent divider hides the lines between the two rows.
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        // -1 is MATCH_PARENT width and -2 WRAP_CONTENT height.
        listView.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        listView.setAdapter(new MenuAdapter(context, items));
        setContentView(listView);

        // make sure the sheet behavior exists before using it
        BottomSheetBehavior<FrameLayout> behavior = getBehavior();
        // State 3 is BottomSheetBehavior.STATE_EXPANDED, so the sheet opens fully rather than
        // peeking.
        behavior.setState(3);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int width = context.getResources().getDimensionPixelSize(R.dimen.bottom_sheet_width);
        Window window = getWindow();
        // getWindow can return null, in which case the size is left as the theme sets it.
        if (window != null) {
            // no configured width means full width
            if (width <= 0) {
                width = -1;
            }
            // Height is always -1, MATCH_PARENT; a width of 600 px gives a 600 px wide sheet,
            // while 0 becomes full width.
            window.setLayout(width, -1);
        }
    }
}
