package standin.backend

/**
 * Backend stand-in, system-settings endpoints: self password change / account disable (auth/self/change-password, auth/self/disable) and the
 * mobile-security device list and security actions (MobileSecurityApi). Devices live in Db table "securityDevices",
 * actions in "securityActions"; a disabled account's sessions are dropped.
 */
fun Router.systemRoutes() {
    fun dropSessions(a: Row) = Db.tokens.values.removeAll { it === a }
    fun devices(r: Req) = Db.rows("securityDevices").filter { it["userId"] == r.me["id"] }

    post("api/v2/auth/self/change-password") { r ->
        when {
            r.me["password"] != r.s("oldPassword") -> fail("原密码错误")
            else -> { r.me["password"] = r.s("newPassword"); dropSessions(r.me); ok() }
        }
    }
    post("api/v2/auth/self/disable") { r ->
        if (r.me["password"] != r.s("password")) fail("密码错误") else { r.me["status"] = "disabled"; dropSessions(r.me); ok() }
    }
    post("api/v2/admin/mobile-security/devices/current") { r ->
        val row = devices(r).firstOrNull { it["deviceId"] == r.s("deviceId") }
            ?: Db.insert("securityDevices", mutableMapOf("userId" to r.me["id"], "firstLogin" to Db.now()))
        row.putAll(r.body); row["status"] = "active"; row["lastLogin"] = Db.now()
        ok(row)
    }
    get("api/v2/admin/mobile-security/devices") { r -> devices(r).let { ok(mapOf("list" to it, "total" to it.size)) } }
    post("api/v2/admin/mobile-security/actions") { r ->
        val touched = when (r.s("type")) {
            "revoke_device" -> devices(r).filter { it["deviceId"] != r.s("deviceId") && it["status"] == "active" }
            "logout_all" -> devices(r).filter { it["status"] == "active" }
            else -> emptyList()
        }
        touched.forEach { it["status"] = "revoked" }
        val row = Db.insert("securityActions", (r.body + mapOf("userId" to r.me["id"], "status" to "pending", "createTime" to Db.now())).toMutableMap())
        ok(mapOf("id" to row["id"], "type" to row["type"], "status" to row["status"], "touchedDevices" to touched.size,
            "enforced" to touched.isNotEmpty(), "enforcementNote" to if (touched.isEmpty()) null else "已下线 ${touched.size} 台设备"))
    }
}
