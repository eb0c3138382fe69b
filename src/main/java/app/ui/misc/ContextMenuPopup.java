/*
 * List pop-up used as a modal context menu. Its width is capped by both the screen and 320 dp, and
 * it is shifted upward by the action bar height. show and dismiss print any Throwable instead of
 * passing it on, so callers cannot tell whether either call failed.
 */
package app.ui.misc;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;

import androidx.appcompat.widget.ListPopupWindow;

import com.evsanor.elpaisandroid.R;

import app.di.AppContainer;
import app.view.util.AppUtils;

public class ContextMenuPopup extends ListPopupWindow {

    public ContextMenuPopup(Context context) {
        super(context, null, R.attr.listPopupWindowStyle, 0);
        setModal(true);
        // Width is the smaller of the display width and 320 dp; for example, a 720 px display at
        // density 3 gives min(720, 960) = 720 px.
        setContentWidth(Math.min(((WindowManager) AppContainer.getInstance().appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth(), AppUtils.dpToPx(320)));

        Resources resources = AppContainer.getInstance().appContext.getResources();
        int padding = resources.getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);

        // The negative offset raises the popup by the action-bar height dimension relative to its
        // anchor.
        setVerticalOffset(-padding);
    }

    /**
     * Moves the popup sideways from its anchor by the given pixels; the vertical shift stays as
     * the constructor set it.
     */
    public void setOffset(int offset) {
        setHorizontalOffset(offset);
    }

    public static ContextMenuPopup create(Context context) {
        // Wraps the caller's context in the app theme so the listPopupWindowStyle attribute
        // resolves against it.
        Context themedContext = new ContextThemeWrapper(context, com.evsanor.elpaisandroid.R.style.Theme_Pressreader);
        return new ContextMenuPopup(themedContext);
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
