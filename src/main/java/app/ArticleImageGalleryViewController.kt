/*
 * Shows a paged image gallery built from the "resource_ids" string list in the arguments, with
 * previous and next buttons, a play button and a timed slideshow. The pager adapter is attached
 * only after the first layout, so the measured pager width can be passed to every image load. The
 * slideshow runs on one Handler with two runnables: checkReadyRunnable polls until the shown
 * page's image has a drawable and then schedules autoAdvanceRunnable, which animates one page
 * forward and re-arms the check. A single tap on an image cancels both runnables and fades the
 * control bar.
 */
package app

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.analytics2.CompositeAnalyticsTracker
import app.controller.BaseController
import app.di.AppContainer
import app.image.loader.GalleryThumbnailTask
import app.image.loader.ImageLoaderManager
import app.issue.layout.AnalyticsSource
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.view.TouchImageView

class ArticleImageGalleryViewController(arguments: Bundle) : BaseController(arguments) {
    val analytics: CompositeAnalyticsTracker = AppContainer.getInstance().preferencesStore

    lateinit var mGallery: ViewPager
    var imageWidth: Int = 0
    var pageCount: Int = 0
    lateinit var bottomPanel: View
    val handler = Handler()
    /**
     * Assigned in onCreateView; autoAdvanceRunnable only reads it when it runs, which is after
     * that assignment.
     */
    lateinit var checkReadyRunnable: Runnable
    val autoAdvanceRunnable = Runnable {
        advancePage(1)
        // Moves on to the next readiness check unless the page being moved to is the last one.
        // With pageCount 5, currentItem 2 gives 3 < 4 and re-arms, while currentItem 3 gives 4 < 4
        // and the slideshow stops.
        if (mGallery.currentItem + 1 < (pageCount - 1)) {
            handler.removeCallbacks(checkReadyRunnable)
            handler.postDelayed(checkReadyRunnable, 950)
        } else {
            handler.removeCallbacks(checkReadyRunnable)
        }
    }

    /**
     * Takes 1 for forward and -1 for back, and returns false when already on the last or first
     * page. Any other value moves nothing but still returns true.
     */
    private fun advancePage(i: Int): Boolean {
        if (i == 1) {
            if (mGallery.currentItem == pageCount - 1) return false
            animatePage(mGallery, true)
        } else if (i == -1) {
            if (mGallery.currentItem == 0) return false
            animatePage(mGallery, false)
        }
        return true
    }

    // Scrolls one page width by driving a fake drag from a value animator
    fun animatePage(viewPager: ViewPager, forward: Boolean) {
        // The animated value runs from 0 to one pager width, and each update drags only by how far
        // it moved since the last frame.
        val animator = ValueAnimator.ofInt(0, viewPager.width)
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // Ending the fake drag lets the pager settle on the page the drag reached.
                viewPager.endFakeDrag()
                viewPager.adapter?.notifyDataSetChanged()
            }

            override fun onAnimationCancel(animation: Animator) {
                viewPager.endFakeDrag()
            }

