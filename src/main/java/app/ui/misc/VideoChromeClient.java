/*
 * WebChromeClient that shows a web page's full-screen video view inside a given container. When
 * VideoWebView.handleFullscreen returns false, onShowCustomView hides the web view, sets
 * customViewShowing and adds the custom view full size on black. onHideCustomView then removes
 * that view and shows the web view again. When handleFullscreen returns true, both callbacks leave
 * everything to it.
 */
package app.ui.misc;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.view.VideoWebView;

public class VideoChromeClient extends WebChromeClient {
   public View customView;
   public final ViewGroup container;
   public final VideoWebView videoView;

   public VideoChromeClient(VideoWebView videoWebView, ViewGroup viewGroup) {
      this.videoView = videoWebView;
      this.container = viewGroup;
   }

   @Override
   public void onHideCustomView() {
      if (!VideoWebView.handleFullscreen(this.videoView)) {
         View view = this.customView;
         // Removal is skipped when no view was stored or it is already detached, so such a hide
         // only restores the web view.
         if (view != null && view.getParent() != null) {
            this.container.removeView(this.customView);
         }

         VideoWebView webVideo = this.videoView;
         webVideo.customViewShowing = false;
         webVideo.webView.setVisibility(View.VISIBLE);
      }
   }

   @Override
   public void onShowCustomView(View view, CustomViewCallback callback) {
      if (!VideoWebView.handleFullscreen(this.videoView)) {
         this.customView = view;
         this.videoView.webView.setVisibility(View.GONE);
         this.videoView.customViewShowing = true;
         // The custom view is sized to fill the container in both directions.
         view.setLayoutParams(new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
         view.setBackgroundResource(R.color.black);
         // Copies the web video's fitsSystemWindows setting, so the full-screen view handles
         // system insets the same way.
         view.setFitsSystemWindows(this.videoView.fitsSystemWindows);
         this.container.addView(view);
      }
   }
}
