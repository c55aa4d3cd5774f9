package com.syrania.unified.mobile

import androidx.activity.result.DeviceResults
import com.syrania.unified.mobile.data.local.TokenStore
import kotlinx.coroutines.runBlocking
import standin.backend.BackendStandIn

/**
 * The application of the tests and the start command: a fresh install each time. Starts the backend stand-in on
 * this machine (fresh seed) and points ConfigStore's API base setting at it before HBApplication starts its network
 * work; clears what an earlier run in this JVM left in the process-wide DataStore and the device hand-ins.
 */
class TestApp : HBApplication() {
    override fun onCreate() {
        BackendStandIn.reset()
        DeviceResults.clear()
        getSharedPreferences("hb_client_config", MODE_PRIVATE).edit()
            .putString("apiBaseOverride", BackendStandIn.start()).commit()
        super.onCreate()
        runBlocking { TokenStore.clear() }
    }
}
