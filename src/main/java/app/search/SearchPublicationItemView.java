/*
 * Row view for a publication search result. It inflates the search_publication layout into itself
 * and keeps the title and description text views for ArticleItemAdapter to fill.
 */
package app.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;

public class SearchPublicationItemView extends RelativeLayout {
    public final TextView descriptionView;
    public final TextView titleView;

    public SearchPublicationItemView(Context context, AttributeSet attributeSet) {
        super(context, null);
        // Inflating with this view as root attaches the layout's children directly to this
        // RelativeLayout, so the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.search_publication, this);
        this.titleView = (TextView) findViewById(R.id.title);
        this.descriptionView = (TextView) findViewById(R.id.description);
        ImageView imageView = (ImageView) findViewById(R.id.image);
    }
}
