/*
 * Shows a three-page, horizontally swiped screen about the premium trial, with No thanks and Yes
 * buttons. onCreateView inflates the layout and wires the buttons. It turns a RecyclerView into a
 * pager with a snap helper, TrialStepsAdapter and a ScrollPositionNotifier, which reports page
 * changes to BannerPageChangeListener. That listener calls back into trackPage and
 * animateBannerBackground. The Yes button stores a new TrialDialogController in dialogController,
 * and onDestroyView clears its subscriptions and drops it.
 */
package app.fensator.details;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.view.DotPager;

import app.view.util.AppUtils;
import app.controller.BaseController;
import app.di.AppContainer;
import app.fensator.TrialDialogController;
import app.scroll.util.ScrollPositionNotifier;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.SnapHelper;

import java.util.Objects;

public class TrialDetailsFragment extends BaseController {
    /**
     * Sets the adapter's item count, so it must match the three step layouts the adapter binds and
     * the three dots set in onCreateView.
     */
    public static final int DETAILS_STEPS_COUNT = 3;
    /**
     * Holds at most one controller; TryTrialClickListener clears the previous one before replacing
     * it.
     */
    public TrialDialogController dialogController;
    /**
     * Set in onCreateView to the inner main_root_view; null until then, so animateBannerBackground
     * needs a created view.
     */
    public View rootView;

    /**
     * Each item is a bare FrameLayout whose content is swapped on every bind.
     */
    public static class TrialStepViewHolder extends RecyclerView.ViewHolder {
        private static FrameLayout createLayout(ViewGroup viewGroup) {
            int i;
            FrameLayout frameLayout = new FrameLayout(viewGroup.getContext());
            try {
                // getDimension returns pixels as a float, truncated here to an int.
                i = (int) viewGroup.getResources().getDimension(R.dimen.trial_banner_item_width);
            } catch (Resources.NotFoundException e) {
                // fall back to reading the width as a plain number
                i = Integer.parseInt(viewGroup.getResources().getString(R.dimen.trial_banner_item_width));
            }
            // The width is fixed from the dimension, and -1 is MATCH_PARENT for the height.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(i, -1);
            // 50 dp, converted to pixels, is used as the margin on all four sides.
            int margin = AppUtils.dpToPx(50);
            layoutParams.setMargins(margin, margin, margin, margin);
            frameLayout.setLayoutParams(layoutParams);
            return frameLayout;
        }

        public void bindLayout(int i) {
            FrameLayout frameLayout = (FrameLayout) this.itemView;
            // Clearing first stops a recycled holder from stacking a new step on top of the old
            // one.
            frameLayout.removeAllViews();
            LayoutInflater.from(frameLayout.getContext()).inflate(i, frameLayout);
        }

        public TrialStepViewHolder(ViewGroup viewGroup) {
            super(createLayout(viewGroup));
        }
    }

    public TrialDetailsFragment() {
        // Passes a null bundle to the bundle constructor.
        this(null);
    }

    public final void animateBannerBackground(final int position, final int backgroundRes) {
        // The root fades out over 200 ms. When that ends, the background is swapped, the root is
        // repositioned on tablets, and it fades in over 300 ms, about 500 ms in all.
        final ObjectAnimator alpha = ObjectAnimator.ofFloat(this.rootView, "alpha", 1.0f, 0.0f).setDuration(200L);
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override // android.animation.AnimatorListenerAdapter
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                TrialDetailsFragment.this.rootView.setBackgroundResource(backgroundRes);
                if (AppUtils.isTablet()) {
                    // Assumes the root's parent is a FrameLayout; any other parent makes this cast
                    // throw.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) TrialDetailsFragment.this.rootView.getLayoutParams();
                    int i = position;
                    if (i != 0) {
                        if (i == 1) {
                            // Android gravity 7 is FILL_HORIZONTAL, 5 is RIGHT and 3 is LEFT, so
                            // the banner moves left, full width, then right across pages 0, 1 and
                            // 2. Other positions keep their current gravity.
                            layoutParams.gravity = 7;
                        } else if (i == 2) {
                            layoutParams.gravity = 5;
                        }
                    } else {
                        layoutParams.gravity = 3;
                    }
                    TrialDetailsFragment.this.rootView.setLayoutParams(layoutParams);
                }
                ObjectAnimator.ofFloat(TrialDetailsFragment.this.rootView, "alpha", 0.0f, 1.0f).setDuration(300L).start();
            }
        });
        alpha.start();
    }

    public final void trackPage(String str) {
        // Throws NullPointerException if the app container has no preferences store.
        Objects.requireNonNull(AppContainer.getInstance().preferencesStore);
    }

    public TrialDetailsFragment(Bundle bundle) {
        super(bundle);
    }

    @Override // app.controller.BaseController
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Recorded once per view creation, before the first page path below.
        trackPage("/fensator/premiumvaluedetails/try7days");
        View inflate = layoutInflater.inflate(R.layout.trial_banner_details, viewGroup, false);
        this.rootView = inflate.findViewById(R.id.main_root_view);
        inflate.findViewById(R.id.btn_cancel).setOnClickListener(new NoThanksClickListener(this));
        inflate.findViewById(R.id.btn_yes).setOnClickListener(new TryTrialClickListener(this, inflate));
        DotPager dotPager = (DotPager) inflate.findViewById(R.id.dotPager);
        dotPager.setDotCount(3, 0);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.viewPager);
        // Orientation 0 is horizontal, and the layout is not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(inflate.getContext(), 0, false));
        // The snap helper makes the horizontal list stop on one item at a time like a pager;
        // ScrollPositionNotifier uses it to report page changes.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(new TrialStepsAdapter(this));
        // Page changes are found through the snap helper and go to BannerPageChangeListener, which
        // also drives the dot pager.
        recyclerView.addOnScrollListener(new ScrollPositionNotifier(snapHelper, 0, recyclerView.getAdapter(), new BannerPageChangeListener(this, dotPager)));
        // The first page is tracked here because the listener fires only when the position
        // changes.
        trackPage("/fensator/premiumvaluedetails/1");
        return inflate;
    }

    @Override // app.controller.BaseController
    public void onDestroyView(View view) {
        super.onDestroyView(view);
        TrialDialogController trialDialogController = this.dialogController;
        if (trialDialogController != null) {
            // Stops the controller's pending load and bus subscriptions once the view is gone.
            // Nulling it makes the next Yes click build a fresh controller.
            trialDialogController.disposables.clear();
            this.dialogController = null;
        }
    }
}
