/*
 * Shows or hides the onboarding container from a boolean resource and builds its content when
 * needed. The content is an image, a text and a choose button wired to DismissClickListener,
 * centred and filling the container. It is built only when the container is shown and empty, and
 * removed when hidden, so the next show builds it again.
 */
package app.home;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.Objects;

import com.evsanor.elpaisandroid.R;

import app.dialog.Resource;
import app.ui.misc.ViewBuilder;
import app.view.util.AppUtils;

import androidx.lifecycle.Observer;

public final class OnboardingVisibilityObserver<T> implements Observer<Resource<? extends Boolean>> {
    public final HomeController controller;

    public OnboardingVisibilityObserver(HomeController homeController) {
        this.controller = homeController;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Resource<? extends Boolean> resource) {
        Resource<? extends Boolean> resource2 = resource;
        HomeController homeController = this.controller;
        // True only for a non-null resource whose value is TRUE; a null resource, a null value or
        // false hides the container.
        boolean z = Objects.equals(resource2 != null ? (Boolean) resource2.getValue() : null, (Object) Boolean.TRUE);
        ViewGroup viewGroup = homeController.onboardingContainer;
        if (viewGroup != null) {
            viewGroup.setVisibility(z ? 0 : 8);
            // The empty check stops repeated true events from adding a second copy.
            if (z && viewGroup.getChildCount() == 0) {
                Context context = viewGroup.getContext();
                Objects.requireNonNull(context, "parent.context");
                ViewBuilder viewBuilder = new ViewBuilder(context, 0, 0, false, 6);
                ViewBuilder.addImage$default(viewBuilder, R.drawable.home_choose_publications, 0, AppUtils.dp(30), 0, 0, 24);
                ViewBuilder.addText$default(viewBuilder, R.string.oem_home_choose_publications_text, 0, AppUtils.dp(24), 0, 0, 0, 0, 0, 0, 0,
                        AppUtils.sp(20), 0, 3064);
                viewBuilder.addButton(R.string.onboarding_intro_choose, 0, 0, new DismissClickListener(homeController), AppUtils.dp(315), -2, R.id.choose_publication);
                LinearLayout linearLayout = viewBuilder.container;
                // 17 is centre gravity, and -1 for both dimensions means match parent.
                linearLayout.setGravity(17);
                linearLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                viewGroup.addView(linearLayout);
            } else if (!z) {
                viewGroup.removeAllViews();
            }
        }
    }
}
