/*
 * Central store for user and app preferences, spread over four SharedPreferences files: the main
 * file named by AppSettings.sharedValue, tips, newspaper_view for per-issue view modes, and state
 * for onboarding and banner scheduling. The constructor copies frequently used main values into
 * public fields. Those fields are not written back on their own; setSelectedDir and setTheme
 * update both field and file. Other getters read the files on every call. Build-dependent defaults
 * come from the injected AppSettings and string resources, and account state comes from
 * AppContainer's billing client.
 */
package app.settings2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.subscription.events.ClearCacheEvent;
import app.device.profile.DeviceProfile;
import app.di.AppContainer;
import app.nav.Navigator;
import app.rx.RxBus;
import app.view.util.AppUtils;
import dagger.Lazy;
import shared.Helpers;

import java.io.File;
import java.util.List;
import java.util.Objects;

/**
 * Represents basic app preferences.
 */
public class AppSettings2 {

    /** Whether a previous session is still marked active; start-up clears it. Nothing reads it yet. */
    public boolean active;

    public void setActive(boolean active) {
        this.active = active;
    }


    /**
     * Sleep delays in milliseconds, where 0 leaves the system timeout in place; the array index is
     * what getPostponeSleepIndex returns and what getPostponeSleepLabels labels, e.g. 120000 is
     * index 4.
     */
    public static final long[] POSTPONE_SLEEP_VALUES = {
            0, 15 * 1000L, 30 * 1000L, 60 * 1000L, 2 * 60 * 1000L, 5 * 60 * 1000L
    };
    /**
     * Evaluated once, when the class loads, from DeviceProfile.level; on only for levels above 3.
     */
    public static final boolean SHOW_ACCORDION_DEFAULT =
            DeviceProfile.level > 3;
    public final SharedPreferences mainPrefs;
    public final SharedPreferences tipsPrefs;
    public final SharedPreferences newspaperViewPrefs;
    public final SharedPreferences statePrefs;
    /**
     * True when the manifest's debuggable bit is set; used as the default for isDebugMode.
     */
    public final boolean debuggable;
    /**
     * Result of the last isDarkTheme call made with an activity; a call without one returns this
     * value unchanged, false until first set.
     */
    public boolean isDarkMode;
    public final Context context;
    /**
     * Supplies appVersionName for recordVersionInstalled and buildChanged for the onboarding
     * flags.
     */
    public final DeviceIdentifier appContext;
    public final Lazy<Navigator> analyticsProvider;
    public final AppSettings configuration;
    public boolean showHighlightFullScreen;
    public String pushId;
    /**
     * Milliseconds; the 300000 default is the last POSTPONE_SLEEP_VALUES entry, index 5.
     */
    public long postponeSleep;
    public boolean singleTapZoom;
    /**
     * Null when no directory has been stored.
     */
    public File selectedDir;
    public boolean showAccordionAuto;
    /**
     * Ordinal of ThemeMode; the stored default 0 is LIGHT.
     */
    public int theme;
    public boolean fullScreen;
    public boolean showPageThumbnails;
    public boolean tapMode;
    public boolean allowAllBubbles;
    /** Read by the reader's navigation panel (tablet status-bar spacer); nothing sets it. */
    public boolean catalogSettings;
    /** The reader skips redrawing its page view when the chrome toggles; off, so it redraws. */
    public boolean optimizedRendering;

    public AppSettings2(Context context, AppSettings configuration,
                        Lazy<Navigator> analyticsProvider, DeviceIdentifier appContext) {
        this.context = context;
        this.configuration = configuration;
        this.analyticsProvider = analyticsProvider;
        this.appContext = appContext;
        this.debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        this.mainPrefs = context.getSharedPreferences(AppSettings.sharedValue,
                Context.MODE_PRIVATE);
        this.tipsPrefs = context.getSharedPreferences("tips", Context.MODE_PRIVATE);
        this.newspaperViewPrefs = context
                .getSharedPreferences("newspaper_view", Context.MODE_PRIVATE);
        this.statePrefs = context.getSharedPreferences("state", Context.MODE_PRIVATE);
        this.showHighlightFullScreen = mainPrefs
                .getBoolean("show_highlight_full_screen", true);
        this.pushId = mainPrefs.getString("push_id", "");
        this.postponeSleep = mainPrefs.getLong("postpone_sleep", 5 * 60 * 1000L);
        this.singleTapZoom = mainPrefs
                .getBoolean("single_tap_zoom", configuration.readingSettings.singleTapZoomDefault);
        String dir = mainPrefs.getString("selected_dir", "");
        // An empty stored path means no directory, so the field stays null instead of wrapping an
        // empty path.
        this.selectedDir = TextUtils.isEmpty(dir) ? null : new File(dir);
        this.showAccordionAuto =
                mainPrefs.getBoolean("show_accordion_auto", SHOW_ACCORDION_DEFAULT);
        this.theme = mainPrefs.getInt("theme", 0);
        this.fullScreen = mainPrefs.getBoolean("full_screen", false);
        this.showPageThumbnails = mainPrefs.getBoolean("show_page_thumbnails", true);
        this.tapMode = mainPrefs.getBoolean("tap_mode", false);
        this.allowAllBubbles = mainPrefs.getBoolean("allow_all_bubbles", false);
    }

