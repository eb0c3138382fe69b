/*
 * Builds a vertical column of views in code: titles, text, buttons, images and switches, all
 * appended in call order to one LinearLayout. The static $default helpers take a bit mask, and
 * each set bit replaces the matching argument with a preset, such as 280 dp by 52 dp for buttons
 * or wrap_content for images. They then build the view through the shared createLayoutParams,
 * createButton and createTextView. Every child gets horizontal centre gravity, and text views get
 * an optional drop shadow.
 */
package app.ui.misc;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.button.MaterialButton;
import com.evsanor.elpaisandroid.R;

import app.view.util.AppUtils;
import androidx.core.content.ContextCompat;

public final class ViewBuilder {
   /**
    * Receives every added view; created vertical and clickable in the constructor.
    */
   public LinearLayout container;
   public final Context context;
   /**
    * Text colour for filled buttons, and the fallback when text or titles are given colour -1.
    */
   public final int defaultColor;
   public final Resources resources;
   /**
    * When true, every text view built by createTextView gets a drop shadow.
    */
   public final boolean shadowEnabled;
   /**
    * Text colour used only for borderless buttons.
    */
   public final int textColor;

   /**
    * Mask bits replace arguments: 2 sets defaultColor to -1, 4 sets textColor to the main green
    * resource colour, and 8 forces the shadow on. For example, mask 6 gives defaultColor -1 and
    * green button text. Bit 1 has no effect.
    */
   public ViewBuilder(Context context, int defaultColor, int textColor, boolean shadowEnabled, int mask) {
      int resolvedTextColor = (mask & 4) != 0 ? ContextCompat.getColor(context, R.color.pressreader_main_green) : textColor;
      int resolvedDefaultColor = (mask & 2) != 0 ? -1 : defaultColor;
      boolean resolvedShadowEnabled = (mask & 8) != 0 ? true : shadowEnabled;
      this.context = context;
      this.defaultColor = resolvedDefaultColor;
      this.textColor = resolvedTextColor;
      this.shadowEnabled = resolvedShadowEnabled;
      this.resources = context.getResources();
      this.container = new LinearLayout(context);
      this.container.setOrientation(1);
      // A clickable container consumes taps on its empty areas, so they don't pass to views
      // beneath it.
      this.container.setClickable(true);
   }

   /**
    * Bits 16 and 32 default the width to 280 dp and the height to 52 dp, so mask 48 sets both.
    * Unlike addButton, this helper uses the borderless style and textColor.
    */
   public static ViewBuilder addBorderlessButton$default(ViewBuilder viewBuilder, int text, int marginTop, int marginBottom, View.OnClickListener clickListener, int width, int height, int viewId, int mask) {
      if ((mask & 16) != 0) {
         width = AppUtils.dpToPx(280);
      }

      if ((mask & 32) != 0) {
         height = AppUtils.dpToPx(52);
      }

      MaterialButton button = viewBuilder.createButton(text, R.attr.borderlessButtonStyle, viewBuilder.resources.getDimensionPixelSize(R.dimen.default_text_size), viewBuilder.textColor, marginTop, marginBottom, width, height, viewId, clickListener);
      viewBuilder.container.addView(button);
      return viewBuilder;
   }

   /**
    * Same size defaults as the borderless helper; then delegates to addButton, which uses the
    * filled style and defaultColor.
    */
   public static ViewBuilder addButton$default(ViewBuilder viewBuilder, int text, int marginTop, int marginBottom, View.OnClickListener clickListener, int width, int height, int viewId, int mask) {
      if ((mask & 0x10) != 0) {
         width = AppUtils.dpToPx(280);
      }

      if ((mask & 0x20) != 0) {
         height = AppUtils.dpToPx(52);
      }

      viewBuilder.addButton(text, marginTop, marginBottom, clickListener, width, height, viewId);
      return viewBuilder;
   }

   /**
    * Bits 8 and 16 make the width and height -2 (WRAP_CONTENT); side margins are always zero.
    */
   public static ViewBuilder addImage$default(ViewBuilder viewBuilder, int drawableId, int marginTop, int marginBottom, int width, int height, int mask) {
      if ((mask & 0x8) != 0) {
         width = -2;
      }

      if ((mask & 0x10) != 0) {
         height = -2;
      }

      AppCompatImageView view = new AppCompatImageView(viewBuilder.context);
      view.setImageResource(drawableId);
      view.setLayoutParams(viewBuilder.createLayoutParams(width, height, marginTop, marginBottom, 0, 0));
      viewBuilder.container.addView(view);
      return viewBuilder;
   }

