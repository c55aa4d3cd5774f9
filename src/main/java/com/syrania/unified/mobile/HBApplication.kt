package com.syrania.unified.mobile

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.syrania.unified.mobile.data.ws.ChatWs
import com.syrania.unified.mobile.notify.PushManager
import com.syrania.unified.mobile.utils.ClientOps

open class HBApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) { startedActivities++ }
            override fun onActivityStopped(activity: Activity) { startedActivities-- }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        ClientOps.init()
        PushManager.register(this)
        ChatWs.start()
    }

    companion object {
        lateinit var appContext: Context
            private set

        @Volatile private var startedActivities = 0

        /** 有可见的 Activity 即视为前台 */
        fun isForeground(): Boolean = startedActivities > 0
    }
}