    /**
     * Saves the token for the last loaded Home Feed page locally.
     *
     * @param token Token for the last loaded Home Feed page.
     */
    public void setLastHomeFeedToken(String token) {
        Helpers.putStringPref(mainPrefs, "last_home_feed_token", token);
    }

    public void setAutoCleanup(int autoCleanup) {
        // Compares against the effective value, default included, so choosing the current default
        // never creates the key and a later change of the configured default still takes effect.
        if (autoCleanup != getAutoCleanup()) {
            Helpers.putIntPref(mainPrefs, "auto_cleanup", autoCleanup);
        }
    }

    public void setIxnotor(boolean ixnoTor, boolean manually) {
        // Computed before the guard, against the stored flag, so the cache is cleared only when
        // the stored value actually flips.
        boolean deliveryChanged = isIxnotor() != ixnoTor;
        // Manual settings can't be overwritten by automatic behavior.
        if (!manually && mainPrefs.getBoolean("auto_delivery_manually", false)) {
            return;
        }

        // Both keys go in one edit so the lock and the value are committed together.
        mainPrefs
                .edit()
                .putBoolean("auto_delivery_manually", manually)
                .putBoolean("auto_delivery", ixnoTor)
                .apply();
        if (deliveryChanged) {
            // Posting a ClearCacheEvent on the bus tells listeners to drop data cached under the
            // old delivery setting.
            RxBus.instance.subject.onNext(new ClearCacheEvent());
        }
    }

    public void setForceDoublePageMode(String cid, boolean value) {
        // Clearing removes the entry instead of storing false, so the file holds only issues with
        // the mode on.
        String key = Helpers.buildCidKey("force_double_page_mode_cid", cid);
        if (value) {
            Helpers.putBooleanPref(newspaperViewPrefs, key, true);
        } else {
            newspaperViewPrefs.edit().remove(key).apply();
        }
    }

    public void setUseInternalMemory(boolean useInternalMemory) {
        Helpers.putBooleanPref(mainPrefs, "PressReader.UseInternalMemory", useInternalMemory);
    }

    public void setNeedShowOnboardingIntro(boolean needShowOnboardingIntro) {
        Helpers.putBooleanPref(statePrefs, "need_show_onboarding_intro", needShowOnboardingIntro);
    }

    public void setSinglePageMode(String cid, boolean value) {
        String key = Helpers.buildCidKey("single_page_mode_cid", cid);
        if (value) {
            Helpers.putBooleanPref(newspaperViewPrefs, key, true);
        } else {
            newspaperViewPrefs.edit().remove(key).apply();
        }
    }

    public void setPostOfflinePost(boolean postOfflinePost) {
        Helpers.putBooleanPref(mainPrefs, "post_offline_post", postOfflinePost);
    }

    public void setRequestUserInfo(boolean requestUserInfo) {
        Helpers.putBooleanPref(mainPrefs, "request_user_info", requestUserInfo);
    }

    public void setSaveOfflinePostDraft(boolean saveOfflinePostDraft) {
        Helpers.putBooleanPref(mainPrefs, "save_offline_post_draft", saveOfflinePostDraft);
    }

    public void setSelectedDir(File selectedDir) {
        this.selectedDir = selectedDir;
        // A null directory removes the key, which the constructor reads back as null.
        if (selectedDir != null) {
            mainPrefs.edit().putString("selected_dir", this.selectedDir.getAbsolutePath()).apply();
        } else {
            mainPrefs.edit().remove("selected_dir").apply();
        }
    }

    public void setStartBannerRotationDate(long value) {
        statePrefs.edit().putLong("start_banner_rotation_date", value).apply();
    }

