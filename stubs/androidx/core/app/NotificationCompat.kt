package androidx.core.app

import android.app.Notification
import android.app.PendingIntent
import android.content.Context

/** Stand-in for androidx.core's NotificationCompat: builds a platform Notification with the same settings. */
object NotificationCompat {
    const val DEFAULT_SOUND = Notification.DEFAULT_SOUND
    const val DEFAULT_VIBRATE = Notification.DEFAULT_VIBRATE
    const val DEFAULT_LIGHTS = Notification.DEFAULT_LIGHTS
    const val PRIORITY_MAX = Notification.PRIORITY_MAX
    const val CATEGORY_MESSAGE = Notification.CATEGORY_MESSAGE
    const val VISIBILITY_PUBLIC = Notification.VISIBILITY_PUBLIC

    class BigTextStyle {
        internal val style = Notification.BigTextStyle()
        fun bigText(text: CharSequence?): BigTextStyle = apply { style.bigText(text) }
    }

    @Suppress("DEPRECATION")
    class Builder(context: Context, channelId: String) {
        private val builder = Notification.Builder(context, channelId)
        private var silent = false
        fun setContentTitle(title: CharSequence?) = apply { builder.setContentTitle(title) }
        fun setContentText(text: CharSequence?) = apply { builder.setContentText(text) }
        fun setSmallIcon(icon: Int) = apply { builder.setSmallIcon(icon) }
        fun setPriority(priority: Int) = apply { builder.setPriority(priority) }
        fun setCategory(category: String?) = apply { builder.setCategory(category) }
        fun setVisibility(visibility: Int) = apply { builder.setVisibility(visibility) }
        fun setAutoCancel(autoCancel: Boolean) = apply { builder.setAutoCancel(autoCancel) }
        fun setDefaults(defaults: Int) = apply { builder.setDefaults(defaults) }
        fun setSilent(silent: Boolean) = apply { this.silent = silent }
        fun setStyle(style: BigTextStyle) = apply { builder.setStyle(style.style) }
        fun setTicker(ticker: CharSequence?) = apply { builder.setTicker(ticker) }
        fun setVibrate(pattern: LongArray?) = apply { builder.setVibrate(pattern) }
        fun setContentIntent(intent: PendingIntent?) = apply { builder.setContentIntent(intent) }
        fun setFullScreenIntent(intent: PendingIntent?, highPriority: Boolean) = apply { builder.setFullScreenIntent(intent, highPriority) }
        fun build(): Notification = builder.build().also { if (silent) it.defaults = 0 }
    }
}
