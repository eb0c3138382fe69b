/*
 * Base clickable span that draws its text in linkColor. The color is set after the superclass
 * styling, so it replaces the default link color.
 */
package app.ui.misc;

import android.content.res.ColorStateList;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class ColoredClickableSpan extends ClickableSpan {
    public ColorStateList textColors;
    public int linkColor;

    @Override
    public void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        textPaint.setColor(this.linkColor);
    }
}
