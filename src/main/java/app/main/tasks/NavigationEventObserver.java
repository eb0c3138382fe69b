/*
 * Turns each startup navigation event into a screen change on the Main activity. An event object
 * is acted on at most once through its consumed flag, and then its subtype picks the branch:
 * trial, continue, destination, onboarding, finish, subscription status or error. Every branch
 * that reaches Main's navigationController throws Kotlin's lateinit exception when that navigator
 * is unset, so Main must initialize it before events arrive. Destination, onboarding and
 * subscription-status screens ask for a result only when Main has no current controller.
 */
package app.main.tasks;

import android.os.Bundle;

import com.google.android.material.snackbar.Snackbar;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.Main;

import app.controller.BaseController;
import app.cover.IntroController;
import app.di.AppContainer;
import app.library.home.FreeTrialController;
import app.nav.Navigator;
import j.a.a.a.transition.ZoomTransition;
import app.settings2.AppSettings;

import java.util.Objects;

public final class NavigationEventObserver<T> implements androidx.lifecycle.Observer {
    public final Main main;

    public NavigationEventObserver(Main main2) {
        this.main = main2;
    }

    @Override
    public void onChanged(Object obj) {
        StartupContract.NavigationEvent navigationEvent = (StartupContract.NavigationEvent) obj;
        if (navigationEvent != null) {
            // Stays null unless the subscription-status branch finds a FreeTrialController; the
            // onboarding branch also uses it as the null fallback of its cast.
            BaseController nullController = null;
            // an event is handled only once
            if (navigationEvent.consumed) {
                // Nulling the event makes every branch below skip, so a second delivery of the
                // same object, for example to a re-attached observer, changes nothing.
                navigationEvent = null;
            } else {
                // The flag is set before the screen change, so even a branch that throws leaves
                // the event marked as handled.
                navigationEvent.consumed = true;
            }
            if (navigationEvent != null) {
                Main main2 = this.main;
                Objects.requireNonNull(main2);
                if (navigationEvent instanceof StartupContract.NavigationEvent.Trial) {
                    // The trial screen always opens as a sign-up, and the event decides whether it
                    // offers a skip button.
                    Bundle A0 = new Bundle();
                    A0.putBoolean("is_user_signing_up", true);
                    A0.putBoolean("show_skip_button", ((StartupContract.NavigationEvent.Trial) navigationEvent).getCanSkip());
                    AppContainer serviceLocator = AppContainer.getInstance();
                    Objects.requireNonNull(serviceLocator, "ServiceLocator.getInstance()");
                    AppSettings sessionManager = serviceLocator.getSessionManager();
                    // New-onboarding or direct-sign-in builds use pushControllerWithResult and
                    // other builds use pushResultController; both report back under
                    // REQUEST_PURCHASE.
                    if (sessionManager.featureFlags.newOnboarding || sessionManager.oemBuildParams.directSignIn) {
                        Navigator navigator = main2.navigationController;
                        if (navigator != null) {
                            navigator.pushControllerWithResult(main2.getRouter(), A0, main2.REQUEST_PURCHASE);
                        } else {
                            throw new kotlin.UninitializedPropertyAccessException("lateinit property navigationController has not been initialized");
                        }
                    } else {
                        Navigator navigator2 = main2.navigationController;
                        if (navigator2 != null) {
                            navigator2.pushResultController(main2.getRouter(), A0, main2.REQUEST_PURCHASE);
                        } else {
                            throw new kotlin.UninitializedPropertyAccessException("lateinit property navigationController has not been initialized");
                        }
                    }
                } else if (navigationEvent instanceof StartupContract.NavigationEvent.Continue) {
                    AppContainer serviceLocator2 = AppContainer.getInstance();
                    Objects.requireNonNull(serviceLocator2, "ServiceLocator.getInstance()");
                    // The preferences store receives the activity before the forced-open screen is
                    // pushed with no arguments and REQUEST_FORCE_OPEN.
                    serviceLocator2.preferencesStore.attachActivity(main2);
                    Navigator navigator3 = main2.navigationController;
                    if (navigator3 != null) {
                        navigator3.pushControllerWithResult(main2.getRouter(), null, main2.REQUEST_FORCE_OPEN);
                    } else {
                        throw new kotlin.UninitializedPropertyAccessException("lateinit property navigationController has not been initialized");
                    }
                } else if (navigationEvent instanceof StartupContract.NavigationEvent.Destination) {
                    BaseController currentController = main2.getCurrentController();
                    // A result code is requested only when nothing is shown yet: with no current
                    // controller the code is REQUEST_DESTINATION, otherwise -1, which means no
                    // result.
                    int requestCode = currentController == null ? main2.REQUEST_DESTINATION : -1;
                    Bundle bundle = new Bundle();
                    // The destination name from the event is the only argument.
                    bundle.putString("DESTINATION_SCREEN_KEY", ((StartupContract.NavigationEvent.Destination) navigationEvent).getDestination());
                    Navigator navigator4 = main2.navigationController;
                    if (navigator4 != null) {
                        // Over the splash, in its router: it shows, and back reaches it. It names no
                        // target, so continue ends start-up through Main's onOnboardingFinished.
                        navigator4.pushPageController(main2.getDialogRouter(), bundle, requestCode);
                    } else {
                        throw new kotlin.UninitializedPropertyAccessException("lateinit property navigationController has not been initialized");
                    }
                } else if (navigationEvent instanceof StartupContract.NavigationEvent.Onboarding) {
                    BaseController currentController2 = main2.getCurrentController();
                    // Same rule as the destination branch, with REQUEST_RESULT when Main has no
                    // current controller.
                    int requestCode = currentController2 == null ? main2.REQUEST_RESULT : -1;
                    AppContainer serviceLocator3 = AppContainer.getInstance();
                    Objects.requireNonNull(serviceLocator3, "ServiceLocator.getInstance()");
                    // The intro flag is cleared before the intro is pushed, so a later startup
                    // does not request it again.
                    serviceLocator3.getSettings().setNeedShowOnboardingIntro(false);
                    Navigator navigator5 = main2.navigationController;
                    if (navigator5 != null) {
                        com.bluelinelabs.conductor.Router router = main2.getRouter();
                        Bundle bundle3 = new Bundle();
                        if (requestCode != -1) {
                            // requestForResult is added only for a real code; with -1 the bundle
                            // stays empty.
                            bundle3.putInt("requestForResult", requestCode);
                        }
                        BaseController introController = navigator5.viewControllerFactory.createIntroController(bundle3);
                        // With no router the intro is created but not pushed, yet its listener and
                        // target are still set.
                        if (router != null) {
                            com.bluelinelabs.conductor.RouterTransaction transaction = com.bluelinelabs.conductor.RouterTransaction.with(introController);
                            transaction.pushChangeHandler(new ZoomTransition(false));
                            router.pushController(transaction);
                        }
                        // The cast falls back to null when the factory returns another controller
                        // type, so the listener is set only on an IntroController.
                        IntroController intro = (IntroController) (introController instanceof IntroController ? introController : nullController);
                        if (intro != null) {
                            intro.setListener(main2);
                        }
                        if (introController != null) {
                            // The target is the controller that was current before the push, and
                            // it may be null.
                            introController.setTargetController(currentController2);
                        }
                    } else {
                        throw new kotlin.UninitializedPropertyAccessException("lateinit property navigationController has not been initialized");
                    }
                } else if (navigationEvent instanceof StartupContract.NavigationEvent.Finish) {
                    // Finish shows a Snackbar attached from main_root_view with duration 0,
                    // Snackbar's LENGTH_LONG, and a Restart action handled by
                    // RestartClickListener.
                    Snackbar snackbar = Snackbar.make(main2.findViewById(R.id.main_root_view), "Onboarding reenabled", 0);
                    snackbar.setAction("Restart", new RestartClickListener(main2));
                    snackbar.show();
                } else if (navigationEvent instanceof StartupContract.NavigationEvent.SubscriptionStatus) {
                    if (!((StartupContract.NavigationEvent.SubscriptionStatus) navigationEvent).getShowBanner()) {
                        // A subscription status that shows no banner closes the activity instead of
                        // showing the trial screen.
                        main2.finish();
                    } else {
                        Bundle bundle2 = new Bundle();
                        // The free-trial screen receives, from the event, whether the trial has
                        // expired and how many days are left.
                        bundle2.putBoolean("IS_FREE_TRIAL_EXPIRED", ((StartupContract.NavigationEvent.SubscriptionStatus) navigationEvent).isExpired());
                        bundle2.putLong("DAYS_LEFT_ON_FREE_TRIAL", ((StartupContract.NavigationEvent.SubscriptionStatus) navigationEvent).getDaysLeft());
                        BaseController currentController3 = main2.getCurrentController();
                        // With no current controller the screen reports back under REQUEST_RETRY;
                        // otherwise the code is -1 and no request code is added.
                        int i4 = currentController3 == null ? main2.REQUEST_RETRY : -1;
                        Navigator navigator7 = main2.navigationController;
                        if (navigator7 != null) {
                            com.bluelinelabs.conductor.Router router2 = main2.getRouter();
                            BaseController create = navigator7.viewControllerFactory.createFreeTrialController(bundle2);
                            if (i4 != -1) {
                                bundle2.putInt("requestForResult", i4);
                            }
                            if (router2 != null) {
                                com.bluelinelabs.conductor.RouterTransaction transaction2 = com.bluelinelabs.conductor.RouterTransaction.with(create);
                                // FadeChangeHandler(true) removes the previous controller's view
                                // from the hierarchy on push.
                                transaction2.pushChangeHandler(new com.bluelinelabs.conductor.changehandler.FadeChangeHandler(true));
                                router2.pushController(transaction2);
                            }
                            // nullController holds the new controller only when it is a
                            // FreeTrialController, so only that type gets Main as its listener.
                            if (create instanceof FreeTrialController) {
                                nullController = create;
                            }
                            FreeTrialController freeTrialController = (FreeTrialController) nullController;
                            if (freeTrialController != null) {
                                freeTrialController.setListener(main2);
                            }
                            if (create != null) {
                                // As with the intro, the new screen targets the controller that
                                // was current before the push.
                                create.setTargetController(currentController3);
                            }
                        } else {
                            throw new kotlin.UninitializedPropertyAccessException("lateinit property navigationController has not been initialized");
                        }
                    }
                } else if (navigationEvent instanceof StartupContract.NavigationEvent.Error) {
                    Navigator navigator8 = main2.navigationController;
                    if (navigator8 != null) {
                        // An error event always leads to the sign-in screen, with no arguments.
                        navigator8.showSignIn(main2.getRouter(), null);
                    } else {
                        throw new kotlin.UninitializedPropertyAccessException("lateinit property navigationController has not been initialized");
                    }
                }
            }
        }
    }
}
