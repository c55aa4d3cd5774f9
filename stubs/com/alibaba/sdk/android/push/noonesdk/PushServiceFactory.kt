package com.alibaba.sdk.android.push.noonesdk

import android.content.Context
import com.alibaba.sdk.android.push.CommonCallback
import java.util.UUID

/**
 * Stand-in for the EMAS push SDK (no push cloud here), with only what PushManager reaches by reflection: init,
 * getCloudPushService and register. register answers onSuccess with a device id made once for this install.
 */
object PushServiceFactory {
    private var service: CloudPushService? = null

    @JvmStatic
    fun init(context: Context) {
        service = CloudPushService()
    }

    @JvmStatic
    fun getCloudPushService(): CloudPushService? = service
}

class CloudPushService {
    fun register(context: Context, callback: CommonCallback) {
        val prefs = context.getSharedPreferences("emas_push", Context.MODE_PRIVATE)
        val deviceId = prefs.getString("deviceId", null)
            ?: UUID.randomUUID().toString().replace("-", "").also { prefs.edit().putString("deviceId", it).apply() }
        callback.onSuccess(deviceId)
    }
}
