package standin.backend

/**
 * Backend stand-in: image upload (multipart parts "file" and "type"), recorded in the table uploads; the reply names
 * the image's URL.
 */
fun Router.uploadRoutes() {
    post("api/v2/upload/image") { r ->
        val text = r.rec.body?.utf8().orEmpty()
        val type = Regex("name=\"type\"\r\n(?:[^\r\n]+\r\n)*\r\n([^\r\n]*)").find(text)?.groupValues?.get(1)
        val file = Regex("name=\"file\"; filename=\"([^\"]*)\"\r\n(?:Content-Type: ([^\r\n]+))?").find(text)
            ?: return@post fail("缺少文件")
        val row = Db.insert("uploads", mutableMapOf("type" to type, "fileName" to file.groupValues[1],
            "mimeType" to file.groupValues[2], "size" to (r.rec.body?.size ?: 0), "createTime" to Db.now()))
        ok(mapOf("url" to "${BackendStandIn.baseUrl}files/${row["id"]}/${file.groupValues[1]}"))
    }
}
