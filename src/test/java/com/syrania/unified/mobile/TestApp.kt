package com.syrania.unified.mobile

import android.content.SharedPreferences
import androidx.activity.result.DeviceResults
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import com.syrania.unified.mobile.data.local.dataStore
import kotlinx.coroutines.runBlocking
import standin.backend.BackendStandIn

/**
 * The application of the tests and the start command: a fresh install each time. Starts the backend stand-in on
 * this machine (fresh seed) and points ConfigStore's API base setting at it before HBApplication starts its network
 * work; clears what an earlier run in this JVM left in the process-wide DataStore and the device hand-ins.
 */
open class TestApp : HBApplication() {
    override fun onCreate() {
        BackendStandIn.reset()
        DeviceResults.clear()
        val config = getSharedPreferences("hb_client_config", MODE_PRIVATE).edit()
            .putString("apiBaseOverride", BackendStandIn.start())
        runBlocking { dataStore.edit { it.clear(); keep(it, config) } }
        config.commit()
        super.onCreate()
    }

    /** What this install kept from an earlier run (its DataStore and client config): nothing, a fresh install. */
    open fun keep(prefs: MutablePreferences, config: SharedPreferences.Editor) {}
}
