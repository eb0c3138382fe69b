/*
 * Opens a new FontSizeSheet on each click, built with the tools block's context. The block is held
 * as a FrameLayout here, which compiles only because ArticleToolsBlock extends it.
 */
package app.feed.card;

import android.view.View;
import android.widget.FrameLayout;

import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;

import app.collections.dialog.FontSizeSheet;

import java.util.Objects;

public final class ToolsDialogClickListener 
        implements View.OnClickListener {
    public final ArticleToolsBlock articleTools;

    @Override
    public final void onClick(View view) {
        FrameLayout frameLayout = this.articleTools;
        Objects.requireNonNull(frameLayout);
        new FontSizeSheet(frameLayout.getContext()).show();
    }

    public ToolsDialogClickListener(ArticleToolsBlock articleToolsBlock) {
        this.articleTools = articleToolsBlock;
    }
}
