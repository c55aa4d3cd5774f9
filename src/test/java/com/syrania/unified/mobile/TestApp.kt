package com.syrania.unified.mobile

/** Test application: points ConfigStore's API base at this machine before HBApplication starts its network work. */
class TestApp : HBApplication() {
    override fun onCreate() {
        getSharedPreferences("hb_client_config", MODE_PRIVATE).edit()
            .putString("apiBaseOverride", "http://127.0.0.1:9/").commit()
        super.onCreate()
    }
}
