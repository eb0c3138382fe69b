/*
 * Forwards events from the article web view to the owning NewsFeedFragment. Mode changes update
 * fragment.mode, article events go to fragment.smartFlow, navigation events call navigateHome with
 * a mode string, and visibility events show the fragment. Callbacks that touch views post a
 * Runnable to the UI thread and check again that the activity exists and is not finishing. On
 * resume in TopNews mode, a stored preference decides whether to slide up a start-screen popup:
 * the first qualifying resume only records the preference, and a later one that still reads it
 * shows the popup.
 */
package app.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import app.issue.layout.Article;
import app.settings2.AppSettings2;
import app.di.AppContainer;
import app.comments.Comment;
import app.articles.webbridge.ArticleHtmlController.ViewMode;
import app.nav.Navigator;
import app.view.util.AppUtils;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;

public final class ArticleWebCallbacks extends ArticleHtmlWebViewRoot.ArticleListener {

    public final NewsFeedFragment fragment;

    public final View rootView;

    public ArticleWebCallbacks(final NewsFeedFragment fragment,
                               final View view) {
        this.fragment = fragment;
        this.rootView = view;
    }

    @Override
    public void onLoaded() {
        // The activity is found through the root view's context, not through the fragment. A
        // loaded event triggers a back press on that activity; if no activity is found, nothing
        // happens.
        final Activity activity = Navigator.findActivity(rootView.getContext());

        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onModeChanged(final ViewMode m) {
        // The field is written only when the mode differs, so a repeated identical event leaves it
        // untouched.
        if (fragment.mode != m) {
            fragment.mode = m;
        }
    }

    @Override
    public void onHidden() {
        final Activity activity = fragment.getActivity();

        if (activity != null) {
            // View work is posted to the UI thread, because views may only be changed there.
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // The activity is fetched again inside the Runnable, since the fragment may
                    // have detached, or the activity started finishing, between posting and
                    // running.
                    final Activity activity = fragment.getActivity();
                    if (activity != null && !activity.isFinishing()) {

                        fragment.setVisible(true);

                        if (fragment.progressBar != null) {
                            fragment.progressBar.setVisibility(View.GONE);
                            // Clearing the reference makes this run once; later hidden events skip
                            // the block.
                            fragment.progressBar = null;
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onViewResumed() {
        final Activity activity = fragment.getActivity();

        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {

                    final Activity activity = fragment.getActivity();
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }

                    // The prompt is considered only when the fragment is ready, the feature check
                    // passes, and the smart flow shows TopNews.
                    if (fragment.ready && AppUtils.isFeatureEnabled() && fragment.smartFlow != null && fragment.smartFlow.getMode() == ViewMode.TopNews) {
                        final AppContainer container = AppContainer.getInstance();
                        final AppSettings2 settings = container.getSettings();

                        // Users whose start activity is already Newsfeed are never asked.
                        if (!"Newsfeed".equals(settings.getUserStartActivity())) {
                            // -1 means the key is absent. That first resume writes 1 and shows
                            // nothing; a later resume that reads 1 shows the popup.
                            final int state = AppContainer.getInstance().getSettings().mainPrefs.getInt("user_start_activity_ask", -1);

                            if (state == -1) {
                                AppContainer.getInstance().getSettings().mainPrefs.edit().putInt("user_start_activity_ask", 1).apply();
                            } else if (state == 1) {

                                // Clearing ready stops later resumes from building the popup again
                                // while this one is on screen.
                                fragment.ready = false;

                                final View popup = rootView.findViewById(R.id.popup);
                                final View tint = rootView.findViewById(R.id.tint);
                                // Measuring with unspecified specs gives the popup's natural
                                // height. That height is both the slide distance and the value
                                // passed to the listeners that dismiss it.
                                popup.measure(0, 0);
                                final int height = popup.getMeasuredHeight();

                                final View yesBtn = popup.findViewById(R.id.btn_yes);
                                if (yesBtn != null) {
                                    // Both buttons use one listener class and are told apart by
                                    // the first argument: 0 for yes, 1 for no.
                                    yesBtn.setOnClickListener(new unnamed.StartActivityClickListener(0, height, fragment, popup, tint));
                                }
                                final View noBtn = popup.findViewById(R.id.btn_no);
                                if (noBtn != null) {
                                    noBtn.setOnClickListener(new unnamed.StartActivityClickListener(1, height, fragment, popup, tint));
                                }

                                tint.setOnTouchListener(new PopupTouchListener(fragment, popup, height, tint));

                                // The popup slides up from one popup-height below its place to
                                // rest over 1000 ms, slowing as it arrives; the animation listener
                                // deals with the tint.
                                final TranslateAnimation animation = new TranslateAnimation(0, 0, height, 0);
                                animation.setDuration(1000);
                                animation.setInterpolator(new DecelerateInterpolator());
                                animation.setAnimationListener(new FadeInAnimationListener(tint));
                                popup.startAnimation(animation);
                                popup.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onArticleAction(final Article article, final Comment action) {
        if (fragment.smartFlow != null) {
            fragment.smartFlow.showPageThumbnail(article, action);
        }
    }

    @Override
    public void onArticleOpened(final Article article) {
        if (fragment.smartFlow != null) {
            fragment.smartFlow.showArticle(article);
        }
    }

    @Override
    public void onEditInterests() {
        fragment.navigateHome("MODE_EDIT_INTERESTS");
    }

    @Override
    public void onBack() {
        fragment.navigateHome("MODE_EDIT_PUBLICATIONS");
    }

    @Override
    public void onLoadingChanged(final boolean addInterests) {
        // true opens home in add-interests mode; false passes null.
        fragment.navigateHome((addInterests) ? "MODE_ADD_INTERESTS" : null);
    }

    @Override
    public void onTextCheck(final String titleBar, final boolean hasArticles) {
        // A null or empty title is ignored, so the fragment stays hidden until real title text
        // arrives.
        if (TextUtils.isEmpty(titleBar)) {
            return;
        }

        final Activity activity = fragment.getActivity();

        if (activity != null) {
             activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    fragment.setVisible(true);
                    // Once the fragment is shown, the cached mode is brought in line with the
                    // smart flow's current mode.
                    if (fragment.smartFlow != null && fragment.mode != fragment.smartFlow.getMode()) {
                        fragment.mode = fragment.smartFlow.getMode();
                    }
                }
            });
        }
    }
}
