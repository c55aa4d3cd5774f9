package standin.backend

/**
 * Backend stand-in, sales-order audit (admin/sales-audit/{id}/pass|reject: a pending order leaves the audit list) and
 * the AI centre: knowledge review (ai/kb/by-source, publish, reject), the dialog audit stream (ai/dialog/list), the
 * knowledge-sink overview computed from those rows (ai/sink/overview) and the AI persona (ai/persona).
 */
fun Router.auditRoutes() {
    fun audit(path: String, change: (Req, Row) -> Any?) = post("api/v2/admin/sales-audit/{id}/$path") { r ->
        val o = Db.find("salesAudit", r.id())
        if (o == null || o["status"] != "pending") fail("订单不在待审核状态") else change(r, o) ?: ok()
    }
    audit("pass") { r, o -> o["status"] = "passed"; o["operator"] = r.s("operator"); o["auditTime"] = Db.now(); null }
    audit("reject") { r, o ->
        if (r.s("reason").isNullOrBlank()) fail("请填写驳回原因")
        else { o["status"] = "rejected"; o["rejectReason"] = r.s("reason"); o["operator"] = r.s("operator"); o["auditTime"] = Db.now(); null }
    }

    get("api/v2/ai/kb/by-source") { r -> ok(Db.rows("aiKnowledge").where(r, "source", "status")) }
    fun review(path: String, to: String) = post("api/v2/ai/kb/{id}/$path") { r ->
        val k = Db.find("aiKnowledge", r.id())
        if (k == null || k["status"] != "draft") fail("知识不在待审核状态") else { k["status"] = to; ok(k) }
    }
    review("publish", "published")
    review("reject", "disabled")

    /** Dialogs of the last [days] days (rows without a time always count). */
    fun recent(days: Int): List<Row> {
        val since = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(java.util.Date(System.currentTimeMillis() - days * 86_400_000L))
        return Db.rows("aiDialogs").filter { d -> d["createTime"]?.toString()?.let { it >= since } ?: true }
    }
    get("api/v2/ai/dialog/list") { r -> ok(recent(r.q("days")?.toIntOrNull() ?: 7).where(r, "channel").limit(r)) }
    get("api/v2/ai/sink/overview") {
        val week = recent(7)
        fun byChannel(rows: List<Row>) = rows.groupingBy { it["channel"].toString() }.eachCount()
        ok(mapOf("kbSourceCounts" to Db.rows("aiKnowledge").groupingBy { it["source"].toString() }.eachCount(),
            "weeklyAutoReplies" to byChannel(week.filter { it["aiAction"] == "auto" }), "weeklyTotal" to byChannel(week),
            "weeklyHuman" to byChannel(week.filter { it["aiAction"] == "human" })))
    }
    get("api/v2/ai/persona") { ok(Db.rows("aiPersona").firstOrNull()) }
    post("api/v2/ai/persona") { r ->
        val p = Db.rows("aiPersona").firstOrNull() ?: Db.insert("aiPersona", mutableMapOf())
        p["name"] = r.s("name"); p["style"] = r.s("style")
        ok(p)
    }
}
