/*
 * Catches finger-up touches on a TextView's URL spans and hands the tapped span's URL to a
 * listener instead of the default link handling. Every other event goes to LinkMovementMethod.
 */
package app.ui;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTouchMethod extends LinkMovementMethod {
    public static interface UrlClickListener {
        public void onUrlClick(String url);
    }

    public UrlClickListener urlClickListener;

    public static MovementMethod create(final UrlClickListener listener) {
        final LinkTouchMethod urlMovementMethod = new LinkTouchMethod();
        urlMovementMethod.urlClickListener = listener;
        return urlMovementMethod;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Turns the view-relative touch point into layout coordinates by subtracting padding
            // and adding scroll. A tap at y=50, with 10px top padding and the view scrolled by
            // 200, lands at layout y=240.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);
            // Only the first span at the offset is used, and the touch is consumed even when no
            // listener is set.
            if (link.length != 0) {
                final String url = link[0].getURL();
                if(urlClickListener != null) urlClickListener.onUrlClick(url);
                return true;
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }

}
