package standin.backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken
import java.io.File
import java.net.InetAddress
import java.text.SimpleDateFormat
import java.util.Date
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * Stand-in for the app's backend (the hosts NetworkModule's Retrofit clients and ChatWs name, which can't be had):
 * the REST API under api/v2/ and the chat WebSocket /ws/chat, served on 127.0.0.1 by mockwebserver3. The app is
 * pointed at it by ConfigStore.saveApiBase(start()). State lives in [Db], seeded from stubs/backend/seed.json.
 */
object BackendStandIn {
    private var server: MockWebServer? = null
    private val sockets = mutableSetOf<WebSocket>()

    /** "http://127.0.0.1:PORT/" while running. */
    var baseUrl = ""
        private set

    /** Each area registers its endpoints here, one line per routes file. */
    private fun routes() = Router().apply {
        authRoutes()
        bizRoutes()
        financeRoutes()
        profileRoutes()
        chatRoutes()
        homeRoutes()
        orderRoutes()
        erpRoutes()
        uploadRoutes()
        auditRoutes()
        contentRoutes()
        systemRoutes()
        crmRoutes()
        employeeRoutes()
    }

    fun start(port: Int = 0): String {
        if (server != null) return baseUrl
        if (!Db.loaded) reset()
        val router = routes()
        server = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = respond(router, request)
            }
            start(InetAddress.getByName("127.0.0.1"), port)
            baseUrl = "http://127.0.0.1:${this.port}/"
        }
        return baseUrl
    }

    fun stop() {
        server?.close()
        server = null
        synchronized(sockets) { sockets.clear() }
    }

    /** Reseeds the state from the data file; issued tokens and SMS codes are dropped. */
    fun reset() = synchronized(Db) { Db.load() }

    /** A customer message arrives in a chat session: stored, the session updated, and pushed to every chat socket. */
    fun pushCustomerMessage(sessionId: Long, content: String) {
        val frame = synchronized(Db) {
            val s = Db.find("chatSessions", sessionId) ?: error("no chat session $sessionId")
            val m = Db.insert("chatMessages", mutableMapOf("sessionId" to sessionId, "userId" to s["userId"],
                "fromRole" to "customer", "toRole" to "admin", "content" to content, "msgType" to "text",
                "isRead" to false, "createTime" to Db.now()))
            s["lastMessage"] = content
            s["lastTime"] = m["createTime"]
            s["unreadCount"] = (s["unreadCount"].long() ?: 0) + 1
            mapOf("type" to "message", "brand" to s["brand"], "channel" to s["channel"], "message" to m)
        }
        broadcast(frame)
    }

    /** Sends a JSON frame to every open chat socket. */
    fun broadcast(frame: Any) {
        val text = Db.gson.toJson(frame)
        synchronized(sockets) { sockets.toList() }.forEach { it.send(text) }
    }

    private val chatSocket = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) { synchronized(sockets) { sockets += webSocket } }
        override fun onMessage(webSocket: WebSocket, text: String) { if (text == "ping") webSocket.send("pong") }
        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) { webSocket.close(code, null) }
        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) { synchronized(sockets) { sockets -= webSocket } }
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) { synchronized(sockets) { sockets -= webSocket } }
    }

    private val mapType = object : TypeToken<Map<String, Any?>>() {}.type

    private fun respond(router: Router, rec: RecordedRequest): MockResponse {
        val result = synchronized(Db) {
            if (rec.url.encodedPath == "/ws/chat") {
                if (Db.tokens[rec.url.queryParameter("token")] != null) {
                    return MockResponse.Builder().webSocketUpgrade(chatSocket).build()
                }
                unauthorized()
            } else {
                val token = rec.headers["Authorization"]?.removePrefix("Bearer ")?.trim()
                val text = rec.body?.utf8().orEmpty()
                val body: Map<String, Any?> = if (text.trimStart().startsWith("{")) Db.gson.fromJson(text, mapType) else emptyMap()
                router.handle(rec, body, Db.tokens[token])
            }
        }
        val reply = result as? Reply
        return MockResponse.Builder().code(reply?.status ?: 200)
            .setHeader("Content-Type", "application/json; charset=utf-8")
            .body(Db.gson.toJson(if (reply != null) reply.body else result))
            .build()
    }
}

/** In-memory state of the backend stand-in: each section of seed.json as a list of rows, plus tokens and SMS codes. */
object Db {
    val gson: Gson = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
    private var data = mutableMapOf<String, Any?>()
    var loaded = false
        private set
    /** token → account row */
    val tokens = HashMap<String, Row>()
    /** phone → the last SMS code sent to it */
    val codes = HashMap<String, String>()

    fun load() {
        data = gson.fromJson(File("stubs/backend/seed.json").readText(), object : TypeToken<MutableMap<String, Any?>>() {}.type)
        tokens.clear()
        codes.clear()
        loaded = true
    }

    @Suppress("UNCHECKED_CAST")
    fun rows(name: String) = data.getOrPut(name) { ArrayList<Row>() } as MutableList<Row>
    fun find(name: String, id: Long?) = rows(name).firstOrNull { it["id"].long() == id }

    /** Adds the row under the next free id. */
    fun insert(name: String, row: Row): Row {
        row["id"] = (rows(name).maxOfOrNull { it["id"].long() ?: 0 } ?: 0) + 1
        rows(name) += row
        return row
    }

    fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
}
