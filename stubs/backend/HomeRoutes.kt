package standin.backend

/**
 * Backend stand-in, main shell and home endpoints: emp/me (role menus), the home dashboard figures computed from
 * orders/customers of today, the sales-audit list, the account's mobile menu preference
 * (admin/mobile-menu/...), the POS barcode lookup and the push deviceId binding.
 */
fun Router.homeRoutes() {
    fun today() = Db.now().take(10)
    fun prefOf(r: Req): Row = Db.rows("menuPrefs").firstOrNull { it["userId"].long() == r.me["id"].long() }
        ?: Db.insert("menuPrefs", mutableMapOf("userId" to r.me["id"], "pinnedKeys" to listOf<String>(),
            "recentKeys" to listOf<String>(), "aliases" to mapOf<String, String>(), "schemes" to listOf<Any?>()))
    fun role(r: Req) = Db.rows("roles").firstOrNull { it["role"] == r.me["role"] }
    fun pref(r: Req) = ok(prefOf(r).filterKeys { it != "id" } + mapOf("role" to r.me["role"], "roleLabel" to role(r)?.get("roleLabel"),
        "visibleMenus" to role(r)?.get("menus"), "updateTime" to System.currentTimeMillis()))
    @Suppress("UNCHECKED_CAST")
    fun schemes(p: Row) = (p["schemes"] as List<Map<String, Any?>>)

    get("api/v2/emp/me") { r ->
        ok(mapOf("userId" to r.me["id"], "name" to r.me["name"], "role" to r.me["role"],
            "roleLabel" to role(r)?.get("roleLabel"), "menus" to role(r)?.get("menus"), "employeeHub" to role(r)?.get("employeeHub")))
    }
    get("api/v2/admin/dashboard/overview") {
        val orders = Db.rows("orders").filter { it["createTime"].toString().startsWith(today()) }
        ok(mapOf("todaySale" to orders.sumOf { (it["payAmount"] as? Number)?.toDouble() ?: 0.0 },
            "totalSale" to Db.rows("orders").sumOf { (it["payAmount"] as? Number)?.toDouble() ?: 0.0 },
            "todayOrders" to orders.size,
            "newCustomers" to Db.rows("customers").count { it["createTime"].toString().startsWith(today()) }))
    }
    get("api/v2/admin/sales-audit/list") { r ->
        ok(Db.rows("salesAudit").filter { it["status"] == "pending" }
            .filter { r.q("source") == null || it["sourceChannel"] == r.q("source") }
            .filter { r.q("abnormal") == null || (it["holdReason"]?.toString().isNullOrBlank() != (r.q("abnormal") == "true")) }
            .search(r, "orderNo", "receiverName", param = "kw"))
    }

    get("api/v2/admin/mobile-menu/preference") { r -> pref(r) }
    post("api/v2/admin/mobile-menu/preference") { r ->
        prefOf(r).putAll(r.body.filterKeys { it in setOf("pinnedKeys", "recentKeys", "aliases", "schemes") })
        pref(r)
    }
    post("api/v2/admin/mobile-menu/recent") { r ->
        val p = prefOf(r)
        val key = r.s("key").orEmpty()
        p["recentKeys"] = (listOf(key) + (p["recentKeys"] as List<*>).filter { it != key }).take(8)
        pref(r)
    }
    post("api/v2/admin/mobile-menu/schemes") { r ->
        val p = prefOf(r)
        p["schemes"] = listOf(r.body) + schemes(p).filter { it["id"] != r.s("id") }
        pref(r)
    }
    post("api/v2/admin/mobile-menu/schemes/delete") { r ->
        val p = prefOf(r)
        p["schemes"] = schemes(p).filter { it["id"] != r.s("id") }
        pref(r)
    }

    get("api/v2/pos/product/scan") { r ->
        val b = Db.rows("barcodes").firstOrNull { it["code"] == r.q("code") }
        val p = Db.find("products", b?.get("productId").long())
        @Suppress("UNCHECKED_CAST")
        val sku = (p?.get("skus") as? List<Map<String, Any?>>)?.firstOrNull { it["id"].long() == b?.get("skuId").long() }
        if (b == null || p == null) fail("未找到条码 ${r.q("code")}")
        else ok(p.filterKeys { it != "skus" } + mapOf("code" to b["code"], "skuId" to sku?.get("id"), "skuName" to sku?.get("name")))
    }
    post("api/v2/push/bind") { r ->
        Db.rows("pushBindings").removeAll { it["deviceId"] == r.s("deviceId") }
        ok(Db.insert("pushBindings", r.body.toMutableMap()))
    }
}
