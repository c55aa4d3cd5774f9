package standin.backend

import java.util.UUID
import kotlin.random.Random

/**
 * Backend stand-in, log-in and start-up endpoints: the api/v2/auth endpoints (AuthApi), client/config, client/error and the
 * update check (ClientOpsApi). Accounts come from seed.json's "accounts"; SMS codes are generated and handed back
 * as devCode, since no SMS goes out from here.
 */
fun Router.authRoutes() {
    fun account(phone: String?) = Db.rows("accounts").firstOrNull { it["phone"] == phone && it["status"] != "disabled" }
    fun saAccount(r: Req) = Db.rows("accounts").firstOrNull { it["username"] == r.s("username") && it["phone"] == r.s("phone") }
    fun codeOk(phone: Any?, code: String?) = code != null && Db.codes[phone] == code.trim()
    fun sendCode(phone: String) = (100000 + Random.nextInt(900000)).toString().also { Db.codes[phone] = it }
    fun session(a: Row): Map<String, Any?> {
        val token = UUID.randomUUID().toString()
        Db.tokens[token] = a
        Db.codes.remove(a["phone"])
        return mapOf("token" to token, "userId" to a["id"], "name" to a["name"], "role" to a["role"], "phone" to a["phone"])
    }

    post("api/v2/auth/login", public = true) { r ->
        val a = account(r.s("phone"))
        if (a == null || a["password"] != r.s("password")) fail("账号或密码错误") else ok(session(a))
    }
    // Anything but an admin is refused with an HTTP error, so the app falls back to auth/login.
    post("api/v2/auth/admin-login", public = true) { r ->
        val a = account(r.s("phone"))
        if (a == null || a["password"] != r.s("password") || a["role"] != "admin") Reply(403, fail("非管理员账号或密码错误", 403))
        else mapOf("code" to 0, "msg" to "ok") + session(a)
    }
    post("api/v2/auth/sa/send-code", public = true) { r ->
        val a = saAccount(r)
        if (a == null) mapOf("code" to 1, "sent" to false, "msg" to "用户名与手机号不匹配")
        else mapOf("code" to 0, "sent" to true, "phone" to a["phone"], "devCode" to sendCode(a["phone"].toString()))
    }
    post("api/v2/auth/sa/login", public = true) { r ->
        val a = saAccount(r)
        val pwd = r.s("password")
        if (a == null || !(if (pwd != null) pwd == a["password"] else codeOk(a["phone"], r.s("code")))) fail("账号、密码或验证码错误")
        else ok(session(a))
    }
    post("api/v2/auth/sms-code", public = true) { r ->
        val phone = r.s("phone").orEmpty()
        if (!phone.matches(Regex("1\\d{10}"))) fail("手机号格式不正确") else mapOf("code" to 0, "msg" to "ok", "devCode" to sendCode(phone))
    }
    post("api/v2/auth/sms-login", public = true) { r ->
        val a = account(r.s("phone"))
        when {
            !codeOk(r.s("phone"), r.s("code")) -> mapOf("error" to "验证码错误或已过期")
            a == null -> mapOf("error" to "账号不存在")
            a["role"] == "admin" -> mapOf("error" to "管理员请使用账号密码登录")
            else -> mapOf("token" to session(a)["token"], "uid" to a["id"], "phone" to a["phone"], "nickname" to a["name"], "avatar" to a["avatar"])
        }
    }
    post("api/v2/auth/partner-login", public = true) { r ->
        val a = account(r.s("phone"))
        when {
            a == null || a["role"] != "partner" -> mapOf("error" to "合作商账号不存在")
            a["password"] != r.s("password") -> mapOf("error" to "密码错误")
            !codeOk(a["phone"], r.s("code")) -> mapOf("error" to "验证码错误或已过期")
            else -> a.filterKeys { it in setOf("avatar", "partnerId", "companyName", "dataScope") } + mapOf("token" to session(a)["token"],
                "uid" to a["id"], "phone" to a["phone"], "nickname" to a["name"], "role" to a["role"], "brand" to r.s("brand"))
        }
    }

    // Start-up: the config centre hands out this stand-in's own base only.
    get("api/v2/client/config", public = true) {
        val base = BackendStandIn.baseUrl
        ok(mapOf("apiBase" to base, "userAgreementUrl" to base + "legal/user-agreement", "privacyPolicyUrl" to base + "legal/privacy"))
    }
    post("api/v2/client/error", public = true) { r ->
        ok(mapOf("id" to Db.insert("clientErrors", (r.body + ("createTime" to Db.now())).toMutableMap())["id"]))
    }
    get("api/v2/admin/mobile-app/public/check-update", public = true) { r ->
        val current = r.q("currentCode")?.toLongOrNull() ?: 0
        val v = Db.rows("appVersions").filter { it["appKey"] == r.q("appKey") }.maxByOrNull { it["versionCode"].long() ?: 0 }
        if (v == null) fail("未知应用") else {
            val code = v["versionCode"].long() ?: 0
            ok(mapOf("hasUpdate" to (code > current), "version" to v["version"], "versionCode" to code,
                "forceUpdate" to ((v["minCode"].long() ?: 0) > current), "downloadUrl" to BackendStandIn.baseUrl + v["downloadPath"],
                "description" to v["description"]))
        }
    }
}
