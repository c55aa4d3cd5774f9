/*
 * Posts high-priority message notifications on one channel, with the user's sound, vibration and
 * speech toggles from ConfigStore deciding how each alert is delivered. notify creates the channel
 * if needed, builds the notification with open-app and full-screen intents, and posts it. It then
 * plays a ringtone or vibration by hand and may speak the text through a lazily created
 * TextToSpeech engine, whose pending queue holds text until the engine finishes starting. register
 * loads the EMAS push SDK by reflection, gets the device id through a proxy callback, stores it in
 * deviceId and binds it to the server on an IO coroutine.
 */
package com.syrania.unified.mobile.notify

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.syrania.unified.mobile.R
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.local.ConfigStore
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 推送管理器 — 高优先级通知 + 系统默认铃声 + 震动 + 锁屏
 *
 * EMAS push SDK 通过反射调用; 不可用时只发本地通知.
 */
object PushManager {

    /**
     * Settings are applied only when the channel is first created, so changes to the block in
     * ensureChannel reach existing installs only under a new channel id.
     */
    private const val CHANNEL_ID = "hb_chat_v2"
    private const val CHANNEL_NAME = "云帆消息 (重要)"
    private const val TAG = "PushManager"

    /**
     * Written only from the EMAS onSuccess callback, possibly on another thread, so Volatile lets
     * readers see the latest value. It stays empty until registration succeeds.
     */
    @Volatile
    var deviceId: String = ""
        private set

