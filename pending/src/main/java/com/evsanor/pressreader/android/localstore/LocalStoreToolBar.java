/*
 * A custom toolbar for the local store screen that inflates its own layout and wires its buttons
 * to listener objects that receive the toolbar itself. The constructor picks tablet-specific or
 * phone-specific child views, registers the click handlers and then calls setState(true, false) to
 * start in logo mode. Callers then switch between the logo and title states with setState. They
 * also adjust individual items through the visibility and enable setters, and slide the title and
 * left icons with setTitleLeftMargin as content scrolls.
 */
package com.evsanor.pressreader.android.localstore;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;

import app.view.util.AppUtils;
import app.core.base.common.localstore.ToolBarHomeClickListener;
import localstore.ui.ToolBarBackClickListener;
import localstore.ui.ToolBarCloseClickListener;
import app.core.base.common.localstore.ToolBarEditClickListener;
import localstore.ui.ToolBarBackButtonClickListener;

public class LocalStoreToolBar extends RelativeLayout {
    public ImageView backButton;
    public ImageView editButton;
    public TextView centerTitleView;
    public ImageView centerTitleMoreIcon;
    public ViewGroup titleContainer;
    public View moreView;
    public ImageView homeButton;
    public ImageView centerTitleIcon;
    public View centerTitleParent;
    public ViewGroup leftIcons;
    public View toolbarLine;

    public LocalStoreToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.local_store_toolbar, this);
        toolbarLine = findViewById(R.id.toolbar_line);
        titleContainer = findViewById(R.id.toolbar_title);
        centerTitleView = findViewById(R.id.titleCenter);
        leftIcons = findViewById(R.id.toolbar_icons_left);
        // The back button and more view come from different layout IDs on tablet and phone, so the
        // fields always point at the variant that matches the device.
        backButton = findViewById(AppUtils.isTablet() ? R.id.toolbar_back_tablet : R.id.toolbar_back);
        moreView = findViewById(AppUtils.isTablet() ? R.id.moreTablet : R.id.morePhoneParent);
        HorizontalScrollView titleScroll = findViewById(R.id.toolbar_titleScroll);
        homeButton = findViewById(R.id.toolbar_home_tablet);
        editButton = findViewById(R.id.editTablet);
        editButton.setImageResource(R.drawable.i_edit_dark);
        centerTitleMoreIcon = findViewById(R.id.titleMore);

        // The home button only appears on tablets, and its listener is still attached on phones,
        // where it stays hidden.
        homeButton.setVisibility(AppUtils.isTablet() ? VISIBLE : GONE);

        backButton.setOnClickListener(new ToolBarBackClickListener(this));
        editButton.setOnClickListener(new ToolBarEditClickListener(this));

        centerTitleIcon = findViewById(R.id.titleCenterIcon);
        centerTitleIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        centerTitleParent = findViewById(R.id.titleCenterParent);
        centerTitleParent.setOnClickListener(v -> onCenterTitleClick());

        // setState needs backButton, moreView, toolbarLine, titleContainer and centerTitleParent
        // already assigned, which is why it runs only after those lookups.
        setState(true, false);
        if (AppUtils.isTablet())
            findViewById(R.id.localStoreToolbarRoot).setBackgroundColor(Color.TRANSPARENT);

        moreView.setOnClickListener(new ToolBarCloseClickListener(this));
        findViewById(R.id.backParent).setOnClickListener(new ToolBarBackButtonClickListener(this));
        homeButton.setOnClickListener(new ToolBarHomeClickListener(this));
    }

    public void onCenterTitleClick() {
    }

    public void setHotSpotVisibility(boolean hotSpotVisibility) {
        findViewById(R.id.hotSpotParent).setVisibility(hotSpotVisibility ? VISIBLE : GONE);
    }

    public void setEditVisibility(boolean editVisibility) {
        editButton.setVisibility(editVisibility ? VISIBLE : GONE);
    }

    public void setEditEnabled(boolean enable) {
        // A disabled edit button still receives clicks; only its tint changes, to white when
        // enabled or to the disabled menu text colour otherwise.
        editButton.setColorFilter(enable ? Color.WHITE : getResources().getColor(R.color.menu_list_item_text_disabled),
                PorterDuff.Mode.SRC_ATOP);
    }


    public void setState(boolean showLogo, boolean showBackIcon) {
        // The divider line is visible only on a tablet outside logo mode; on phones it is always
        // INVISIBLE, keeping its space in the layout.
        toolbarLine.setVisibility(showLogo || !AppUtils.isTablet() ? INVISIBLE : VISIBLE);
        backButton.setVisibility(showBackIcon ? VISIBLE : INVISIBLE);

        // Logo mode clears the title container's child views and the center title text, so a later
        // title state has to fill them again.
        if (showLogo) {
            titleContainer.removeAllViews();
            centerTitleView.setText("");
        }

        moreView.setVisibility(showLogo ? GONE : VISIBLE);

        MarginLayoutParams p = (MarginLayoutParams) centerTitleParent.getLayoutParams();
        // The title is indented 61 dp when the back icon shows, leaving room for it, and 14 dp
        // when the icon is hidden.
        p.leftMargin = AppUtils.dpToPx(showBackIcon ? 61 : 14);
    }

    public void setHomeButtonAlpha(float a) {
        homeButton.setAlpha(a);
    }

    public View getMoreView() {
        return moreView;
    }

    public void setCenterTitle(String text) {
        centerTitleView.setText(text);
    }

    public void setCenterTitleMoreIconVisibility(int visibility) {
        centerTitleMoreIcon.setVisibility(visibility);
    }

    /**
     * The title and left icons shift together with the scroll offset plus 8 dp but never further
     * left than 8 dp past the home button's right edge. For example, with 8 dp equal to 16 px, a
     * scroll of 0 and a home button ending at 100 px, x is 16 and min is 116, so both views
     * translate to 116.
     */
    public void setTitleLeftMargin(float doubleScrolled) {
        float x = doubleScrolled + AppUtils.dpToPx(8);
        float min = homeButton.getRight() + AppUtils.dpToPx(8);

        float translationX = Math.max(x, min);
        titleContainer.setTranslationX(translationX);
        leftIcons.setTranslationX(translationX);
    }


}
