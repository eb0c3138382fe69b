/*
 * Boolean LiveData observer for a PublicationsViewController with four behaviours chosen by index.
 * Index 0 scrolls the sections list to the top, expands the app bar, and then writes false back to
 * the scroll-to-top event. Index 1 mirrors the refreshing flag on the swipe layout and reloads the
 * filter from the arguments once refreshing is false. Index 2 may show the onboarding-finished
 * banner. Index 3 fills the gift banner permission value when the observed value is null.
 */
package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.fensator.TrialBannerPresenter;
import app.di.AppContainer;
import app.publications.hub.PublicationsViewController;

import java.util.Objects;

import com.google.android.material.appbar.AppBarLayout;
import androidx.lifecycle.Observer;

public final class ScreenRefreshObserver<T> implements Observer {
    public final int caseIndex;
    public final Object target;

    public ScreenRefreshObserver(int i, Object obj) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override // Observer
    public final void onChanged(Object obj) {
        int i = this.caseIndex;
        if (i == 0) {
            Boolean bool = (Boolean) obj;
            Objects.requireNonNull(bool, "it");
            // Only true acts here; a false value, such as the one written back to the event below,
            // does nothing.
            if (bool.booleanValue()) {
                PublicationsViewController publicationsViewController = (PublicationsViewController) this.target;
                RecyclerView recyclerView = publicationsViewController.sectionsView;
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
                AppBarLayout appBarLayout = publicationsViewController.appBar;
                if (appBarLayout != null) {
                    appBarLayout.setExpanded(true);
                }
                ((PublicationsViewController) this.target).getViewModel().getScrollToTopEvent().setValue(Boolean.FALSE);
            }
        } else if (i == 1) {
            Boolean bool2 = (Boolean) obj;
            SwipeRefreshLayout swipeRefreshLayout = ((PublicationsViewController) this.target).swipeRefreshLayout;
            if (swipeRefreshLayout != null) {
                Objects.requireNonNull(bool2, "isRefreshing");
                swipeRefreshLayout.setRefreshing(bool2.booleanValue());
            }
            // When the swipe layout is absent, a null value gets past the requireNonNull above;
            // Objects.equals then treats it as not false, so the filter is not reloaded.
            if (Objects.equals(bool2, Boolean.FALSE)) {
                ((PublicationsViewController) this.target).loadFilterFromArgs();
            }
        } else if (i == 2) {
            Boolean bool3 = (Boolean) obj;
            Objects.requireNonNull(bool3, "it");
            if (bool3.booleanValue()) {
                // The preference key joins the flag name and the screen name, and the default
                // false keeps the banner hidden when the key was never written.
                AppContainer appContainer = AppContainer.getInstance();
                Objects.requireNonNull(appContainer, "ServiceLocator.getInstance()");
                // the banner is shown only while the screen's onboarding flag is set
                if (appContainer.getSettings().mainPrefs
                        .getBoolean(new StringBuilder().append("need_show_onboarding_finished_banner")
                        .append("DESTINATION_SCREEN_LOCAL_STORE").toString(), false)) {
                    AppContainer appContainer2 = AppContainer.getInstance();
                    Objects.requireNonNull(appContainer2, "ServiceLocator.getInstance()");
                    Context context = appContainer2.appContext;
                    Objects.requireNonNull(context, "ServiceLocator.getInstance().context");
                    new TrialBannerPresenter(context).showOnboardingBanner(((PublicationsViewController) this.target).getDialogRouter(), "DESTINATION_SCREEN_LOCAL_STORE");
                }
            }
        } else if (i == 3) {
            // Only a null value triggers the write; a value that is already true or false is left
            // as it is.
            if (((Boolean) obj) == null) {
                ((PublicationsViewController) this.target).getViewModel().getShouldRequestPermissionForGiftBanner().setValue(((PublicationsViewController) this.target).shouldShowLocationRationale());
            }
        } else {
            throw null;
        }
    }
}
