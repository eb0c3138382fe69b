package com.evsanor.pressreader.android.reading.nativeflow;

import android.content.Context;
import android.util.AttributeSet;

import com.evsanor.elpaisandroid.R;

import app.view.util.AppUtils;

import androidx.lifecycle.LifecycleOwner;

public class SimpleArticleView extends ArticleDetailsView {

    public SimpleArticleView(Context context, AttributeSet attrs, LifecycleOwner owner) {
        super(context, attrs, null, null, owner);
    }

    @Override
    public void hideFooter() {
        footerView.setVisibility(GONE);
        // With the footer hidden the bottom padding reserved for it is removed.
        contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), 0);
        contentView.requestLayout();
    }

    @Override
    public void showFooter() {
        footerView.setVisibility(VISIBLE);
        // Reserves 40dp at the bottom so the footer does not cover content.
        contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), AppUtils.dpToPixels(40));
        contentView.requestLayout();
    }

    @Override
    public int getLayoutId() {
        return R.layout.article_flow_layout_simple;
    }

    @Override
    public void updateStatusBarColor() {
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Resources are released once the view leaves the window, after the base detach handling.
        release();
    }
}
