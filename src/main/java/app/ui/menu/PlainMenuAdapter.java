/*
 * A MenuAdapter with the default light theme, header and item layouts.
 */
package app.ui.menu;

import android.content.Context;

import java.util.List;

public class PlainMenuAdapter extends MenuAdapter {

    public PlainMenuAdapter(Context context, List<MenuItem2> items) {
        super(context, items);
    }

}
