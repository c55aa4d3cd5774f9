package standin.backend

/**
 * Backend stand-in, content operations: website articles (admin/website/articles) listed by brand/status, read,
 * created, updated, deleted, published and unpublished.
 */
fun Router.contentRoutes() {
    val path = "api/v2/admin/website/articles"
    fun edit(r: Req, a: Row): Row {
        a.putAll(r.body.filterKeys { it in setOf("brand", "title", "content", "status", "summary", "category") })
        a["updateTime"] = Db.now()
        return a
    }
    get(path) { r -> ok(Db.rows("articles").where(r, "brand", "status")) }
    get("$path/{id}") { r -> Db.find("articles", r.id())?.let { ok(it) } ?: fail("文章不存在") }
    post(path) { r ->
        if (r.s("title").isNullOrBlank()) fail("标题不能为空")
        else ok(edit(r, Db.insert("articles", mutableMapOf("status" to "draft", "createTime" to Db.now()))))
    }
    put("$path/{id}") { r -> Db.find("articles", r.id())?.let { ok(edit(r, it)) } ?: fail("文章不存在") }
    delete("$path/{id}") { r -> if (Db.rows("articles").removeIf { it["id"].long() == r.id() }) ok() else fail("文章不存在") }
    fun status(action: String, to: String) = post("$path/{id}/$action") { r ->
        Db.find("articles", r.id())?.let { it["status"] = to; it["updateTime"] = Db.now(); ok() } ?: fail("文章不存在")
    }
    status("publish", "published")
    status("unpublish", "draft")
}