    public void setStartShowTryOnboardingBannerDate(long value) {
        statePrefs.edit().putLong("start_show_try_onboarding_banner_date", value).apply();
    }

    public final void recordVersionInstalled() {
        mainPrefs
                .edit()
                .putString("current_version_installed_time", appContext.appVersionName + "|" + System.currentTimeMillis())
                .apply();
        mainPrefs
                .edit()
                .putLong("current_version_last_time_ask", 0)
                .apply();
    }

    /**
     * Schedules two banners. On the first run, rotation date 0, both the rotation date and the
     * try-onboarding start are set to AppUtils.getDayStartMillis(1). After that, once the current
     * time passes the rotation date, the rotation date moves forward. If the onboarding experiment
     * is on and not yet passed and both banner start dates have passed, the banner with the
     * earlier start is pushed to the new date, and on a tie the trial banner. Example: trial 100,
     * onboarding 200, now 300 moves the trial banner; at the next rotation onboarding is earlier
     * and moves, so the two alternate.
     */
    public final void updateBannerDates() {
        long startBannerRotationDate = statePrefs.getLong("start_banner_rotation_date", 0);
        long currentTime = System.currentTimeMillis();

        if (startBannerRotationDate == 0) {
            long nextDate = AppUtils.getDayStartMillis(1);
            setStartShowTryOnboardingBannerDate(nextDate);
            setStartBannerRotationDate(nextDate);
        } else if (currentTime > startBannerRotationDate) {
            long nextDate = AppUtils.getDayStartMillis(1);
            setStartBannerRotationDate(nextDate);

            long startShowTrualBannerDate = statePrefs.getLong("start_show_trial_banner_date", 0);
            long startShowOnboardingBannerDate = statePrefs.getLong("start_show_try_onboarding_banner_date", 0);

            final boolean showBothBanners =
                    isOnboardingExperiment() && !isOnboardingPassed();

            if (showBothBanners && currentTime > startShowTrualBannerDate
                    && currentTime > startShowOnboardingBannerDate) {
                if (startShowTrualBannerDate > startShowOnboardingBannerDate) {
                    setStartShowTryOnboardingBannerDate(nextDate);
                } else {
                    statePrefs.edit().putLong("start_show_trial_banner_date", nextDate).apply();
                }
            }
        }
        // Throws NullPointerException at once if no AppContainer instance is set; the result is
        // not used.
        Objects.requireNonNull(AppContainer.getInstance());
    }

    public void initOnboardingFlags() {
        // Each flag is written only when absent, so later calls keep earlier values; on first
        // write the two flags are opposites, driven by buildChanged.
        if (!statePrefs.contains("need_show_onboarding")) {
            boolean needShowOnboarding = !appContext.buildChanged;
            Helpers.putBooleanPref(statePrefs, "need_show_onboarding", needShowOnboarding);
        }
        if (!statePrefs.contains("need_show_onboarding_intro")) {
            setNeedShowOnboardingIntro(appContext.buildChanged);
        }
        updateBannerDates();

    }

    public void finishOnboarding() {
        // apply updates the in-memory values at once, so the updateBannerDates call below already
        // sees is_onboarding_passed as true and stops showing both banners.
        clearOnboardingNeeded();
        statePrefs.edit()
                .putBoolean("is_onboarding_passed", true)
                .apply();
        updateBannerDates();
    }

    public final void clearOnboardingNeeded() {
        statePrefs.edit().putBoolean("need_show_onboarding", false).apply();
        setNeedShowOnboardingIntro(false);
    }

    public int getAutoCleanup() {
        // An unset value falls back to the configured default, the value setAutoCleanup compares
        // against.
        return mainPrefs.getInt("auto_cleanup", configuration.settingsOption.getAutoCleanupDefault());
    }

    public String getServerMode() {
        return mainPrefs.getString("debug_mode.server_mode", "Productive");
    }

    /**
     * Tries three sources in turn: the stored name, then the local_store_sort_by string resource,
     * then Rate. valueOf needs an exact constant name, so a stored "Foo" throws
     * IllegalArgumentException, which is printed, and the resource is tried next.
     */
    public NewspaperFilter.SortType getLocalStoreSort() {
        NewspaperFilter.SortType localStoreSort = null;
        if (mainPrefs.contains("localstore_sort")
                && !TextUtils.isEmpty(mainPrefs.getString("localstore_sort", ""))) {
            try {
                localStoreSort = NewspaperFilter.SortType
                        .valueOf(mainPrefs.getString("localstore_sort", ""));
            } catch (Throwable exception) {
                exception.printStackTrace();
            }
        }
        if (localStoreSort == null) {
            try {
                localStoreSort = NewspaperFilter.SortType.valueOf(context
                        .getString(R.string.local_store_sort_by));
            } catch (Throwable exception1) {
                exception1.printStackTrace();
            }
        }
        if (localStoreSort == null) {
            localStoreSort = NewspaperFilter.SortType.Rate;
        }
        return localStoreSort;
    }