   /**
    * Bits 32, 64 and 128 default the width to 328 dp, the height to wrap_content and the id to 0.
    * The row is inflated from a layout without attaching it, then added to the container with its
    * own layout params.
    */
   public static ViewBuilder addSwitch$default(ViewBuilder viewBuilder, String title, String description, int marginTop, int marginBottom, CompoundButton.OnCheckedChangeListener listener, int width, int height, int viewId, int mask) {
      if ((mask & 0x20) != 0) {
         width = AppUtils.dpToPx(328);
      }

      if ((mask & 0x40) != 0) {
         height = -2;
      }

      if ((mask & 0x80) != 0) {
         viewId = 0;
      }

      LayoutInflater inflater = LayoutInflater.from(viewBuilder.context);
      View switchContainer = inflater.inflate(R.layout.switch_compat_with_title, viewBuilder.container, false);
      SwitchCompat switchCompat = switchContainer.findViewById(R.id.switch_compat_with_title_switchcompat);
      TextView titleTextView = switchContainer.findViewById(R.id.switch_compat_with_title_title);
      TextView descriptionTextView = switchContainer.findViewById(R.id.switch_compat_with_title_description);
      // Tapping the description area toggles the switch too.
      switchContainer.findViewById(R.id.switch_compat_with_title_description_container).setOnClickListener((View.OnClickListener)(new SwitchClickListener(switchCompat)));
      titleTextView.setText((CharSequence)title);
      descriptionTextView.setText((CharSequence)description);
      // Empty on and off labels keep text off the switch thumb.
      switchCompat.setTextOn((CharSequence)"");
      switchCompat.setTextOff((CharSequence)"");
      switchCompat.setOnCheckedChangeListener(listener);
      // The id goes on the switch itself, not on the row, and only when it is non-zero.
      if (viewId != 0) {
         switchCompat.setId(viewId);
      }

      View view = switchContainer;
      view.setLayoutParams(viewBuilder.createLayoutParams(width, height, marginTop, marginBottom, 0, 0));
      viewBuilder.container.addView(view);
      return viewBuilder;
   }

   /**
    * Bits 8 through 2048 default, in order, colour -1, gravity 1, 8 dp side margins, no max width,
    * full width, wrap height, the default text-size dimension and id 0; text is always plain
    * sans-serif.
    */
   public static ViewBuilder addText$default(ViewBuilder viewBuilder, Object value, int marginTop, int marginBottom, int color, int gravity, int leftMargin, int rightMargin, int maxWidth, int width, int height, float textSize, int viewId, int mask) {
      if ((mask & 8) != 0) {
         color = -1;
      }

      if ((mask & 16) != 0) {
         gravity = 1;
      }

      if ((mask & 32) != 0) {
         leftMargin = AppUtils.dpToPx(8);
      }

      if ((mask & 64) != 0) {
         rightMargin = AppUtils.dpToPx(8);
      }

      if ((mask & 128) != 0) {
         maxWidth = 0;
      }

      if ((mask & 256) != 0) {
         width = -1;
      }

      if ((mask & 512) != 0) {
         height = -2;
      }

      if ((mask & 1024) != 0) {
         textSize = (float)viewBuilder.resources.getDimensionPixelSize(R.dimen.default_text_size);
      }

      if ((mask & 2048) != 0) {
         viewId = 0;
      }

      Typeface normalTypeface = Typeface.create(Typeface.SANS_SERIF, 0);
      // -1 always means defaultColor here, so colour -1 can't be passed through as a literal
      // colour.
      int resolvedColor = color == -1 ? viewBuilder.defaultColor : color;
      // a limited max width makes the view wrap its content
      TextView view = viewBuilder.createTextView(value, textSize, normalTypeface, resolvedColor, gravity, marginTop, marginBottom, leftMargin, rightMargin, maxWidth, maxWidth > 0 ? -2 : width, height, viewId);
      viewBuilder.container.addView((View)view);
      return viewBuilder;
   }

