/*
 * Keeps one chat WebSocket open in a background coroutine and reconnects after each close or
 * failure, with a growing delay. start launches connectLoop, which reads the token, opens a socket
 * through connectOnce and stays suspended until that socket closes or fails; stop cancels the loop
 * and closes the socket. Every raw frame goes to events, along with open, close and fail markers.
 * Frames that parse as new messages from a non-self role, and that pass the 5 second dedup, become
 * an in-app banner when the app is in the foreground and something collects incoming, or a system
 * notification otherwise.
 */
package com.syrania.unified.mobile.data.ws

import android.util.Log
import com.syrania.unified.mobile.data.local.ConfigStore
import com.syrania.unified.mobile.data.local.TokenStore
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket

object ChatWs {
    private const val TAG = "ChatWs"
    private var ws: WebSocket? = null
    private var job: Job? = null
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Reconnect delay in milliseconds. It grows by 1.5x after each attempt, is capped at 30 s and
     * goes back to 1500 once a connection opens.
     */
    private var retryMs = 1500L

    // 事件 flow：emit 收到的原始文本 或 "__open__" / "__close__" / "__fail__"
    private val _events = MutableSharedFlow<String>(extraBufferCapacity = 32)
    /**
     * Frames are published with tryEmit, so the socket thread never blocks. With no collector a
     * frame is simply lost, and a collector more than 32 items behind makes new items drop.
     */
    val events: SharedFlow<String> = _events.asSharedFlow()

    // 解析后的收件事件（给 UI 用）
    data class IncomingMsg(val title: String, val body: String, val content: String, val fromRole: String, val brand: String, val channel: String, val sessionId: String, val offline: Boolean = false)
    /**
     * The listener emits here only when at least one subscriber exists; otherwise the message goes
     * to a system notification.
     */
    private val _incoming = MutableSharedFlow<IncomingMsg>(extraBufferCapacity = 16)
    val incoming: SharedFlow<IncomingMsg> = _incoming.asSharedFlow()

    // 托管角色（我们发出的消息回显就是这些角色）—— 命中这些角色的新消息不提醒（避免自发自收）
    private val SELF_ROLES = setOf("admin", "subadmin", "staff", "service", "merchant", "sales", "operator", "finance", "ai")

    // 防重：最近收到的消息签名 -> 最近一次出现时间(ms)；5 秒内重复跳过
    private val recentMsg = HashMap<String, Long>()

    // OkHttp 内置 ping，轻量
    private val pingClient: OkHttpClient by lazy {
        // OkHttp sends protocol-level pings every 25 s to keep the connection alive; opening the
        // connection times out after 15 s.
        OkHttpClient.Builder()
            .pingInterval(25, java.util.concurrent.TimeUnit.SECONDS)
            .connectTimeout(15, java.util.concurrent.TimeUnit.SECONDS)
            .build()
    }

    fun start() {
        // Only one loop runs at a time, so a second call while it is active does nothing.
        if (job?.isActive == true) return
        job = scope.launch { connectLoop() }
    }

    fun stop() {
        // The job is cancelled before the socket is closed so the loop cannot start a new
        // connection afterwards. Cancelling also interrupts the delay or the wait inside
        // connectOnce.
        job?.cancel(); job = null
        ws?.close(1000, "stop"); ws = null
    }

    private suspend fun connectLoop() {
        while (scope.isActive) {
            val token = TokenStore.tokenSync
            // With no token yet, the loop checks again every 3 s and does not grow retryMs.
            if (token.isEmpty()) {
                delay(3000); continue
            }
            try {
                connectOnce(token)
            } catch (e: Exception) {
                Log.w(TAG, "ws err: ${e.message}")
            }
            // The delay grows from 1500 to 2250, then 3375, and so on up to 30000. A successful
            // onOpen resets it.
            delay(retryMs)
            retryMs = (retryMs * 1.5).toLong().coerceAtMost(30_000)
        }
    }

    private fun currentWsUrl(): String {
        val base = ConfigStore.apiBaseOverride.trim()
        // An empty override falls back to the built-in default endpoint.
        if (base.isEmpty()) return "wss://api.chat-service.example/ws/chat"
        // 把 http(s)://host → ws(s)://host/ws/chat
        val httpBase = base.trimEnd('/')
        // An https base becomes wss and an http base becomes ws, with trailing slashes already
        // removed. A base with any other scheme passes through unchanged before /ws/chat is
        // appended.
        val wsScheme = httpBase.replaceFirst("https://", "wss://").replaceFirst("http://", "ws://")
        return "$wsScheme/ws/chat"
    }