    public boolean isIxnotor() {
        return mainPrefs.getBoolean("auto_delivery", false);
    }

    public boolean isDebugMode() {
        return mainPrefs.getBoolean("debug_mode", debuggable);
    }

    public boolean isForceDoublePageMode(String cid) {
        // The key is the prefix with the cid appended, e.g. cid "abc" reads
        // force_double_page_mode_cidabc.
        return newspaperViewPrefs.getBoolean("force_double_page_mode_cid" + cid, false);
    }

    public boolean useInternalMemory() {
        return mainPrefs.getBoolean("PressReader.UseInternalMemory", false);
    }

    public boolean useLocalTts() {
        return mainPrefs
                .getBoolean("use_local_tts", configuration.readingSettings.getLocalTTSDefault());
    }

    public boolean isNewArticleView() {
        // The feature flag is checked first, so a stored choice is ignored while smart flow is
        // off; the default comes from a string resource and parseBoolean is true only for "true"
        // in any case.
        return configuration.featureFlags.isSmartFlowEnabled() && mainPrefs.getBoolean("new_article_view",
                Boolean.parseBoolean(configuration.getContext().getString(R.string.smart_flow_default)));
    }

    public boolean isSmartFlowEnabled() {
        return configuration.featureFlags.isSmartFlowEnabled();
    }

    public boolean isSinglePageMode(String cid) {
        return newspaperViewPrefs.getBoolean("single_page_mode_cid" + cid, false);
    }

    public boolean isOnboardingPassed() {
        return statePrefs.getBoolean("is_onboarding_passed", false);
    }

    public boolean isOnboardingExperiment() {
        return statePrefs.getBoolean("show_onboarding_experiment_state", false);
    }

    public int getPlaybackRate() {
        return mainPrefs.getInt("playback_rate_v2", 100);
    }

