package com.evsanor.pressreader.android.oem

import android.app.Application
import app.analytics.FirebaseTracker
import app.analytics.GoogleAnalyticsNavigator
import app.analytics.Tracker
import app.analytics.kym.config.ConfigService
import app.analytics.kym.config.KymAnalyticsConfigRepository
import app.analytics.kym.config.KymAnalyticsListener
import app.di.AppContainer
import app.main.tasks.TrackingParams
import app.startup.AppInitializer
import com.evsanor.pressreader.android.app_oem.analytics.kym.KymAnalyticsDataService
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The application: at start it builds the app-wide wiring (the service locator and the
 * dependency graphs, through AppInitializer) before any activity runs.
 */
open class OemApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // The app's trackers, each built once the container exists. Braze is not among them: its
        // set-up asks FirebaseInstanceId for the push token, and no Firebase app is configured.
        AppInitializer.init(this, TrackingParams(listOf(
                Tracker { FirebaseTracker(FirebaseAnalytics.getInstance(this)) },
                Tracker {
                    val container = AppContainer.getInstance()
                    GoogleAnalyticsNavigator(this, container.sessionManager, container.documentStore, container.syncManager)
                }
        ), 0))
        // The Kym analytics only for the Kym build, the flag AppInitializer reads for the Kym
        // web-link extender; mask 8 keeps the default config cache time.
        val container = AppContainer.getInstance()
        if (container.sessionManager.appBuild.isKyoskoymas) {
            val configRepository = KymAnalyticsConfigRepository(this, ConfigService(container.syncManager), container.sessionManager, 0, 8)
            container.preferencesStore.addTracker(KymAnalyticsListener(configRepository, KymAnalyticsDataService(this, configRepository, container.syncManager)))
        }
    }
}
