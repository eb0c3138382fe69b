/*
 * Looks up the icon, title, count and right-image views of a menu row once, hiding the count and
 * the right-image container when the layout has them. A field is null when the inflated layout
 * lacks that id, so users must check it before use.
 */
package app.ui.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;

/**
 * View wrapper class
 */
public class MenuItemViewHolder {
    public final ImageView icon;
    public final TextView title;
    public final TextView count;
    public final ImageView iconRight;
    public final View iconRightParent;

    public MenuItemViewHolder(View itemView) {
        icon = (ImageView) itemView.findViewById(R.id.image);
        title = (TextView) itemView.findViewById(R.id.title);
        count = (TextView) itemView.findViewById(com.evsanor.elpaisandroid.R.id.count);
        if(count != null) count.setVisibility(View.GONE);
        iconRight = (ImageView) itemView.findViewById(com.evsanor.elpaisandroid.R.id.imageRight);
        iconRightParent = itemView.findViewById(com.evsanor.elpaisandroid.R.id.imageRightParent);
        if(iconRightParent != null) iconRightParent.setVisibility(View.GONE);
    }
}