    public int getPostponeSleepIndex() {
        // Exact match only; a value not in the table maps to index 0, the system entry.
        for (int i = 0; i < POSTPONE_SLEEP_VALUES.length; i++) {
            if (POSTPONE_SLEEP_VALUES[i] == postponeSleep) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Labels follow POSTPONE_SLEEP_VALUES: 0 uses the system text, 15000 becomes seconds with 15,
     * 60000 uses minutes_one, and 120000 becomes minutes with 2.
     */
    public CharSequence[] getPostponeSleepLabels() {
        CharSequence[] postponeLabels = new CharSequence[POSTPONE_SLEEP_VALUES.length];
        for (int i = 0; i < POSTPONE_SLEEP_VALUES.length; i++) {
            if (POSTPONE_SLEEP_VALUES[i] == 0) {
                postponeLabels[i] = context.getString(R.string.postpone_sleep_system);
            } else {
                long seconds = POSTPONE_SLEEP_VALUES[i] / 1000;
                if (seconds < 60L) {
                    postponeLabels[i] = context.getString(R.string.seconds, seconds);
                } else {
                    int minutes = (int) (seconds / 60L);
                    if (minutes == 1) {
                        postponeLabels[i] = context.getString(R.string.minutes_one);
                    } else {
                        postponeLabels[i] = context.getString(R.string.minutes, minutes);
                    }
                }
            }
        }
        return postponeLabels;
    }

    public String getUserStartActivity() {
        String userStartActivity = mainPrefs
                .getString("user_start_activity",
                        configuration.catalogSettings.getDefaultAppPanel() == 0 ? "Newsfeed"
                                : "MyLibrary");
        // Values are checked by prefix, so any stored string beginning with one of the three panel
        // names passes unchanged; null or anything else falls back to LocalStore.
        if (userStartActivity == null || !(userStartActivity.startsWith("Newsfeed")
                || userStartActivity.startsWith("MyLibrary") || userStartActivity
                .startsWith("LocalStore"))) {
            userStartActivity = "LocalStore";
        }
        return userStartActivity;
    }

    public int getTextViewScale() {
        return mainPrefs.getInt("text_view_scale_native", 0);
    }

    public int getFontSizeDelta() {
        return getTextViewScale();
    }

    /**
     * The given size in sp with the user's text scale added.
     */
    public int getFontSizeForTextInSp(int size) {
        return size + getTextViewScale();
    }

    public CharSequence[] getThemeLabels() {
        // Indexed by ordinal, so each label's position matches the int stored in theme.
        CharSequence[] themeLabels = new CharSequence[ThemeMode.values().length];
        themeLabels[ThemeMode.LIGHT.ordinal()] = context.getString(R.string.theme_light);
        themeLabels[ThemeMode.DARK.ordinal()] = context.getString(R.string.theme_dark);
        themeLabels[ThemeMode.SYSTEM.ordinal()] = context.getString(R.string.theme_system);
        return themeLabels;
    }

    public boolean isDarkTheme(Activity activity) {
        if (activity != null) {
            if (theme == ThemeMode.LIGHT.ordinal()) {
                isDarkMode = false;
            } else if (theme == ThemeMode.DARK.ordinal()) {
                isDarkMode = true;
            } else {
                isDarkMode = (activity.getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
            }
        }
        return isDarkMode;
    }

    public boolean isAutoKeepEnabled() {
        return mainPrefs.getBoolean("auto_keep", false);
    }

    /**
     * Fit-width is stored per issue id under the key the single page view writes, true when
     * nothing is saved yet.
     */
    public boolean isFitWidth(String cid) {
        return mainPrefs.getBoolean(String.format("Newspaperview_fitwidth_single_%s", cid), true);
    }

    public boolean isOnboardingEnabled() {
        return configuration.getOnboardingSettings().isOnboardingSupported();
    }

    public boolean isDataAccessWifi() {
        return mainPrefs.getBoolean("data_access_wifi", true);
    }

    /**
     * Whether service responses are read into a string before parsing; they are parsed from the
     * stream.
     */
    public boolean usesStringParsing() {
        return false;
    }

    /**
     * Background checks for new issues run only while auto delivery is on.
     */
    public boolean canSync() {
        return isIxnotor();
    }


    /**
     * Appends in array order and mutates result: a tip already in result or flagged as shown in
     * the tips file is skipped, e.g. result [a] with tips [a, b, c] and c shown gives [a, b].
     */
    public void addUnseenTips(List<String> result,
                              String[] tips) {
        if (tips.length > 0) {
            for (String tip : tips) {
                if (!result.contains(tip) && isTipNotShown(tip)) {
                    result.add(tip);
                }
            }
        }
    }

    public boolean isTipNotShown(String tip) {
        // The tip string itself is the key in the tips file; an absent key means not shown.
        return !tipsPrefs.getBoolean(tip, false);
    }

    public boolean isSmartZoom() {
        return mainPrefs.getBoolean("smart_zoom", true);
    }

    /**
     * Paid access on the default account, from the account state ServiceReachability holds;
     * nobody signed in or nothing bought answers false.
     */
    public boolean isSubscribed() {
        return AppContainer.getInstance().getBillingClient().isActive();
    }

    /**
     * Premium: paid access on an unlimited account (ServiceReachability.isPremium).
     */
    public boolean isPremium() {
        return AppContainer.getInstance().getBillingClient().isPremium();
    }

    /**
     * Paid content is ready to use offline (the listen item stays usable without a connection):
     * the same account state as isSubscribed.
     */
    public boolean isReady() {
        return isSubscribed();
    }

    /**
     * The user's choice to keep the comments icon active without comments or a connection; off
     * unless stored.
     */
    public boolean showCommentsIconActive() {
        return mainPrefs.getBoolean("show_comments_icon_active", false);
    }

    public void clearOnboardingState() {
        // need_show_onboarding_intro and the banner dates are kept; a later initOnboardingFlags
        // writes need_show_onboarding again from buildChanged.
        statePrefs.edit()
                .remove("show_onboarding_experiment_state")
                .remove("need_show_onboarding")
                .remove("is_onboarding_passed")
                .apply();
    }

    /**
     * Keeps the chosen theme and stores its ordinal, as the theme setting does.
     */
    public void setTheme(ThemeMode mode) {
        // The field is updated too, so isDarkTheme sees the new mode without rereading the file.
        this.theme = mode.ordinal();
        mainPrefs.edit().putInt("theme", this.theme).apply();
    }

    /**
     * Theme mode.
     */
    public enum ThemeMode {
        /**
         * Ordinals 0, 1 and 2 are the ints stored under theme, so reordering the constants changes
         * what stored values mean.
         */
        LIGHT, DARK, SYSTEM
    }
}
