package com.evsanor.pressreader.android.oem

import android.app.Application
import app.main.tasks.TrackingParams
import app.startup.AppInitializer

/**
 * The application: at start it builds the app-wide wiring (the service locator and the
 * dependency graphs, through AppInitializer) before any activity runs.
 */
class OemApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        AppInitializer.init(this, TrackingParams())
    }
}