    /** 连上后挂起，直到这条连接关闭或失败，connectLoop 才会重连（不叠加旧连接） */
    private suspend fun connectOnce(token: String) = withContext(Dispatchers.IO) {
        // Only onClosed or onFailure complete this. Until then connectOnce stays suspended, so a
        // new socket is never opened on top of a live one.
        val done = CompletableDeferred<Unit>()
        val listener = object : okhttp3.WebSocketListener() {
            override fun onOpen(webSocket: okhttp3.WebSocket, response: okhttp3.Response) {
                Log.i(TAG, "WS connected")
                retryMs = 1500L
                _events.tryEmit("__open__")
            }
            override fun onMessage(webSocket: okhttp3.WebSocket, text: String) {
                // Text pong replies carry no message and are not published.
                if (text == "pong") return
                Log.d(TAG, "ws msg: ${text.take(120)}")
                _events.tryEmit(text)
                // —— 收到新消息 → 按 App 前后台分流（前台且有收集方 → 应用内横幅；其余 → 系统通知）——
                try {
                    val j = org.json.JSONObject(text)
                    // 字段优先取 message 内，其次取顶层
                    val m = j.optJSONObject("message")
                    // Each field is read from the nested message object when it is non-empty
                    // there, and from the top level otherwise.
                    val fromRole = (m?.optString("fromRole")?.takeIf { it.isNotEmpty() }) ?: j.optString("fromRole")
                    val type = j.optString("type")
                    val content = (m?.optString("content")?.takeIf { it.isNotEmpty() }) ?: j.optString("content")
                    // message.sessionId 缺失 → 退到顶层 sessionId；依然没有就用空
                    val sessionId = (m?.opt("sessionId") ?: j.opt("sessionId"))?.toString().orEmpty()
                    // 防重签名：消息 id（无 id 就退到 sessionId+content）
                    val msgIdStr = (m?.opt("id") ?: j.opt("id"))?.toString()
                    // Without an id, two messages with the same session and the same content share
                    // one signature and dedup against each other.
                    val sig = msgIdStr ?: "$sessionId:$content"
                    // 在线/打字/已读/心跳类包丢掉
                    if (type in setOf("user-online", "user-offline", "typing", "read-ack", "pong", "ping", "heartbeat")) return
                    // Messages with no text or sender role, or sent by one of the managed roles,
                    // raise no alert.
                    if (content.isEmpty() || fromRole.isEmpty() || fromRole in SELF_ROLES) return
                    // 去重：5 秒内同签名跳过（前后台都避免重复）
                    val nowMs = System.currentTimeMillis()
                    synchronized(recentMsg) {
                        // 顺手清掉 60 秒前的旧签名，防长会话内存膨胀
                        recentMsg.entries.removeAll { nowMs - it.value > 60_000 }
                        val lastT = recentMsg[sig]
                        // If the same id arrives at t=0 and again at t=3000, the second copy is
                        // skipped and its timestamp is not refreshed, so a copy at t=6000 passes
                        // and is recorded again.
                        if (lastT != null && nowMs - lastT < 5_000) {
                            Log.d(TAG, "dedup skip $sig")
                            return
                        }
                        recentMsg[sig] = nowMs
                    }
                    // Brand and channel prefer the top-level field, the reverse of the order used
                    // for content and role.
                    val brand = j.optString("brand").ifEmpty { m?.optString("brand") ?: "" }
                    val channel = j.optString("channel").ifEmpty { m?.optString("channel") ?: "" }
                    // An unknown brand gives an empty label, and the title then carries only the
                    // role label.
                    val brandLabel = ((when (brand) {
                        "huiran" -> "汇燃"
                        "youxiaojiang", "yxj" -> "油小将"
                        "syrania" -> "海硕"
                        else -> ""
                    }))
                    val fromRoleLabel = when (fromRole) {
                        "customer" -> "顾客咨询"
                        "user" -> "用户消息"
                        "partner" -> "加盟伙伴"
                        else -> "新消息"
                    }
                    val channelLabel = when (channel) {
                        "miniprogram" -> "小程序"
                        "app" -> "应用"
                        "web" -> "网页"
                        else -> ""
                    }
                    // For example, role customer with a known brand gives the role label, then " ·
                    // ", then the brand label.
                    val title = fromRoleLabel + (if (brandLabel.isNotEmpty()) " · $brandLabel" else "")
                    val body = (if (channelLabel.isNotEmpty()) "[$channelLabel] " else "") + content
                    val incoming = IncomingMsg(title = title, body = body, content = content, fromRole = fromRole, brand = brand, channel = channel, sessionId = sessionId, offline = j.optBoolean("offline"))
                    // 分流：前台且有收集方 → 应用内浮动横幅；后台/无收集方 → 系统通知
                    val inForeground = com.syrania.unified.mobile.HBApplication.isForeground()
                    // The app must be in the foreground and something must be collecting incoming,
                    // or the UI would never see the emission.
                    val hasCollector = _incoming.subscriptionCount.value > 0
                    if (inForeground && hasCollector) {
                        Log.i(TAG, "前台应用内横幅: $title")
                        _incoming.tryEmit(incoming)
                    } else {
                        Log.i(TAG, "系统通知(后台/子页): $title")
                        com.syrania.unified.mobile.notify.PushManager.notify(com.syrania.unified.mobile.HBApplication.appContext, title, body)
                    }
                } catch (e: Throwable) { Log.w(TAG, "notify parse err: ${e.message}") }
            }
            // Echoing the close completes the closing handshake so that onClosed fires and
            // releases connectOnce.
            override fun onClosing(webSocket: okhttp3.WebSocket, code: Int, reason: String) { webSocket.close(code, reason) }
            override fun onClosed(webSocket: okhttp3.WebSocket, code: Int, reason: String) { Log.i(TAG, "WS closed $code $reason"); _events.tryEmit("__close__"); done.complete(Unit) }
            override fun onFailure(webSocket: okhttp3.WebSocket, t: Throwable, response: okhttp3.Response?) { Log.w(TAG, "WS failure: ${t.message}"); _events.tryEmit("__fail__"); done.complete(Unit) }
        }
        val url = currentWsUrl()
        // 协议：JWT 走 URL 查询参数
        val request = Request.Builder()
            .url("$url?token=$token")
            .build()
        // Stored so that stop and ping can reach the current socket.
        ws = pingClient.newWebSocket(request, listener)
        done.await()
    }

    /**
     * Sends a text ping on the current socket; it does nothing while no socket exists.
     */
    fun ping() { ws?.send("ping") }
}
