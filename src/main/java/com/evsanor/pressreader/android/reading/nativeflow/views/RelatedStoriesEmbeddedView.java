/*
 * Related-stories strip for use inside another scrolling container. Story taps are detected here
 * in onInterceptTouchEvent, and bindStoryClick is overridden to do nothing. bindStories keeps the
 * stories and listener that the hit test uses. Any move asks ancestors not to intercept, and the
 * method always returns false, so child views still receive every event.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.evsanor.elpaisandroid.R;

import app.issue.layout.Article;
import app.view.util.AppUtils;

import java.util.List;

public class RelatedStoriesEmbeddedView extends RelatedStoriesView {
    public List<Article> stories;
    public OnStoryActionListener storyListener;
    
    public long lastTouchTime;
    
    public RelatedStoriesEmbeddedView(Context context) {
        super(context);
    }

    public RelatedStoriesEmbeddedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelatedStoriesEmbeddedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindStories(List<Article> stories, int activeIndex, OnStoryActionListener storyListener) {
        this.stories = stories;
        this.storyListener = storyListener;
        
        super.bindStories(stories, activeIndex, storyListener);
    }

    @Override
    public void bindStoryClick(OnStoryActionListener storyListener, Article story, View storyView) {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a move starts, ancestors can no longer take the rest of the gesture away
                // from the strip.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                // Counts as a tap when the up comes within 500ms of the down, however far the
                // finger moved.
                boolean isClick = System.currentTimeMillis() - lastTouchTime <= 500;
                if (isClick) {
                    Rect storiesOffset = AppUtils.getRelativeRect(storiesList, this);
                    // Converts the touch into storiesList coordinates by adding the scroll of its
                    // HorizontalScrollView parent and subtracting its offset in this view; scroll
                    // 300, left offset 20 and touch x 100 give 380.
                    int offsetX = ((HorizontalScrollView)storiesList.getParent()).getScrollX() - storiesOffset.left;
                    int offsetY = -storiesOffset.top;
                    
                    Point storiesTouch = new Point((int) (offsetX + event.getX()), (int) (offsetY + event.getY()));
                    for (int i = 0; i < storiesList.getChildCount(); i++) {
                        ViewGroup storyContainer = (ViewGroup) storiesList.getChildAt(i);
                        // Stories are matched by x alone. The point is then made relative to that
                        // container and tested against its context-menu button; a tap on the
                        // button does not fire onStoryClick.
                        if (storiesTouch.x >= storyContainer.getLeft() && storiesTouch.x <= storyContainer.getRight()) {
                            
                            storiesTouch.x -= storyContainer.getLeft();
                            storiesTouch.y -= storyContainer.getTop();
                            
                            Rect contextButtonOffset = AppUtils.getRelativeRect(storyContainer.findViewById(R.id.related_contextMenu), storyContainer);
                            boolean withinContextButton = contextButtonOffset.contains(storiesTouch.x, storiesTouch.y);
                            
                            if (!withinContextButton) {
                                storyListener.onStoryClick(stories.get(i));
                            }
                            break;
                        }
                    }
                }
                
                break;
        }
        
        return false;
    }
}
