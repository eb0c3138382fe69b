/*
 * Turns a list of MenuItem2 entries into list rows, choosing the row by item.type. Type 1 inflates
 * a header from headerLayout, type 2 builds a 4dp spacer, and any other value inflates
 * item.layoutRes or, when that is 0, itemLayout. Subclasses swap headerLayout and itemLayout in
 * their constructors. An item's ViewBinder replaces the default icon, title and count binding.
 * Click handlers, enabled state and the accessibility description are applied only to regular
 * rows, because headers and spacers return early.
 */
package app.ui.menu;

import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.view.util.AppUtils;

import com.evsanor.elpaisandroid.R;


import java.util.List;
import androidx.core.content.ContextCompat;

/**
 * Base {@link BaseAdapter} for menus. Subclasses can change the layouts
 * to show other styles of menus.
 *
 */
public class MenuAdapter extends BaseAdapter {

    /**
     * Every view is inflated from this themed wrapper rather than the caller's context. Regular
     * rows add a further dark theme on top of it when they are inflated.
     */
    public final Context context;
    public List<? extends MenuItem2> items;
    public int headerLayout = R.layout.menu_list_item_header_light;
    public int itemLayout = R.layout.menu_list_item_light;


    public MenuAdapter(Context context, List<MenuItem2> items) {
        this.context = new ContextThemeWrapper(context, R.style.Theme_Pressreader_Light);
        this.items = items;
    }


    /**
     * Constructor
     * @param context the {@link Context} to create the adapter views
     * @param items the items to use
     * @param theme to be used in the context
     */
    public MenuAdapter(Context context, List<MenuItem2> items, int theme) {
        this.context = new ContextThemeWrapper(context, theme);
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final MenuItem2 item = items.get(position);

        // The recycled view's old description is cleared first; regular rows set a new one at the
        // end.
        if(convertView != null) {
            convertView.setContentDescription(null);
        }

        View view;
        // Headers are inflated fresh each time and never reuse convertView. A null title hides the
        // title text, and the divider is hidden only on the first row.
        if (item.type == 1) {
            view = LayoutInflater.from(context).inflate(headerLayout, parent, false);
            String title = item.title;
            TextView headerTv = (TextView) view.findViewById(R.id.title);
            if (headerTv != null) {
                if (title == null) {
                    headerTv.setVisibility(View.GONE);
                } else {
                    headerTv.setText(title);
                    headerTv.setVisibility(View.VISIBLE);
                }
            }
            View divider = view.findViewById(R.id.divider);
            if (divider != null) {
                divider.setVisibility(position != 0 ? View.VISIBLE : View.GONE);
            }
            return view;
        } else if (item.type == 2) {
            // Type 2 is a full-width spacer 4dp high with no content, click handling or
            // description.
            view = new LinearLayout(context);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(4)));
            return view;
        } else {

            int layoutId = item.layoutRes;
            if(layoutId == 0) {
                layoutId = itemLayout;
            }
            // The layout resource id is stored as the view id right after inflation, so a recycled
            // view is reused only when it came from the same layout.
            if (convertView == null || convertView.getId() != layoutId) {
                view = LayoutInflater.from(new ContextThemeWrapper(context,R.style.Theme_Pressreader_DarkHomefeed)).inflate(layoutId, parent, false);
                view.setId(layoutId);
            } else {
                view = convertView;
            }
            view.setActivated(item.activated);

            // Bookmark items also fill the subtitle, which is hidden when null or empty.
            if(items.get(position) instanceof BookmarkMenuItem) {
                BookmarkMenuItem bookmark = (BookmarkMenuItem) items.get(position);
                TextView subtitleTv = (TextView) view.findViewById(R.id.subtitle);
                if (subtitleTv != null) {
                    subtitleTv.setVisibility(TextUtils.isEmpty(bookmark.subtitle) ? View.GONE : View.VISIBLE);
                    subtitleTv.setText(bookmark.subtitle);
                }
            }

            // A binder takes over all binding, so none of the default icon, title, count or
            // right-image settings below are applied.
            if(item.binder != null) {
                // overridden bind method
                item.binder.bind(view);
            } else {
                ImageView imageView = (ImageView) view.findViewById(R.id.image);
                TextView textView = (TextView) view.findViewById(R.id.title);
                TextView countView = (TextView) view.findViewById(R.id.count);
                if(countView != null) {
                    countView.setVisibility(View.GONE);
                }
                ImageView rightImageView = (ImageView) view.findViewById(R.id.imageRight);
                View rightparentView = view.findViewById(R.id.imageRightParent);
                if(rightparentView != null) rightparentView.setVisibility(View.GONE);

                int defaultTextColor = R.color.grey_1;

                // Icon tint: an enabled item with a nonzero tintColor uses that color, any other
                // enabled item uses white, and a disabled item uses grey_1 even if tintColor is
                // set.
                if (imageView != null) {
                    imageView.setImageResource(item.iconRes);
                    int tintRes = item.enabled ? R.color.white : defaultTextColor;
                    if(item.tintColor != 0 && item.enabled) {
                        tintRes = item.tintColor;
                        imageView.setColorFilter(ContextCompat.getColor(context, tintRes));
                    } else {
                        imageView.setColorFilter(ContextCompat.getColor(context, tintRes));
                    }
                }
                if (textView != null) {
                    textView.setText(item.title);
                    textView.setTextColor(ContextCompat.getColor(context, item.enabled ? R.color.white : defaultTextColor));
                }
                // The count view, hidden just above, is shown only for non-empty text such as "3";
                // null or "" keeps it hidden.
                if (countView != null) {
                    countView.setText(item.count);
                    countView.setVisibility(TextUtils.isEmpty(item.count) ? View.GONE : View.VISIBLE);
                }
                // Any right-hand image is cleared and its container hidden.
                if(rightImageView != null) {
                    rightImageView.setImageResource(0);
                    rightparentView.setVisibility(View.GONE);
                }
            }
        }

        // A reused view loses its old listener and clickability, so an item without handlers does
        // not inherit the previous item's click. Setting a listener below makes the view clickable
        // again.
        if (view == convertView) {
            view.setOnClickListener(null);
            view.setClickable(false);
        }
        if (item.clickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured when this row was bound.
                    item.clickListener.onItemClick(v, item, position);
                }
            });
        }
        // This is registered after clickListener, so when an item has both, only onClick runs,
        // because setOnClickListener replaces the earlier listener.
        if(item.onClick != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.onClick.execute();
                }
            });
        }

        view.setEnabled(item.enabled);
        {
            // The description uses contentDescription if it is non-empty, otherwise the title, and
            // gets "Popup" prepended with no space; a title "Share" becomes "PopupShare". If both
            // are empty, the description is set to null.
            String descrip = TextUtils.isEmpty(item.contentDescription) ? item.title : item.contentDescription;
            if (!TextUtils.isEmpty(descrip)) {
                descrip = "Popup" + descrip;
            } else {
                descrip = null;
            }
            view.setContentDescription(descrip);
        }
        return view;
    }
}