            override fun onAnimationStart(animation: Animator) {}
        })

        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            var lastProgress = 0
            override fun onAnimationUpdate(animation: ValueAnimator) {
                // For example, values of 0, 120 and then 300 produce drags of 120 and then 180.
                // Moving forward negates them, because dragging left brings in the next page.
                val progress: Int = (animation.animatedValue as Int) - lastProgress
                lastProgress = animation.animatedValue as Int
                viewPager.beginFakeDrag()
                viewPager.fakeDragBy((progress * if (forward) -1 else 1).toFloat())
            }
        })
        // At 750 ms the drag finishes before the 950 ms readiness check that autoAdvanceRunnable
        // posts.
        animator.duration = 750
        viewPager.beginFakeDrag()
        animator.start()
    }

    fun toggleBottomPanel() {
        // Only a fully opaque bar counts as shown. Any other alpha, including one partway through
        // a fade, is treated as hidden and fades in over 500 ms.
        val alpha = if (bottomPanel.alpha == 1f) 1 else 0
        ObjectAnimator.ofFloat(bottomPanel, "alpha", if (alpha == 1) 1f else 0f, if (alpha == 1) 0f else 1f).setDuration(500).start()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        // Waits until the current page's image is loaded before scheduling the auto advance
        checkReadyRunnable = Runnable {
            // currentView stays null until the adapter reports a primary page, and in that case
            // the check keeps polling every 200 ms.
            if ((mGallery.adapter as GalleryPagerAdapter).currentView?.findViewById<TouchImageView>(R.id.image)?.drawable != null) {
                handler.removeCallbacks(autoAdvanceRunnable)
                handler.postDelayed(autoAdvanceRunnable, 3000)
            } else {
                handler.postDelayed(checkReadyRunnable, 200)
            }
        }
        val view = inflater.inflate(R.layout.article_image_gallery, container, false)
        mGallery = view.findViewById(R.id.article_gallery) as ViewPager
        // The listener removes itself, so the pager width is read once, after layout has given it
        // a nonzero size.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view.viewTreeObserver.removeGlobalOnLayoutListener(this)
                imageWidth = mGallery.width
                // The !! throws if the arguments have no "resource_ids" list.
                val imageLinks = args.getStringArrayList("resource_ids")!!
                pageCount = imageLinks.size
                mGallery.adapter = GalleryPagerAdapter(imageLinks)
            }
        })

        bottomPanel = view.findViewById(R.id.playback_control_bar) as View
        (view.findViewById(R.id.playback_control_prev) as ImageView).setOnClickListener {
            advancePage(-1)
        }

        (view.findViewById(R.id.playback_control_next) as ImageView).setOnClickListener {
            advancePage(1)
        }

        val playButton = view.findViewById(R.id.playback_control_play) as ImageView
        playButton.setOnClickListener {
            analytics.logSourceEvent(AnalyticsSource.AnalyticsCategory.imageGallery, "pauseReStart")
            toggleBottomPanel()
            // Starts readiness polling at once, so the first advance comes 3000 ms after the shown
            // image has loaded.
            playButton.handler.post(checkReadyRunnable)
        }


        // Not every layout has this view, so a tap outside the gallery closes it only when the
        // view is present.
        val background: View? = view.findViewById(R.id.dialog_background)
        background?.setOnClickListener {
            finish()
        }
        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Builds one page per link and records the page the pager treats as current, which the
     * readiness check inspects.
     */
    private inner class GalleryPagerAdapter(private val mGalleryLinks: ArrayList<String>) : PagerAdapter() {
        var currentView: View? = null

        override fun getCount(): Int {
            return mGalleryLinks.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // instantiateItem returns the page view itself as its key, so the two are compared by
            // identity.
            return view === obj
        }

        override fun setPrimaryItem(container: ViewGroup, i: Int, obj: Any) {
            currentView = obj as View
        }

        override fun destroyItem(container: ViewGroup, i: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun instantiateItem(parent: ViewGroup, i: Int): Any {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.article_image, parent, false)
            parent.addView(itemView)
            val imageView = itemView.findViewById<TouchImageView>(R.id.image)
            imageView.setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {
                override fun onDoubleTap(motionEvent: MotionEvent): Boolean {
                    return false
                }

                override fun onDoubleTapEvent(motionEvent: MotionEvent): Boolean {
                    return false
                }

                // A single tap stops any pending check and advance, which ends the slideshow until
                // play is pressed again.
                override fun onSingleTapConfirmed(motionEvent: MotionEvent): Boolean {
                    handler.removeCallbacks(checkReadyRunnable)
                    handler.removeCallbacks(autoAdvanceRunnable)
                    toggleBottomPanel()
                    return false
                }
            })

            // These events fire when a page is created, and the pager can create a neighbouring
            // page before it is shown. With a single link, only "firstStart" is logged.
            if ( i == 0) {
                analytics.logSourceEvent(AnalyticsSource.AnalyticsCategory.imageGallery, "firstStart")
            } else if( i == mGalleryLinks.size - 1) {
                analytics.logSourceEvent(AnalyticsSource.AnalyticsCategory.imageGallery, "complete")
            }

            // Each load is sized by the width measured at first layout.
            ImageLoaderManager.getInstance().execute(
                GalleryThumbnailTask(
                    imageView,
                    mGalleryLinks[i],
                    imageWidth
                )
            )
            return itemView
        }
    }
}
