/*
 * Draws a title as a filled band over the bottom 44dp of the view, with the text left-padded and
 * vertically centred inside. setTitle lays the text out once into a StaticLayout and invalidates;
 * onDraw only paints that cached layout. Both paints are static and built in a static block from
 * the application context held by AppContainer, which must exist before the class is first used.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.evsanor.elpaisandroid.R;

import app.view.util.AppUtils;
import app.di.AppContainer;

public class OrderImageTitle extends View {
    public static final Paint backgroundPaint = new Paint();
    public static final TextPaint textPaint;

    static {
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(AppContainer.getInstance().appContext.getResources().getColor(R.color.newspaper_item_view_title_bg));
        backgroundPaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#000000"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                AppUtils.isTablet() ? 13f : 10f, AppContainer.getInstance().appContext.getResources().getDisplayMetrics()));
    }

    public StaticLayout titleLayout;

    public OrderImageTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedValue typedValue = new TypedValue();

        TypedArray a = context.getTheme().obtainStyledAttributes(typedValue.data, new int[] {
                android.R.attr.textColorPrimary,
                android.R.attr.textColorSecondary
        });
        int primary = a.getColor(0, Color.WHITE);
        int secondary = a.getColor(1, Color.WHITE);

        a.recycle();

        // textPaint is static, so this theme color replaces the static block's black for every
        // instance, and the most recently constructed view's theme wins.
        textPaint.setColor(primary);
        this.setBackgroundColor(0);
    }

    public void setTitle(String title) {
        // Null or empty text clears the layout, so onDraw then paints neither band nor text.
        titleLayout = null;

        if (!TextUtils.isEmpty(title)) {
            // Wraps at a fixed 320dp regardless of the view width, with no extra line spacing.
            titleLayout = new StaticLayout(title, textPaint,
                    AppUtils.dp(320),
                    Layout.Alignment.ALIGN_NORMAL,
                    1.0f, 1f,
                    false);
        }

        invalidate();
    }

    private float getTitleHeight() {
        return AppUtils.dp(44);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (titleLayout != null) {
            final Rect rect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());

            canvas.drawRect(0, rect.height() - getTitleHeight(), rect.width(), rect.height(), backgroundPaint);
            int saveCount = canvas.save();
            // Example at density 2 on a 400px-high view with a 30px-high layout: the band is 88px,
            // drawn from y=312 to 400, and the text starts at x=14, y=312+(88-30)/2=341. A layout
            // taller than the band gives a negative inner offset.
            canvas.translate(AppUtils.density * 7.0f, rect.height() - getTitleHeight() + (getTitleHeight() - titleLayout.getHeight())/2);
            titleLayout.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }
}
