/*
 * A PopupWindow subclass that wraps the window's internal scroll-changed listener so it runs only
 * while the anchor view is still referenced. A static block opens the private mAnchor and
 * mOnScrollChangedListener fields by reflection when the class loads. installScrollWorkaround,
 * called from the constructor and usable on any PopupWindow, swaps in the wrapper. Failures while
 * opening the fields, installing the wrapper or forwarding are caught and logged or printed rather
 * than thrown, and dismiss swallows errors the same way.
 */
package app.ui.misc;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import com.evsanor.elpaisandroid.R;

import app.di.AppContainer;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class SmartPopupBase extends PopupWindow {

    public static Field anchorField;
    public static Field scrollListenerField;

    static {
        // If a lookup throws, the fields left null make installScrollWorkaround do nothing.
        try {
            anchorField = PopupWindow.class.getDeclaredField("mAnchor");
            if (anchorField != null) {
                anchorField.setAccessible(true);
            }

            scrollListenerField = PopupWindow.class.getDeclaredField("mOnScrollChangedListener");
            if (scrollListenerField != null) {
                scrollListenerField.setAccessible(true);
            }
        } catch (Throwable thr) {
            thr.printStackTrace();
        }
    }

    public static void installScrollWorkaround(final PopupWindow popupWindow) {
        try {
            if (anchorField != null && scrollListenerField != null) {
                // The listener currently installed is captured so the wrapper can forward to it.
                final ViewTreeObserver.OnScrollChangedListener original = (ViewTreeObserver.OnScrollChangedListener) scrollListenerField.get(popupWindow);
                scrollListenerField.set(popupWindow, new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        try {
                            WeakReference<?> reference = (WeakReference<?>) anchorField.get(popupWindow);

                            // The anchor is held as a WeakReference; once it is cleared or absent,
                            // scroll changes are dropped instead of forwarded.
                            if (reference == null || reference.get() == null) {
                                return;
                            }

                            original.onScrollChanged();

                        } catch (Throwable thr) {
                            // Errors from forwarding are printed only in debuggable builds and
                            // dropped otherwise.
                            if ((AppContainer.getInstance().appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                                thr.printStackTrace();
                            }
                        }
                    }
                });
            }
        } catch (Throwable thr) {
            Log.d("PopupWindowEx", "Exception while installing workaround OnScrollChangedListener", thr);
        }
    }

    public SmartPopupBase(Context context) {
        // listPopupWindowStyle is the default style attribute, and the wrapper is installed once
        // the base constructor has set up the window.
        super(context, null, R.attr.listPopupWindowStyle);
        installScrollWorkaround(this);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable err) {
            err.printStackTrace();
        }
    }
}
