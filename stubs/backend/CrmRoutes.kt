package standin.backend

/**
 * Backend stand-in, CRM and visit endpoints: opportunities (list by stage/owner, save, stage change, delete) and
 * quotes (CrmApi); visit check-in (MobileExtApi.visitCheckin). Tables: seed.json's opportunities, quotes; visits.
 */
fun Router.crmRoutes() {
    val stages = listOf("lead", "qualified", "proposal", "negotiation", "won", "lost")

    get("api/v2/opportunities") { r ->
        ok(Db.rows("opportunities").where(r, "stage", "ownerId").sortedByDescending { it["id"].long() }
            .take(r.q("size")?.toIntOrNull() ?: 100))
    }
    get("api/v2/opportunities/{id}") { r -> Db.find("opportunities", r.id())?.let(::ok) ?: fail("商机不存在") }
    post("api/v2/opportunities") { r ->
        if (r.s("customerName").isNullOrBlank()) return@post fail("请填写客户名称")
        if (r.s("stage") !in stages) return@post fail("无效的阶段")
        val old = Db.find("opportunities", r.body["id"].long())
        val row = (old ?: mutableMapOf("ownerId" to r.me["id"], "ownerName" to r.me["name"], "createTime" to Db.now()))
        row.putAll(r.body - "id")
        ok(if (old == null) Db.insert("opportunities", row) else row)
    }
    post("api/v2/opportunities/{id}/stage") { r ->
        val row = Db.find("opportunities", r.id()) ?: return@post fail("商机不存在")
        val stage = r.s("stage")
        if (stage !in stages) return@post fail("无效的阶段")
        row["stage"] = stage
        r.s("reason")?.let { row["stageReason"] = it }
        ok(mapOf("id" to row["id"], "stage" to stage))
    }
    delete("api/v2/opportunities/{id}") { r ->
        if (Db.rows("opportunities").removeIf { it["id"].long() == r.id() }) ok(mapOf("id" to r.id())) else fail("商机不存在")
    }

    get("api/v2/quotes") { r ->
        ok(Db.rows("quotes").where(r, "status").filter { r.q("owner").let { o -> o == null || it["ownerName"] == o } }.limit(r))
    }
    get("api/v2/quotes/{id}") { r -> Db.find("quotes", r.id())?.let(::ok) ?: fail("报价不存在") }

    post("api/v2/admin/visit/checkin") { r ->
        if (r.body["customerId"] == null) return@post fail("请选择拜访对象")
        ok(Db.insert("visits", (r.body + ("createTime" to Db.now())).toMutableMap()))
    }
}
