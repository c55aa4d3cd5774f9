package standin.backend

/** Backend stand-in, profile endpoints: the signed-in account's own display name (ProfileSelfApi, wxmall/profile). */
fun Router.profileRoutes() {
    post("api/v2/wxmall/profile") { r ->
        val nick = r.s("nickname")?.trim().orEmpty()
        if (nick.isEmpty()) fail("昵称不能为空") else ok(mapOf("nickname" to nick.also { r.me["name"] = it }))
    }
}
