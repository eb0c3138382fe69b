/*
 * Suggestion row that inflates the search list item layout and keeps its image container, title,
 * avatar and content views for an adapter to fill.
 */
package com.evsanor.pressreader.android.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.view.AvatarView;

public class SearchListItem extends RelativeLayout {

    public final View imageParent;
    public final TextView titleView;
    public final AvatarView avatarView;

    public View contentView;

    public SearchListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.search_list_item, this);

        imageParent = findViewById(R.id.imageParent);
        titleView = findViewById(R.id.title);
        avatarView = findViewById(R.id.avatar);
        contentView = findViewById(R.id.contentView);
        findViewById(R.id.divider);
    }

    @Override
    public void onStartTemporaryDetach() {
        avatarView.clear();
        super.onStartTemporaryDetach();
    }

}