    /**
     * 创建通知通道 — 默认声音 + 震动 + 锁屏 + 高优先级
     */
    fun ensureChannel(ctx: Context) {
        val mgr = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creates the channel only if it is absent, so a channel the user has already adjusted in
        // system settings is never overwritten.
        if (mgr.getNotificationChannel(CHANNEL_ID) == null) {
            // 系统默认通知铃声 URI
            val alarmUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val audioAttrs = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build()
            // IMPORTANCE_HIGH = 弹出横幅 + 响铃
            val ch = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH).apply {
                description = "顾客消息 / 合作商沟通 / 系统提醒 - 声音 + 振动"
                enableVibration(true)
                // 节奏: 三次短震
                vibrationPattern = longArrayOf(0L, 200L, 100L, 200L, 100L, 200L)
                enableLights(true)
                lightColor = 0xFF0000FF.toInt()  // 蓝色 LED
                setSound(alarmUri, audioAttrs)
                setShowBadge(true)
            }
            mgr.createNotificationChannel(ch)
        }
    }

    /**
     * The default id is the current millis modulo Int.MAX_VALUE, which always fits in an Int. Each
     * call therefore gets a fresh id and alerts stack, but two calls in the same millisecond share
     * an id and the second replaces the first.
     */
    fun notify(ctx: Context, title: String, body: String, id: Int = (System.currentTimeMillis() % Int.MAX_VALUE).toInt()) {
        ensureChannel(ctx)

        // Only the first 40 characters of the body are logged.
        android.util.Log.i("PushManager", "弹通知: title=$title body=${body.take(40)}")

        // 开关
        val soundOn = ConfigStore.notifySoundEnabled()
        val vibrateOn = ConfigStore.notifyVibrateEnabled()
        val ttsOn = ConfigStore.notifyTtsEnabled()

        // Builds a flag mask. Lights are always included, and sound and vibrate only when toggled
        // on. For example, sound on and vibrate off gives DEFAULT_SOUND or DEFAULT_LIGHTS.
        val defaults = (if (soundOn) NotificationCompat.DEFAULT_SOUND else 0) or
                NotificationCompat.DEFAULT_LIGHTS or
                (if (vibrateOn) NotificationCompat.DEFAULT_VIBRATE else 0)

        // 点击通知 → 打开 App
        val openIntent = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)?.let { intent ->
            PendingIntent.getActivity(ctx, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }

        // 全屏 intent (锁屏时触发)
        val fullscreenPi = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)?.let { intent ->
            PendingIntent.getActivity(ctx, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }

        // setSilent makes the notification silent unless both sound and vibration are on. The
        // sound-only case is covered by the manual ringtone below, and any case with vibration on
        // by the manual vibration.
        val builder = NotificationCompat.Builder(ctx, CHANNEL_ID)
            .setContentTitle(title)
            .setContentText(body)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setAutoCancel(true)
            .setDefaults(defaults)  // 声音/灯/震动 由 channel + defaults 决定
            .setSilent(!soundOn || !vibrateOn)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setTicker(title)
        // This builder pattern (250 on, 100 off, 250 on, 100 off, 400 on) matches the waveform
        // played by hand further down.
        if (vibrateOn) {
            builder.setVibrate(longArrayOf(0L, 250L, 100L, 250L, 100L, 400L))
        } else {
            builder.setVibrate(longArrayOf(0L))  // 显式 0 长度 = 不震
        }

        // 点击 / 全屏 intent
        openIntent?.let { builder.setContentIntent(it) }
        // The full-screen intent uses request code 1 and the content intent code 0, so they are
        // distinct PendingIntents even though both launch the app's launch activity.
        fullscreenPi?.let { builder.setFullScreenIntent(it, true) }

        val n = builder.build()
        val mgr = NotificationManagerCompat.from(ctx)

        // 检查系统通知开关
        val sysAllowed = mgr.areNotificationsEnabled()
        // A disabled permission is only logged. Posting is still attempted, and the manual sound,
        // vibration and speech below still run.
        if (!sysAllowed) {
            android.util.Log.w("PushManager", "系统通知被禁用，用户需去设置打开云帆通知权限")
        } else {
            android.util.Log.i("PushManager", "通知权限正常，准备 notify id=$id")
        }

        // Any exception from posting is caught and logged so the steps after it still run.
        kotlin.runCatching { mgr.notify(id, n) }
            .onFailure { android.util.Log.e("PushManager", "notify err", it) }
        // 手动响铃 (仅声音开启、震动关闭时, 通知本身为静默)
        if (soundOn && !vibrateOn) {
            // Runs only in the sound-on, vibrate-off case, where the notification is silent. When
            // both toggles are on, the sound comes from the notification itself.
            runCatching {
                RingtoneManager.getRingtone(ctx, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))?.play()
            }
        }
        // 手动震动 (双保险)
        if (vibrateOn) {
            // Runs whenever vibration is on, including when the notification vibrates too. A
            // repeat index of -1 plays the waveform once.
            runCatching {
                val vib = ctx.getSystemService(Vibrator::class.java)
                if (vib != null && vib.hasVibrator()) {
                    vib.vibrate(VibrationEffect.createWaveform(longArrayOf(0, 250, 100, 250, 100, 400), -1))
                }
            }
        }

        // TTS 朗读 (只对关键动作播)
        val trigger = "$title $body"
        // Matches a substring in the title and body joined by a space. On a match the title is
        // spoken, or the body if the title is blank.
        if (ttsOn && SPEAK_KEYWORDS.any { trigger.contains(it) }) {
            speak(ctx, title.ifBlank { body })
        }
    }

    /** 通知设置页的"发送验证提醒" */
    fun showTestNotification(ctx: Context) = notify(ctx, title = "云帆提醒验证", body = "新消息提醒设置已生效")

    /**
     * 朗读关键字: 命中才会播语音. 普通消息不打扰用户
     */
    private val SPEAK_KEYWORDS = listOf("新订单", "新任务", "新消息")

    /**
     * Shared engine, created by the first speak call and reused afterwards.
     */
    @Volatile private var tts: android.speech.tts.TextToSpeech? = null
    /**
     * Becomes true only after a successful init callback, and from then on speak plays text
     * directly.
     */
    @Volatile private var ttsReady = false
    /**
     * Holds text passed in before the engine is ready. It is drained by the init callback, or
     * cleared if init fails.
     */
    private val ttsPending = java.util.concurrent.ConcurrentLinkedQueue<String>()

    /**
     * Blank or whitespace-only text is dropped. QUEUE_ADD is used everywhere so utterances play in
     * order instead of cutting each other off.
     */
    fun speak(ctx: Context, text: String) {
        val t = text.trim()
        if (t.isEmpty()) return
        runCatching {
            val engine = tts
            if (engine == null) {
                // 第一次创建
                ttsPending.add(t)
                // The application context is passed so the long-lived engine does not hold the
                // caller's context.
                tts = android.speech.tts.TextToSpeech(ctx.applicationContext) { status ->
                    if (status == android.speech.tts.TextToSpeech.SUCCESS) {
                        runCatching {
                            val result = tts?.setLanguage(Locale.CHINESE)
                            // A missing or unsupported language is only logged, and speech goes on
                            // in the engine's default language.
                            if (result == android.speech.tts.TextToSpeech.LANG_MISSING_DATA ||
                                result == android.speech.tts.TextToSpeech.LANG_NOT_SUPPORTED) {
                                android.util.Log.w(TAG, "TTS 中文语言包缺失, 用默认语言")
                            }
                            ttsReady = true
                            // 把初始化期间排队的全播了
                            while (true) {
                                // Polls until the queue is empty, speaking everything queued
                                // during init in order.
                                val msg = ttsPending.poll() ?: break
                                tts?.speak(msg, android.speech.tts.TextToSpeech.QUEUE_ADD, null, "hb_new_order")
                            }
                        }.onFailure { android.util.Log.w(TAG, "TTS onInit speak err: ${it.message}") }
                    } else {
                        android.util.Log.w(TAG, "TTS 初始化失败 status=$status")
                        ttsPending.clear()
                    }
                }
            } else if (ttsReady) {
                engine.speak(t, android.speech.tts.TextToSpeech.QUEUE_ADD, null, "hb_new_order")
            } else {
                ttsPending.add(t)
            }
        }.onFailure { android.util.Log.w(TAG, "speak err: ${it.message}") }
    }

    /** 播放"叮"一声 + 短震 */
    fun playDing(ctx: Context) {
        // Reads the same toggles as notify but posts no notification and uses no channel.
        val soundOn = ConfigStore.notifySoundEnabled()
        val vibOn = ConfigStore.notifyVibrateEnabled()
        if (soundOn) {
            kotlin.runCatching {
                val uri = android.media.RingtoneManager.getDefaultUri(android.media.RingtoneManager.TYPE_NOTIFICATION)
                android.media.RingtoneManager.getRingtone(ctx, uri)?.play()
            }.onFailure { android.util.Log.w(TAG, "playDing sound err: "+it.message) }
        }
        if (vibOn) {
            kotlin.runCatching {
                val vib = ctx.getSystemService(Vibrator::class.java)
                if (vib != null && vib.hasVibrator()) {
                    // Vibrates once for 150 ms at the default amplitude.
                    vib.vibrate(VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE))
                }
            }
        }
    }

    /**
     * 注册 EMAS 推送: 初始化 + 注册推送通道.
     * onSuccess 拿到 deviceId 走 bindToServer 落库
     */
    fun register(ctx: Context) {
        // Creates the channel first, so it exists even when the SDK is absent and only local
        // notifications are used.
        ensureChannel(ctx)
        runCatching {
            // 反射调 EMAS Push SDK
            val factory = Class.forName("com.alibaba.sdk.android.push.noonesdk.PushServiceFactory")
            val initMethod = factory.getMethod("init", Context::class.java)
            initMethod.invoke(null, ctx.applicationContext)
            val cpsMethod = factory.getMethod("getCloudPushService")
            // A null service ends the block without any log.
            val svc = cpsMethod.invoke(null) ?: return@runCatching

            val svcCls = svc::class.java
            val callbackIface = Class.forName("com.alibaba.sdk.android.push.CommonCallback")
            // A dynamic proxy implements the SDK's callback interface with no compile-time
            // dependency on it, and dispatches on the method name.
            val proxy = java.lang.reflect.Proxy.newProxyInstance(
                ctx.classLoader, arrayOf(callbackIface)
            ) { _, method, args ->
                when (method.name) {
                    "onSuccess" -> {
                        // The first argument is taken as the device id. When arguments are missing
                        // it becomes empty, and bindToServer then skips it.
                        val dev = args?.firstOrNull()?.toString() ?: ""
                        deviceId = dev
                        android.util.Log.i(TAG, "EMAS register success: $dev")
                        bindToServer(dev)
                    }
                    "onFailed" -> {
                        android.util.Log.w(TAG, "EMAS register failed: ${args?.joinToString()}")
                    }
                }
                // Returns null from every proxied method, including unknown ones.
                null
            }
            val reg = svcCls.getMethod("register", Context::class.java, callbackIface)
            reg.invoke(svc, ctx.applicationContext, proxy)
            android.util.Log.i(TAG, "EMAS register invoked")
        }.onFailure { err ->
            android.util.Log.w(TAG, "EMAS not available, fall back to local notify: ${err.javaClass.simpleName}: ${err.message}")
        }
    }

    private fun bindToServer(token: String) {
        if (token.isEmpty()) return
        // Runs in a fresh IO scope that is not tied to any lifecycle, so the request outlives the
        // caller.
        CoroutineScope(Dispatchers.IO).launch {
            kotlin.runCatching {
                val userId = com.syrania.unified.mobile.data.local.TokenStore.getUserIdSync()
                // With no logged-in user nothing is bound, and the binding is not retried here.
                if (userId.isEmpty()) return@launch
                // Sends the user id, the device id and the channel name as one map to the bind
                // endpoint.
                NetworkModule.pushApi.bind(mapOf(
                    "userId" to userId,
                    "deviceId" to token,
                    "channel" to "emas"
                ))
                android.util.Log.i(TAG, "deviceId bound to userId=$userId")
            }.onFailure { android.util.Log.w(TAG, "bind err: ${it.message}") }
        }
    }
}
