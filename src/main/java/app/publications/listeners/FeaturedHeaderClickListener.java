/*
 * Turns a click on the featured publications header into a header-clicked callback on the view's
 * listener.
 */
package app.publications.listeners;

import android.view.View;

import com.evsanor.pressreader.android.publications.view.FeaturedPublicationsHeaderView;

public final class FeaturedHeaderClickListener
  implements View.OnClickListener
{
  public final FeaturedPublicationsHeaderView view;
  
  // The boolean argument is accepted but not used.
  public FeaturedHeaderClickListener(FeaturedPublicationsHeaderView paramFeaturedPublicationsHeaderView, boolean paramBoolean)
  {
    view = paramFeaturedPublicationsHeaderView;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    FeaturedPublicationsHeaderView.HeaderListener listener = view.getListener();
    if (listener != null) {
      listener.onHeaderClicked();
    }
  }
}
