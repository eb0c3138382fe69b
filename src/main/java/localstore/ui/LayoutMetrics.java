/*
 * Computes grid sizes for a publication list once, in the constructor, from the display's pixel
 * metrics and shadow paddings read from drawables. Tablets derive columns from the available
 * height and phones from the width left after margins and padding; both keep at least two columns.
 * adjustColumns may add one column for a narrow tablet case, and scale gives the height-to-width
 * ratio toString reports.
 */
package localstore.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.evsanor.elpaisandroid.R;

import app.graphics.DrawableUtils;
import app.view.util.AppUtils;

public class LayoutMetrics {
  public final Rect cardShadowPadding;
  public final Rect wideShadowPadding;
  public final int horizontalMargin;
  public int columns;
  public int rowHeight;
  public int extraRows;
  public int contentHeight;
  public boolean hubMode;
  public int itemWidth;
  public boolean isLandscape;
  public int screenWidth;

  public LayoutMetrics(Context context, boolean hubMode) {
    boolean phone = !AppUtils.isTablet();
    this.hubMode = hubMode;

    // 14dp on phones and 16dp on tablets, truncated to whole pixels.
    this.horizontalMargin = AppUtils.isTablet() ? (int) (16 * AppUtils.density) : (int) (14 * AppUtils.density);

    Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    DisplayMetrics displayMetrics = new DisplayMetrics();
    display.getMetrics(displayMetrics);

    // A square display counts as landscape.
    this.isLandscape = displayMetrics.widthPixels >= displayMetrics.heightPixels;

    context.getResources().getDimensionPixelOffset(R.dimen.menu_list_item_width);

    if (AppUtils.isTablet()) {
      ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(new DisplayMetrics());
    }

    this.cardShadowPadding = DrawableUtils.getPaddingRect(context.getResources().getDrawable(R.drawable.issue_shadow));
    this.wideShadowPadding = DrawableUtils.getPaddingRect(context.getResources().getDrawable(R.drawable.shadow2));

    int screenWidth = displayMetrics.widthPixels;
    int screenHeight = displayMetrics.heightPixels;
    this.isLandscape = screenWidth >= screenHeight;
    this.screenWidth = screenWidth;

    if (!phone) {
      float availableHeight = screenHeight - AppUtils.density * 44.0F;
      float minItemHeight = AppUtils.dpToPx(190);
      // Example: tablet, density 2, height 1600: availableHeight is 1512, 190dp is 380, and 1512 /
      // 380 truncates to 3 columns (scale is 1 on tablets).
      this.columns = Math.max(2, this.adjustColumns(screenWidth, screenHeight, (int) (availableHeight / (this.scale() * minItemHeight))));
      float widthRatio = 1.0F / this.scale();

      float top = this.cardShadowPadding.top;
      float bottom = this.cardShadowPadding.bottom;
      // With zero shadow padding and 3 columns this is 1512 / 3 = 504.
      this.itemWidth = (int) (((top + availableHeight + bottom) / this.columns - top - bottom) * widthRatio);
      this.extraRows = this.columns + 1;

      // Rows split the height into as many 124dp steps as fit, at least two: 1512 / max(2, 6) =
      // 252, and content is 14dp less.
      int rowHeight = (int) (availableHeight * 1.0F / Math.max(2, (int) (availableHeight / AppUtils.dpToPx(124))));
      this.rowHeight = rowHeight;
      this.contentHeight = rowHeight - AppUtils.dpToPx(14);
    } else {
      float availableWidth = (float) screenWidth - this.horizontalMargin * 2 - (this.cardShadowPadding.left + this.cardShadowPadding.right);
      // Example: width 1080, density 3, no shadow padding: 996 / 570 is 1, raised to 2 columns of
      // 498; adjustColumns never changes a phone's count since it requires a tablet.
      this.columns = Math.max(2, this.adjustColumns(screenWidth, screenHeight, (int) (availableWidth / AppUtils.dpToPx(190))));

      this.itemWidth = (int) (availableWidth / this.columns * 1.0F);

      this.contentHeight = AppUtils.dpToPx(75);
      this.rowHeight = AppUtils.dpToPx(14) + this.contentHeight;
    }
  }

  public final int adjustColumns(int screenWidth, int screenHeight, int columns) {
    // Adds a column only when all hold: hub mode, portrait, density at most 1.5, tablet,
    // screenLayoutSize under 4 and aspect ratio below 1.4.
    return this.hubMode && !this.isLandscape && AppUtils.density <= 1.5F && AppUtils.isTablet() && AppUtils.screenLayoutSize < 4 && (float) Math.max(screenWidth, screenHeight) / (float) Math.min(screenWidth, screenHeight) < 1.4F ? columns + 1 : columns;
  }

  public final float scale() {
    return AppUtils.isTablet() ? 1.0F : 1.36F;
  }

  @Override
  public String toString() {
    return "Height=" + (int) (this.scale() * (float) this.itemWidth) + " Width=" + this.itemWidth + " Hub=" + this.hubMode;
  }
}
