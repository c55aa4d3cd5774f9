package standin.backend

/**
 * Backend stand-in, ERP warehouse endpoints: inventory + warehouses + adjust (InventoryApi), restocks, productions,
 * transfers, refunds (ReturnApi review; BizApi reads the same list), stock-check alerts + threshold, purchases,
 * admin/products (the purchase product picker), vehicles + trip logs. Stock moves change the inventory rows.
 */
fun Router.erpRoutes() {
    fun stockRow(wh: Any?, pid: Any?) = Db.rows("inventory").firstOrNull { it["warehouseId"].long() == wh.long() && it["productId"].long() == pid.long() }
    /** Adds [delta] to the warehouse's stock of the product (a new row when it had none); false when it would go below 0. */
    fun move(wh: Any?, pid: Any?, name: Any?, delta: Long): Boolean {
        val row = stockRow(wh, pid) ?: if (delta < 0) return false else Db.insert("inventory", mutableMapOf("warehouseId" to wh.long(),
            "warehouseName" to Db.find("warehouses", wh.long())?.get("name"), "productId" to pid.long(), "productName" to name, "qty" to 0L))
        val qty = (row["qty"].long() ?: 0) + delta
        if (qty < 0) return false
        row["qty"] = qty
        row["updatedTime"] = Db.now()
        return true
    }
    fun items(o: Row, key: String = "items") = (o[key] as? List<*>).orEmpty().map { it as Row }
    /** Moves each line by sign × qty in warehouse [wh]; all or nothing. */
    fun moveAll(lines: List<Row>, wh: Any?, sign: Long, idKey: String = "productId", nameKey: String = "productName"): Boolean {
        val list = lines.map { Triple(it[idKey], it[nameKey], sign * (it["qty"].long() ?: 0)) }
        if (list.any { (pid, _, d) -> d < 0 && (stockRow(wh, pid)?.get("qty").long() ?: 0) + d < 0 }) return false
        list.forEach { (pid, name, d) -> move(wh, pid, name, d) }
        return true
    }
    /** POST api/v2/<table>/{id}/<action>: the row must be in one of [from]; [act] changes it (a String is a refusal). */
    fun step(table: String, action: String, vararg from: String, act: (Row, Req) -> Any?) = post("api/v2/$table/{id}/$action") { r ->
        val o = Db.find(table, r.id())
        when {
            o == null -> fail("单据不存在")
            o["status"] !in from -> fail("当前状态不可操作")
            else -> (act(o, r) as? String)?.let { fail(it) } ?: ok(o)
        }
    }
    fun list(table: String, vararg keys: String) = get("api/v2/$table") { r -> ok(Db.rows(table).where(r, "status", *keys).limit(r)) }
    fun num(v: Any?) = (v as? Number)?.toDouble() ?: v?.toString()?.toDoubleOrNull()

    get("api/v2/inventory") { r -> ok(Db.rows("inventory").where(r, "warehouseId")) }
    get("api/v2/inventory/warehouses") { ok(Db.rows("warehouses")) }
    post("api/v2/inventory/adjust") { r ->
        val row = stockRow(r.body["warehouseId"], r.body["productId"])
        val qty = r.body["qty"].long() ?: 0
        when {
            row == null -> fail("库存记录不存在")
            qty == 0L -> fail("调整数量不能为0")
            !move(row["warehouseId"], row["productId"], null, qty) -> fail("调整后库存不能为负")
            else -> ok(row + ("reason" to r.s("reason")))
        }
    }

    list("restocks")
    step("restocks", "fulfill", "pending") { o, _ ->
        if (!moveAll(items(o), 1L, -1)) "总仓库存不足" else { o["status"] = "approved"; null }
    }
    step("restocks", "approve-payment", "approved") { o, r ->
        val total = num(o["totalAmount"]) ?: 0.0
        val paid = (num(o["paidAmount"]) ?: 0.0) + (num(r.body["amount"]) ?: (total - (num(o["paidAmount"]) ?: 0.0)))
        o["paidAmount"] = paid
        o["payTime"] = Db.now()
        if (paid >= total) o["status"] = "paid"
        null
    }
    step("restocks", "ship", "paid") { o, r ->
        o["logisticsCompany"] = r.s("logisticsCompany"); o["logisticsNo"] = r.s("logisticsNo")
        o["status"] = "shipped"; o["shipTime"] = Db.now(); null
    }
    step("restocks", "done", "shipped") { o, _ -> o["status"] = "done"; o["doneTime"] = Db.now(); null }
    step("restocks", "cancel", "pending") { o, _ -> o["status"] = "cancelled"; null }

    list("productions")
    step("productions", "complete", "producing") { o, r ->
        val actual = r.body["actualQty"].long() ?: o["plannedQty"].long() ?: 0
        if (!moveAll(items(o, "materials"), o["warehouseId"], -1, "materialId", "materialName")) "原料不足，无法完工" else {
            move(o["warehouseId"], o["productId"], o["productName"], actual)
            o["actualQty"] = actual; o["status"] = "done"; o["finishTime"] = Db.now(); null
        }
    }
    step("productions", "cancel", "planning", "producing") { o, _ -> o["status"] = "cancelled"; null }

    list("transfers")
    step("transfers", "ship", "pending") { o, _ ->
        if (!moveAll(items(o), o["fromWarehouseId"], -1)) "调出仓库存不足" else { o["status"] = "shipped"; o["shipTime"] = Db.now(); null }
    }
    step("transfers", "receive", "shipped") { o, _ ->
        moveAll(items(o), o["toWarehouseId"], 1); o["status"] = "received"; o["receiveTime"] = Db.now(); null
    }
    step("transfers", "cancel", "pending") { o, _ -> o["status"] = "cancelled"; null }

    list("refunds")
    post("api/v2/refunds/{id}/review") { r ->
        val o = Db.find("refunds", r.id())
        val to = mapOf("approve" to "approved", "reject" to "rejected", "refund" to "refunded")[r.s("action")]
        val from = if (r.s("action") == "refund") setOf("pending", "approved") else setOf("pending")
        when {
            o == null -> fail("单据不存在")
            to == null -> fail("未知操作")
            o["status"] !in from -> fail("当前状态不可操作")
            else -> {
                o["status"] = to
                r.s("reply")?.let { o["merchantReply"] = it }
                if (to == "refunded") o["refundTime"] = Db.now()
                ok(o)
            }
        }
    }

    // Alerts are worked out from the stock on hand, the thresholds set here and the orders' sales in the window.
    get("api/v2/stock-check/alerts") { r ->
        val days = r.q("days")?.toIntOrNull() ?: 30
        val stock = Db.rows("inventory").groupBy { it["productId"].long() }.mapValues { (_, v) -> v.sumOf { it["qty"].long() ?: 0 } }
        fun product(pid: Long?): Map<String, Any?> = Db.find("products", pid)
            ?: Db.rows("inventory").firstOrNull { it["productId"].long() == pid }?.let { mapOf("name" to it["productName"]) } ?: emptyMap()
        val low = Db.rows("stockThresholds").mapNotNull { t ->
            val pid = t["productId"].long()
            val have = stock[pid] ?: 0
            val safety = t["threshold"].long() ?: 0
            if (safety <= 0 || have >= safety) null else product(pid).let { p ->
                mapOf("productId" to pid, "productName" to p["name"], "brand" to p["brand"],
                    "stock" to have, "safetyStock" to safety, "shortBy" to safety - have)
            }
        }
        val slow = stock.filter { it.value > 0 }.mapNotNull { (pid, have) ->
            val d = Db.rows("stockThresholds").firstOrNull { it["productId"].long() == pid }?.get("slowMovingDays").long() ?: days.toLong()
            val since = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(java.util.Date(System.currentTimeMillis() - d * 86_400_000))
            val sales = Db.rows("orders").filter { it["createTime"].toString() >= since && it["status"] != "cancelled" }
                .flatMap { items(it) }.filter { it["productId"].long() == pid }.sumOf { it["qty"].long() ?: 0 }
            if (sales > 0) null else product(pid).let { p ->
                mapOf("productId" to pid, "productName" to p["name"], "brand" to p["brand"],
                    "stock" to have, "recentSales" to sales, "days" to d)
            }
        }
        ok(mapOf("lowStock" to low, "lowStockCount" to low.size, "slowMoving" to slow, "slowMovingCount" to slow.size))
    }
    post("api/v2/stock-check/alerts/threshold") { r ->
        val pid = r.body["productId"].long()
        val threshold = r.body["threshold"].long()
        if (pid == null || threshold == null || threshold < 0) fail("请填写安全库存") else {
            val t = Db.rows("stockThresholds").firstOrNull { it["productId"].long() == pid } ?: Db.insert("stockThresholds", mutableMapOf("productId" to pid))
            t["threshold"] = threshold
            r.body["slowMovingDays"].long()?.let { t["slowMovingDays"] = it }
            ok(t)
        }
    }

    get("api/v2/admin/products") { r -> ok(Db.rows("products").limit(r)) }
    list("purchases")
    post("api/v2/purchases") { r ->
        val lines = (r.body["items"] as? List<*>).orEmpty().map { it as Map<*, *> }
        if (lines.isEmpty() || lines.any { (it["qty"].long() ?: 0) <= 0 }) fail("请选择商品并填写数量") else {
            val items = lines.map { l ->
                val qty = l["qty"].long() ?: 0
                val price = num(l["price"]) ?: 0.0
                mutableMapOf("productId" to l["productId"].long(), "skuId" to l["skuId"].long(), "qty" to qty, "price" to price,
                    "productName" to Db.find("products", l["productId"].long())?.get("name"), "subtotal" to qty * price)
            }
            ok(Db.insert("purchases", mutableMapOf("orderNo" to "PU" + System.currentTimeMillis(), "supplierName" to r.s("supplierName"),
                "brand" to r.s("brand"), "remark" to r.s("remark"), "status" to "pending", "warehouseId" to 1L, "paidAmount" to 0.0,
                "totalAmount" to items.sumOf { it["subtotal"] as Double }, "items" to items, "createTime" to Db.now())))
        }
    }
    step("purchases", "pay", "pending", "partially_paid") { o, r ->
        val total = num(o["totalAmount"]) ?: 0.0
        val paid = num(o["paidAmount"]) ?: 0.0
        val amount = num(r.body["amount"]) ?: (total - paid)
        if (amount <= 0) "付款金额必须大于0" else {
            o["paidAmount"] = minOf(total, paid + amount)
            o["status"] = if (paid + amount >= total) "paid" else "partially_paid"
            o["payTime"] = Db.now(); null
        }
    }
    step("purchases", "ship", "paid", "partially_paid") { o, r ->
        if (r.s("logisticsCompany").isNullOrBlank() || r.s("logisticsNo").isNullOrBlank()) "请填写物流公司和单号" else {
            o["logisticsCompany"] = r.s("logisticsCompany"); o["logisticsNo"] = r.s("logisticsNo")
            o["status"] = "shipped"; o["shipTime"] = Db.now(); null
        }
    }
    step("purchases", "receive", "shipped") { o, _ ->
        moveAll(items(o), o["warehouseId"], 1); o["status"] = "received"; o["receiveTime"] = Db.now(); null
    }
    step("purchases", "cancel", "pending") { o, _ -> o["status"] = "cancelled"; null }

    get("api/v2/vehicles") { r -> ok(Db.rows("vehicles").where(r, "status", "type").limit(r)) }
    post("api/v2/vehicles/{id}/logs") { r ->
        val v = Db.find("vehicles", r.id())
        if (v == null || r.s("type") == null) fail("车辆不存在或类型为空") else {
            num(r.body["mileage"])?.let { if (it > (num(v["currentMileage"]) ?: 0.0)) v["currentMileage"] = it }
            ok(Db.insert("vehicleLogs", (r.body + mapOf("vehicleId" to v["id"], "createTime" to Db.now())).toMutableMap()))
        }
    }
}
