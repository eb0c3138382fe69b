package app.shared.common.core.slider;

import android.view.View;

import app.pageslider.PageViewHolder;

/**
 * Holder of one item of the compact page slider (layout page_slider_compact_pages); it binds the
 * same views as the regular slider's holder.
 */
public class CompactPagesViewHolder extends PageViewHolder {

    public CompactPagesViewHolder(View itemView) {
        super(itemView);
    }
}