   /**
    * Bits 8 through 512 default the card-title size, no typeface, colour -1, gravity 1, full
    * width, wrap height and id 0. A null typeface becomes bold sans-serif, and titles never get
    * side margins or a max width.
    */
   public static ViewBuilder addTitleText$default(ViewBuilder viewBuilder, Object value, int marginTop, int marginBottom, float textSize, Typeface typeface, int color, int gravity, int width, int height, int viewId, int mask) {
      if ((mask & 8) != 0) {
         textSize = (float)viewBuilder.resources.getDimensionPixelSize(R.dimen.card_title_size);
      }

      if ((mask & 16) != 0) {
         typeface = null;
      }

      if ((mask & 32) != 0) {
         color = -1;
      }

      if ((mask & 64) != 0) {
         gravity = 1;
      }

      if ((mask & 128) != 0) {
         width = -1;
      }

      if ((mask & 256) != 0) {
         height = -2;
      }

      if ((mask & 512) != 0) {
         viewId = 0;
      }

      Typeface resolvedTypeface;
      if (typeface != null) {
         resolvedTypeface = typeface;
      } else {
         resolvedTypeface = Typeface.create(Typeface.SANS_SERIF, 1);
      }

      int resolvedColor = color == -1 ? viewBuilder.defaultColor : color;
      TextView view = viewBuilder.createTextView(value, textSize, resolvedTypeface, resolvedColor, gravity, marginTop, marginBottom, 0, 0, 0, width, height, viewId);
      viewBuilder.container.addView((View)view);
      return viewBuilder;
   }

   /**
    * Appends a filled-style button whose text uses defaultColor and the default text-size
    * dimension.
    */
   public final ViewBuilder addButton(int text, int marginTop, int marginBottom, View.OnClickListener clickListener, int width, int height, int viewId) {
      MaterialButton button = createButton(text, R.attr.materialButtonStyle, this.resources.getDimensionPixelSize(R.dimen.default_text_size), this.defaultColor, marginTop, marginBottom, width, height, viewId, clickListener);
      this.container.addView((View)button);
      return this;
   }

   public final LinearLayout.LayoutParams createLayoutParams(int width, int height, int marginTop, int marginBottom, int leftMargin, int rightMargin) {
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
      layoutParams.topMargin = marginTop;
      layoutParams.bottomMargin = marginBottom;
      layoutParams.leftMargin = leftMargin;
      layoutParams.rightMargin = rightMargin;
      // Gravity 1 (CENTER_HORIZONTAL) centres every child in the vertical column.
      layoutParams.gravity = 1;
      return layoutParams;
   }

   public final MaterialButton createButton(int text, int styleAttr, float textSize, int textColor, int marginTop, int marginBottom, int width, int height, int id, View.OnClickListener listener) {
      MaterialButton button = new MaterialButton(this.context, null, styleAttr);
      button.setId(id);
      button.setTextColor(textColor);
      button.setText(text);
      // Unit 0 is pixels, matching sizes taken from getDimensionPixelSize.
      button.setTextSize(0, textSize);
      button.setLayoutParams(createLayoutParams(width, height, marginTop, marginBottom, 0, 0));
      button.setOnClickListener(listener);
      return button;
   }

   public final <T> TextView createTextView(T value, float textSize, Typeface typeface, int textColor, int gravity, int marginTop, int marginBottom, int leftMargin, int rightMargin, int maxWidth, int width, int height, int viewId) {
      AppCompatTextView textView = new AppCompatTextView(this.context);
      textView.setId(viewId);
      textView.setTextColor(textColor);
      // An Integer is used as a string resource id and a String as the literal text; any other
      // type leaves the view empty.
      if (value instanceof Integer) {
         textView.setText(((Number)value).intValue());
      } else if (value instanceof String) {
         textView.setText((CharSequence)value);
      }

      textView.setTextSize(0, textSize);
      textView.setTypeface(typeface);
      textView.setGravity(gravity);
      int textAlignment;
      // Gravity 3 (LEFT) or 8388611 (START) gives text alignment 5 (VIEW_START); anything else,
      // such as gravity 1, gives 4 (CENTER).
      if (gravity != 3 && gravity != 8388611) {
         textAlignment = 4;
      } else {
         textAlignment = 5;
      }

      textView.setTextAlignment(textAlignment);
      textView.setLayoutParams(createLayoutParams(width, height, marginTop, marginBottom, leftMargin, rightMargin));
      // A max width of 0 or less sets no limit.
      if (maxWidth > 0) {
         textView.setMaxWidth(maxWidth);
      }

      if (this.shadowEnabled) {
         // The shadow has a 4 dp blur, sits 2 dp lower, and is black at alpha 51 of 255, about
         // 20%.
         textView.setShadowLayer((float)AppUtils.dpToPx(4), 0.0F, (float)AppUtils.dpToPx(2), Color.argb(51, 0, 0, 0));
      }

      return (TextView)textView;
   }
}
