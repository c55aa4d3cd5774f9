package standin.backend

import java.time.LocalDate

/**
 * Backend stand-in, business modules: statistics overview (CoreApi), member levels/overview and points log (BizApi;
 * its refunds list is ErpRoutes'), partners and a partner's own workbench, self-run shops, staff (CoreApi), and the product centre
 * (ProductAdminApi: list, detail, batch shelve, material type, SKU save). Figures are computed from seed.json's
 * orders, customers, refunds, products and commissions.
 */
fun Router.bizRoutes() {
    fun num(v: Any?) = (v as? Number)?.toDouble() ?: 0.0
    fun pct(part: Int, whole: Int) = if (whole == 0) 0.0 else Math.round(part * 1000.0 / whole) / 10.0
    fun day(row: Row) = row["createTime"]?.toString().orEmpty().take(10)
    fun amount(rows: List<Row>) = rows.sumOf { num(it["totalAmount"]) }
    @Suppress("UNCHECKED_CAST")
    fun items(order: Row) = order["items"] as? List<Row> ?: emptyList()

    get("api/v2/admin/stats/overview") {
        val orders = Db.rows("orders").filter { it["status"] != "cancelled" }
        val today = Db.now().take(10)
        val weekStart = LocalDate.now().minusDays(6).toString()
        val perBuyer = orders.groupingBy { it["userId"] }.eachCount()
        val refunds = Db.rows("refunds")
        // brand sales in ¥10,000, from the order lines' products
        fun brandSale(brand: String) = orders.flatMap { items(it) }
            .filter { Db.find("products", it["productId"].long())?.get("brand") == brand }
            .sumOf { num(it["price"]) * num(it["qty"]) } / 10000
        ok(mapOf(
            "todaySale" to amount(orders.filter { day(it) == today }), "todayOrders" to orders.count { day(it) == today },
            "weekSale" to amount(orders.filter { day(it) >= weekStart }),
            "repurchaseRate" to pct(perBuyer.count { it.value > 1 }, perBuyer.size),
            "refundRate" to pct(refunds.count { it["status"] == "refunded" }, orders.size),
            "afterSaleRate" to pct(refunds.size, orders.size),
            "syraniaSale" to brandSale("syrania"), "huiranSale" to brandSale("huiran"), "yxjSale" to brandSale("yxj"),
        ))
    }

    get("api/v2/member/levels") { ok(Db.rows("memberLevels")) }
    get("api/v2/member/overview") {
        ok(mapOf("totalUsers" to Db.rows("customers").size, "levelsCount" to Db.rows("memberLevels").size,
            "totalOrders" to Db.rows("orders").size))
    }
    get("api/v2/member/points/logs") { r ->
        ok(Db.rows("pointsLogs").where(r, "userId").sortedByDescending { it["createTime"].toString() }
            .take(r.q("size")?.toIntOrNull() ?: 100))
    }

    get("api/v2/admin/partners") { r -> ok(Db.rows("partners").limit(r)) }
    // The logged-in partner's own figures: its orders, customers, refunds and commissions only.
    get("api/v2/partner/workbench") { r ->
        val p = Db.find("partners", r.me["partnerId"].long()) ?: return@get Reply(403, fail("非合作商账号", 403))
        val orders = Db.rows("orders").filter { it["partnerId"].long() == p["id"].long() }
        val ids = orders.map { it["id"].long() }
        val today = Db.now().take(10)
        val coms = Db.rows("commissions").filter { it["userId"].long() == r.me["id"].long() }
        val comPaid = coms.filter { it["status"] == "paid" }.sumOf { num(it["amount"]) }
        ok(mapOf("profile" to p,
            "todayAmt" to amount(orders.filter { day(it) == today }), "todayOrders" to orders.count { day(it) == today },
            "monthAmt" to amount(orders.filter { day(it).take(7) == today.take(7) }),
            "pendingShip" to orders.count { it["status"] == "paid" },
            "pendingRefund" to Db.rows("refunds").count { it["status"] == "pending" && it["orderId"].long() in ids },
            "myCustomers" to Db.rows("customers").count { it["partnerId"].long() == p["id"].long() },
            "comTotal" to coms.sumOf { num(it["amount"]) }, "comPaid" to comPaid,
            "comPending" to coms.sumOf { num(it["amount"]) } - comPaid))
    }
    get("api/v2/admin/stores") { r -> ok(Db.rows("stores").limit(r)) }
    get("api/v2/admin/staff") { r -> ok(Db.rows("staff").limit(r)) }

    get("api/v2/products") { r ->
        val rows = Db.rows("products").filter { r.q("includeAll") == "1" || it["status"] == "on" }
            .where(r, "brand").search(r, "name", "category", param = "kw")
        ok(rows) + ("total" to rows.size)
    }
    get("api/v2/products/{id}") { r -> Db.find("products", r.id())?.let { ok(it) } ?: fail("商品不存在") }
    post("api/v2/products/batch-status") { r ->
        val ids = (r.body["ids"] as? List<*>).orEmpty().map { it.long() }
        val hit = Db.rows("products").filter { it["id"].long() in ids }
        hit.forEach { it["status"] = r.s("status") }
        ok(mapOf("count" to hit.size))
    }
    // Raw materials and semi-finished goods are not sold: setting such a type takes the product off the shelf.
    post("api/v2/products/{id}/type") { r ->
        val p = Db.find("products", r.id()) ?: return@post fail("商品不存在")
        p["productType"] = r.s("productType")
        if (r.s("productType") != "finished") p["status"] = "off"
        ok()
    }
    // Saves one SKU (matched by id) and rederives the product's price (lowest) and stock (sum).
    post("api/v2/products/{productId}/skus") { r ->
        val p = Db.find("products", r.id("productId")) ?: return@post fail("商品不存在")
        @Suppress("UNCHECKED_CAST") val skus = p["skus"] as MutableList<Row>
        val sku = skus.firstOrNull { it["id"].long() == r.body["id"].long() } ?: return@post fail("规格不存在")
        sku["price"] = num(r.body["price"])
        sku["stock"] = num(r.body["stock"]).toLong()
        p["price"] = skus.minOf { num(it["price"]) }
        p["stock"] = skus.sumOf { num(it["stock"]).toLong() }
        ok(sku)
    }
}
