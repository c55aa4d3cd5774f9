package standin.backend

/**
 * Backend stand-in, order and customer tabs: admin/orders (CoreApi.orders), the order operations admin/order-ops/...
 * (OrderApi) that move an order through pending → paid → shipped → completed (or cancelled), orders/{id}/contact
 * (the customer's chat session, opened if there is none) and admin/customers (CoreApi.customers).
 */
fun Router.orderRoutes() {
    get("api/v2/admin/orders") { r -> ok(Db.rows("orders").where(r, "status").limit(r)) }
    get("api/v2/admin/customers") { r -> ok(Db.rows("customers").search(r, "name", "realName", "nickname", "phone").limit(r)) }

    /** Runs [change] on the order named by the body's orderId when its status is one of [from]. */
    fun op(path: String, vararg from: String, change: (Req, Row) -> Any?) = post("api/v2/admin/order-ops/$path") { r ->
        val o = Db.find("orders", r.body["orderId"].long())
        when {
            o == null -> fail("订单不存在")
            o["status"]?.toString() !in from -> fail("订单当前状态不可执行该操作")
            else -> change(r, o) ?: ok()
        }
    }
    op("mark-paid", "pending") { r, o ->
        o["status"] = "paid"; o["payAmount"] = o["totalAmount"]; o["payTime"] = Db.now(); o["outTradeNo"] = r.s("outTradeNo"); null
    }
    op("adjust-price", "pending") { r, o ->
        val amount = r.s("totalAmount")?.toDoubleOrNull()
        if (amount == null || amount < 0) fail("金额无效") else { o["totalAmount"] = amount; o["adjustReason"] = r.s("reason"); null }
    }
    op("ship", "paid") { r, o ->
        o["status"] = "shipped"; o["expressCompany"] = r.s("expressCompany"); o["trackingNumber"] = r.s("trackingNumber"); null
    }
    op("confirm", "shipped") { _, o -> o["status"] = "completed"; null }
    op("cancel", "pending", "paid") { r, o -> o["status"] = "cancelled"; o["cancelReason"] = r.s("reason"); null }
    op("address", "pending", "paid") { r, o -> listOf("name", "tel", "addrDetail").forEach { k -> r.s(k)?.let { o[k] = it } }; null }

    post("api/v2/orders/{id}/contact") { r ->
        val o = Db.find("orders", r.id()) ?: return@post fail("订单不存在")
        val s = Db.rows("chatSessions").lastOrNull { it["userId"].long() == o["userId"].long() }
            ?: Db.insert("chatSessions", mutableMapOf("category" to "order", "categoryName" to "订单", "userId" to o["userId"],
                "userName" to o["userName"], "userPhone" to o["phone"], "userRole" to "customer", "brand" to "syrania",
                "channel" to "app", "channelName" to "应用", "unreadCount" to 0, "status" to "open", "createTime" to Db.now()))
        ok(mapOf("sessionId" to s["id"]))
    }
}
