package standin.backend

/**
 * Backend stand-in, finance endpoints: overview (CoreApi.financeSummary), receivables and payables with receipt/payment
 * records (ReceivableApi, PayableApi), payment flow (FinanceFlowApi), partner settlement and deposit (PartnerSettleApi),
 * commissions (CommissionApi) and fixed assets (AssetApi). Tables: seed.json's receivables, payables, payments,
 * partners, commissions, fixedAssets.
 */
fun Router.financeRoutes() {
    fun Any?.num() = (this as? Number)?.toDouble() ?: this?.toString()?.toDoubleOrNull() ?: 0.0
    fun today() = Db.now().take(10)
    fun pending(r: Row) = (r["totalAmount"].num() - r["paidAmount"].num()).coerceAtLeast(0.0)
    // unpaid past the due date shows as overdue
    fun shown(r: Row): Row = (r + ("displayStatus" to
        if (r["status"] != "paid" && (r["dueDate"]?.toString() ?: "9") < today()) "overdue" else null)).toMutableMap()

    // a receipt or payment: refused above the pending amount; the row becomes partial or paid
    fun settle(table: String, r: Req, over: String, log: Boolean): Any {
        val row = Db.find(table, r.id()) ?: return fail("记录不存在")
        val amount = r.body["amount"].num()
        if (amount <= 0) return fail("请输入有效金额")
        if (amount > pending(row) + 0.001) return fail(over)
        row["paidAmount"] = row["paidAmount"].num() + amount
        row["status"] = if (pending(row) <= 0.001) "paid" else "partial"
        r.s("remark")?.let { row["remark"] = it }
        if (log) Db.insert("payments", mutableMapOf("payNo" to "RC" + System.currentTimeMillis(), "orderId" to row["orderId"],
            "userId" to row["customerId"], "method" to r.s("payMethod"), "amount" to amount, "status" to "success",
            "createTime" to Db.now(), "payTime" to Db.now()))
        return ok(shown(row))
    }

    get("api/v2/admin/finance/summary") {
        val pays = Db.rows("payments").filter { it["payTime"]?.toString()?.startsWith(today()) == true }
        ok(mapOf(
            "todayIncome" to pays.filter { it["status"] == "success" || it["status"] == "paid" }.sumOf { it["amount"].num() },
            "todayRefund" to pays.filter { it["status"] == "refunded" || it["status"] == "refund" }.sumOf { it["amount"].num() },
            "pendingSettle" to Db.rows("receivables").sumOf { pending(it) },
            "pendingCommission" to Db.rows("commissions").filter { it["status"] == "pending" }.sumOf { it["amount"].num() },
        ))
    }

    get("api/v2/finance/receivables") { r -> ok(Db.rows("receivables").where(r, "status", "customerId").map(::shown)) }
    post("api/v2/finance/receivables/{id}/settle") { r -> settle("receivables", r, "收款金额超过待收余额", true) }
    get("api/v2/finance/payables") { r -> ok(Db.rows("payables").where(r, "status").map(::shown)) }
    post("api/v2/finance/payables/{id}/settle") { r -> settle("payables", r, "付款金额超过待付余额", false) }

    get("api/v2/finance/payments") { r ->
        val logs = Db.rows("payments").where(r, "method", "status").sortedByDescending { it["createTime"].toString() }
        ok(mapOf("logs" to logs, "total" to logs.size))
    }

    get("api/v2/admin/partner/list") { r -> ok(Db.rows("partners").where(r, "brand", "status")) }
    post("api/v2/admin/partner/{id}/settlement") { r ->
        val p = Db.find("partners", r.id()) ?: return@post fail("合作商不存在")
        p["settlementMethod"] = r.s("method")
        ok(p)
    }
    post("api/v2/admin/partner/{id}/deposit") { r ->
        val p = Db.find("partners", r.id()) ?: return@post fail("合作商不存在")
        val amount = r.body["amount"].num()
        val refund = r.s("op") == "refund"
        when {
            amount <= 0 -> fail("请输入有效金额")
            refund && amount > p["deposit"].num() + 0.001 -> fail("退还不能超过当前保证金")
            else -> { p["deposit"] = p["deposit"].num() + if (refund) -amount else amount; ok(p) }
        }
    }

    get("api/v2/commissions") { r -> ok(Db.rows("commissions").where(r, "userId", "status")) }
    post("api/v2/commissions/{id}/unfreeze") { r ->
        val c = Db.find("commissions", r.id()) ?: return@post fail("记录不存在")
        if (c["status"] != "pending") fail("仅冻结中的提成可解冻") else { c["status"] = "available"; ok(c) }
    }

    get("api/v2/assets/fixed") { r -> ok(Db.rows("fixedAssets").where(r, "status", "category").take(r.q("size")?.toIntOrNull() ?: 200)) }
    // save: with an id updates that asset, else adds one under the next asset number
    post("api/v2/assets/fixed") { r ->
        val id = r.body["id"].long()
        val a = if (id != null) Db.find("fixedAssets", id) ?: return@post fail("资产不存在")
            else Db.insert("fixedAssets", mutableMapOf("purchaseDate" to today())).also { it["assetNo"] = "FA%04d".format(it["id"]) }
        a.putAll(r.body - "id")
        ok(mapOf("id" to a["id"]))
    }
    // scrap: the asset stays on record as scrapped
    delete("api/v2/assets/fixed/{id}") { r ->
        val a = Db.find("fixedAssets", r.id()) ?: return@delete fail("资产不存在")
        a["status"] = "scrapped"
        ok(mapOf("id" to a["id"]))
    }
}
