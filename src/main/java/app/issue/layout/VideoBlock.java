/*
 * Plays a video for a page block through a BaseVideoView, after copying the bounds, URL, category,
 * caption and credit of an AnalyticsSource. draw places the view with layout params while it plays
 * inline, and otherwise computes scaled bounds and lets the base class draw. fillParent stretches
 * an active view over its parent. isPlaying is shared state: the callback's close, closeIfFinished
 * and detachVideo each remove and release the view and clear it. Small blocks are removed
 * automatically once their view finishes.
 */
package app.issue.layout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.view.BaseVideoView;

public class VideoBlock extends MediaBlock {

	public boolean isPlaying;
	public RectF videoBounds;
	public BaseVideoView videoView;
	
	public boolean isSmall;
	
	/**
	 * When the view asks to close, it is removed from its current parent and released, playback is
	 * marked stopped, and the parent is redrawn.
	 */
	public BaseVideoView.Callback videoListener = new BaseVideoView.Callback(){

		@Override
		public void close() {
			ViewGroup targetView = (ViewGroup)videoView.getParent();
			
			if(videoView != null){
				targetView.removeView(videoView);
				videoView.release(targetView);
			}
			
			isPlaying = false;
			
			targetView.postInvalidate();
		}
		
	};
	
	public VideoBlock (AnalyticsSource source) {
		this.bounds = source.bounds;
		this.url = source.url;
		this.category = source.category;
		this.caption = source.caption;
		this.credit = source.credit;
		
		// Small means either side is under 120 units: 100x300 is small, 120x120 is not.
		isSmall = bounds.width < 120 || bounds.height < 120;
		videoBounds = new RectF();
	}
	
	@Override
	public boolean closeIfFinished(ViewGroup parent){
		if(isSmall){
			// Only a small block whose view reports finished is detached; other blocks stay attached and
			// this returns false.
			if(videoView != null && videoView.finished){
				parent.removeView(videoView);
				videoView.release(parent);
				
				isPlaying = false;
				
				parent.postInvalidate();
				
				return true;
			}
		}
		
		return false;
	}

    /**
     * Returns 2 for a video whose URL is a Vimeo player link, 0 for any other video, 1 for the
     * youtube category and -1 for every other category; a video block needs a non-null url.
     */
    public int getProviderType() {
        if (category == AnalyticsCategory.video) {
            if (url.contains("player.vimeo.com")) {
                return 2;
            } else {
                return 0;
            }
        } else if (category == AnalyticsCategory.youtube) {
            return 1;
        }

        return -1;
    }

    @Override
	public void fillParent(){
		// Only an active view is stretched, with zero margins and MATCH_PARENT in both directions.
		if (videoView != null && videoView.isActive()){
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)videoView.getLayoutParams();
			
			params.leftMargin = 0;
			params.topMargin = 0;
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			
			videoView.setLayoutParams(params);
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint, float factor, RectF position) {
		// while playing outside of full screen the view follows the block's position
		boolean positionInline = isPlaying && !(videoView != null && videoView.isActive());
		
		// Bounds are scaled from the position's top-left corner: a 200x100 block at factor 1.5
		// drawn at (10, 20) gets (10, 20, 310, 170).
		if(!positionInline){ 
			RectF r = videoBounds;	
			
			r.left = position.left;
			r.top = position.top;
			r.right = r.left + bounds.width * factor;
			r.bottom = r.top + bounds.height * factor;
			
			if(videoView != null){
				videoView.setBounds(videoBounds);
			}
			
			super.draw(canvas, paint, factor, position);
		} else {
			ViewGroup.MarginLayoutParams currentLayoutParams = (ViewGroup.MarginLayoutParams)videoView.getLayoutParams();
			
			currentLayoutParams.width = (int)(bounds.width * factor);
			currentLayoutParams.height = (int)(bounds.height * factor);
			currentLayoutParams.leftMargin = (int)position.left;
			// For audio the top margin sits below the position: position.bottom 500, bounds.top 40
			// and height 60 give 520.
			currentLayoutParams.topMargin = category == AnalyticsCategory.audio ? (int)(position.bottom - bounds.top + bounds.height) : (int)position.top;
			
			videoView.setLayoutParams(currentLayoutParams);
		}
	}
	
	@Override
	public void detachVideo(ViewGroup parent){
		// isPlaying is cleared even when there is no view to detach.
		if(videoView != null){
			parent.removeView(videoView);
			videoView.release(parent);
		}
		
		isPlaying = false;
	}
}
