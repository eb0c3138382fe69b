/*
 * Base for background image loaders that must not paint into a view that has since been reused for
 * another item. bind stores a tag both in the binding and on the view under a fixed resource id,
 * and later checks compare the two. Rebinding the view from another task therefore invalidates
 * this one. The view is held weakly, so a pending task does not keep it alive.
 */
package app.image.loader;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.evsanor.elpaisandroid.R;

import app.dialog.TaskExecutor;
import app.ui.misc.BitmapTarget;

import java.lang.ref.WeakReference;

public abstract class BitmapTask extends TaskExecutor.CancelableTask {

    public class ViewBinding {

        public Object tag;
        public WeakReference<View> viewRef;
        final BitmapTask task = BitmapTask.this;

        public void bind(View view, Object tag, boolean clearImage) {
            this.tag = tag;
            viewRef = new WeakReference<>(view);
            if (view != null) {
                view.setTag(R.id.add_opinion_view, tag);
            }

            if (clearImage) {
                if (view instanceof BitmapTarget) {
                    ((BitmapTarget) view).setImageBitmap(null, false, null);
                } else if (view instanceof ImageView) {
                    ((ImageView) view).setImageBitmap(null);
                }
            }
        }

        // true while the view still shows the item this task was started for
        public boolean isViewTagged() {
            View theView = viewRef != null ? viewRef.get() : null;
            return theView != null && tag != null && tag.equals(theView.getTag(R.id.add_opinion_view));
        }

        public void showBitmap(Bitmap bitmap) {
            if (bitmap != null && isViewTagged() && !BitmapTask.this.isCancelled()) {
                View theView = viewRef.get();
                // Posted to the view's own queue so the bitmap is set on the UI thread, where
                // BitmapDisplayRunnable checks the tag again.
                theView.post(new BitmapDisplayRunnable(this, theView, bitmap, false, null));
            }
        }
    }

    public final ViewBinding binding = new ViewBinding();

    public BitmapTask(String name) {
        super(name);
    }

    public int getKey() {
        // Tasks for the same live view share a key, which ImageLoaderManager uses to replace the
        // older task; once the view is collected the inherited hashCode is used instead.
        return binding.viewRef != null && binding.viewRef.get() != null ? binding.viewRef.get().hashCode() : super.hashCode();
    }

    public boolean isStillValid() {
        return binding.isViewTagged() && !isCancelled();
    }

}
