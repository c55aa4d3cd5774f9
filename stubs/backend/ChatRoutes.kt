package standin.backend

/**
 * Backend stand-in, chat endpoints: admin/chat-center/... (ChatCenterApi), chat/{sessionId}/customer-context and
 * admin/contacts/list (MobileExtApi). Sessions, messages and contacts come from seed.json's chatSessions,
 * chatMessages and contacts; a customer message arriving is BackendStandIn.pushCustomerMessage.
 */
fun Router.chatRoutes() {
    fun session(r: Req) = Db.find("chatSessions", r.id()) ?: error("no chat session ${r.id()}")
    fun messages(id: Long) = Db.rows("chatMessages").filter { it["sessionId"].long() == id }
    fun today() = Db.now().take(10)
    fun addMessage(s: Row, fromRole: String, content: String, msgType: String = "text"): Row {
        val m = Db.insert("chatMessages", mutableMapOf("sessionId" to s["id"], "userId" to s["userId"], "fromRole" to fromRole,
            "toRole" to "customer", "content" to content, "msgType" to msgType, "isRead" to true, "createTime" to Db.now()))
        s["lastMessage"] = content
        s["lastTime"] = m["createTime"]
        return m
    }

    get("api/v2/admin/chat-center/overview") {
        val all = Db.rows("chatSessions")
        val served = Db.rows("chatMessages").filter { it["fromRole"] == "admin" && it["createTime"].toString().startsWith(today()) }
        val threeMinAgo = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(java.util.Date(System.currentTimeMillis() - 180_000))
        val late = all.count { it["status"] == "pending" && it["lastTime"].toString() < threeMinAgo }
        ok(mapOf("total" to all.size, "byCategory" to all.groupingBy { it["category"].toString() }.eachCount(),
            "byStatus" to all.groupingBy { it["status"].toString() }.eachCount(),
            "todayNew" to all.count { it["createTime"].toString().startsWith(today()) },
            "todayServed" to served.map { it["sessionId"] }.distinct().size, "todoCount" to all.count { it["status"] == "pending" },
            "unread" to all.sumOf { it["unreadCount"].long() ?: 0 }, "waitTimeout" to late, "replied" to all.count { it["status"] == "open" },
            "phoneAgentOnline" to false,
            "reply3minRate" to if (all.isEmpty()) 100.0 else 100.0 * (all.size - late) / all.size, "overtime3min" to late))
    }
    get("api/v2/admin/chat-center/list") { r ->
        val q = r.q("q")
        ok(Db.rows("chatSessions").where(r, "category", "status")
            .filter { r.q("starred") != "true" || it["starred"] == true }
            .filter { when (r.q("scope")) { "today" -> it["lastTime"].toString().startsWith(today()); "pending" -> it["status"] == "pending"; else -> true } }
            .filter { s -> q == null || listOf("userName", "userPhone", "lastMessage").any { s[it].toString().contains(q) } ||
                messages(s["id"].long()!!).any { it["content"].toString().contains(q) } }
            .limit(r))
    }
    get("api/v2/admin/chat-center/{id}/messages") { r ->
        mapOf("code" to 0, "session" to session(r), "messages" to messages(r.id()).takeLast(r.q("limit")?.toInt() ?: 50))
    }
    get("api/v2/admin/chat-center/{id}/history") { r ->
        ok(messages(r.id()).filter { m -> r.q("q").let { it == null || m["content"].toString().contains(it) } }.takeLast(r.q("limit")?.toInt() ?: 200))
    }
    post("api/v2/admin/chat-center/{id}/mark-read") { r ->
        session(r)["unreadCount"] = 0
        messages(r.id()).forEach { it["isRead"] = true }
        ok()
    }
    post("api/v2/admin/chat-center/{id}/star") { r -> session(r)["starred"] = r.body["starred"] == true; ok() }
    post("api/v2/admin/chat-center/{id}/ai-toggle") { r -> session(r).let { it["aiHandled"] = it["aiHandled"] != true }; ok() }
    post("api/v2/admin/chat-center/{id}/reply") { r ->
        val content = r.s("content")?.trim().orEmpty()
        if (content.isEmpty()) fail("回复内容不能为空") else {
            val s = session(r)
            val m = addMessage(s, r.s("fromRole") ?: "admin", content)
            s["status"] = "open"
            mapOf("code" to 0, "id" to m["id"], "createTime" to m["createTime"], "msg" to "ok")
        }
    }
    post("api/v2/admin/chat-center/{id}/tags") { r ->
        @Suppress("UNCHECKED_CAST")
        val tags = (r.body["tags"] as? List<Any?>).orEmpty().map { it.toString().trim() }.filter { it.isNotEmpty() }.distinct()
        session(r)["tags"] = tags
        ok(mapOf("sessionId" to r.id(), "tags" to tags, "updatedBy" to r.me["id"], "updatedByName" to r.me["name"], "updateTime" to Db.now()))
    }
    post("api/v2/admin/chat-center/{id}/collab-actions") { r ->
        val type = r.s("type").orEmpty()
        val content = r.s("content")?.trim().orEmpty()
        val target = r.body["targetUserId"].long()?.let { Db.find("contacts", it) }
        when {
            content.isEmpty() -> fail("说明不能为空")
            type !in setOf("complaint", "ticket", "transfer") -> fail("未知协同动作")
            type == "transfer" && target == null -> fail("转交对象不存在")
            else -> {
                val s = session(r)
                val label = mapOf("complaint" to "投诉记录", "ticket" to "服务工单", "transfer" to "内部转交")[type]
                val a = Db.insert("chatCollabActions", mutableMapOf("sessionId" to s["id"], "type" to type, "title" to r.s("title"),
                    "content" to content, "priority" to r.s("priority"), "assigneeId" to target?.get("id"), "assigneeName" to target?.get("name")))
                val m = addMessage(s, "system", "【$label】" + (target?.let { "转给 ${it["name"]}：" } ?: "") + content, "collab")
                ok(mapOf("sessionId" to s["id"], "type" to type, "status" to "created", "assigneeId" to a["assigneeId"], "assigneeName" to a["assigneeName"],
                    "ticketId" to a["id"].takeIf { type == "ticket" }, "ticketNo" to (if (type == "ticket") "TK%05d".format(a["id"].long()) else null), "messageId" to m["id"]))
            }
        }
    }
    get("api/v2/admin/chat-center/{id}/groups") { r ->
        val groups = Db.rows("chatGroups").filter { it["sessionId"].long() == r.id() }
        ok(mapOf("sessionId" to r.id(), "groups" to groups, "total" to groups.size))
    }
    post("api/v2/admin/chat-center/{id}/groups") { r ->
        val members = (r.body["memberIds"] as? List<*>).orEmpty().mapNotNull { Db.find("contacts", it.long()) }
        if (members.isEmpty()) fail("请选择群成员") else {
            val s = session(r)
            val title = r.s("title").orEmpty()
            val m = addMessage(s, "system", "【内部群聊】$title · ${members.size} 人", "group")
            ok(Db.insert("chatGroups", mutableMapOf("sessionId" to s["id"], "messageId" to m["id"], "title" to title, "topic" to r.s("topic"),
                "ownerId" to r.me["id"], "ownerName" to r.me["name"], "memberCount" to members.size, "status" to "active", "createTime" to Db.now(),
                "members" to members.map { mapOf("userId" to it["id"], "name" to it["name"], "role" to it["role"], "owner" to false) })))
        }
    }
    get("api/v2/chat/{sessionId}/customer-context") { r ->
        ok(Db.find("chatSessions", r.id("sessionId"))?.let { s -> listOf("userId", "userName", "userPhone", "userRole").associateWith { s[it] } })
    }
    get("api/v2/admin/contacts/list") { r ->
        val rows = Db.rows("contacts").where(r, "type").search(r, "name", "phone", "role")
        mapOf("code" to 0, "data" to rows.limit(r), "total" to rows.size)
    }
}
