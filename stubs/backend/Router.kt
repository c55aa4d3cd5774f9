package standin.backend

import mockwebserver3.RecordedRequest

/**
 * Backend stand-in: the routing DSL that each area's routes file (AuthRoutes.kt, ChatRoutes.kt ...) uses to add
 * the endpoints its jobs call, e.g. `get("api/v2/admin/chat-center/{id}/messages") { req -> ok(...) }`.
 */
typealias Row = MutableMap<String, Any?>

/** A request as a handler sees it: path params, query, JSON body (Gson map) and the logged-in account. */
class Req(val rec: RecordedRequest, val params: Map<String, String>, val body: Map<String, Any?>, val user: Row?) {
    val me: Row get() = user!!
    /** Query parameter, null when absent or empty. */
    fun q(name: String): String? = rec.url.queryParameter(name)?.takeIf { it.isNotEmpty() }
    /** Path parameter {name} as a number. */
    fun id(name: String = "id"): Long = params.getValue(name).toLong()
    /** Body field as text, null when absent. */
    fun s(name: String): String? = body[name]?.toString()
}

/** A reply with an HTTP status other than 200. */
class Reply(val status: Int, val body: Any?)

fun ok(data: Any? = null) = mapOf("code" to 0, "msg" to "ok", "data" to data)
fun fail(msg: String, code: Int = 1) = mapOf("code" to code, "msg" to msg)

fun Any?.long(): Long? = (this as? Number)?.toLong() ?: this?.toString()?.toLongOrNull()

/** Keeps the rows whose fields equal the request's query parameters of the same names (absent ones don't filter). */
fun List<Row>.where(req: Req, vararg keys: String) =
    filter { row -> keys.all { k -> req.q(k).let { it == null || it == row[k]?.toString() } } }

/** Keeps the rows where any of [fields] contains the query parameter [param] (default q). */
fun List<Row>.search(req: Req, vararg fields: String, param: String = "q") =
    req.q(param).let { q -> if (q == null) this else filter { r -> fields.any { r[it]?.toString()?.contains(q, true) == true } } }

/** The first `limit` rows (query parameter limit, else all). */
fun List<Row>.limit(req: Req) = take(req.q("limit")?.toIntOrNull() ?: size)

class Router {
    private class Route(val method: String, val parts: List<String>, val public: Boolean, val handler: (Req) -> Any?)
    private val routes = mutableListOf<Route>()

    fun get(path: String, public: Boolean = false, h: (Req) -> Any?) = add("GET", path, public, h)
    fun post(path: String, public: Boolean = false, h: (Req) -> Any?) = add("POST", path, public, h)
    fun put(path: String, public: Boolean = false, h: (Req) -> Any?) = add("PUT", path, public, h)
    fun delete(path: String, public: Boolean = false, h: (Req) -> Any?) = add("DELETE", path, public, h)

    private fun add(method: String, path: String, public: Boolean, h: (Req) -> Any?) {
        routes += Route(method, path.trim('/').split('/'), public, h)
    }

    /** Runs the matching route: 401 without a valid token unless public, 404 when nothing matches. */
    fun handle(rec: RecordedRequest, body: Map<String, Any?>, user: Row?): Any? {
        val parts = rec.url.pathSegments.filter { it.isNotEmpty() }
        for (r in routes) {
            if (r.method != rec.method || r.parts.size != parts.size) continue
            val params = HashMap<String, String>()
            val hit = r.parts.indices.all { i ->
                val p = r.parts[i]
                if (p.startsWith("{")) { params[p.trim('{', '}')] = parts[i]; true } else p == parts[i]
            }
            if (!hit) continue
            if (!r.public && user == null) return unauthorized()
            return r.handler(Req(rec, params, body, user))
        }
        return if (user == null) unauthorized() else Reply(404, fail("接口不存在", 404))
    }
}

fun unauthorized() = Reply(401, fail("未登录或登录已过期", 401))
