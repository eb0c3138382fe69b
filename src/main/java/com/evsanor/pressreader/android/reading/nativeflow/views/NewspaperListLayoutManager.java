/*
 * A LinearLayoutManager for NewspaperListView that asks RecyclerView to lay out an extra 200dp
 * beyond the visible area, so neighbouring covers are laid out before they scroll into view.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.view.util.AppUtils;

public class NewspaperListLayoutManager extends LinearLayoutManager {
    public NewspaperListLayoutManager(NewspaperListView view, Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public int getExtraLayoutSpace(RecyclerView.State state) {
        return AppUtils.dpToPx(200);
    }
}
