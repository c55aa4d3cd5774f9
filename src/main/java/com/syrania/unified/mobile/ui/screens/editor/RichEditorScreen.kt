/*
 * Renders a Markdown article editor with a title field, a toolbar that splices Markdown snippets
 * at the cursor, an edit/preview toggle and two save buttons. The body text lives in one
 * TextFieldValue state holder that the toolbar, the image and photo launchers and the text field
 * all write to, so every insertion follows the current cursor. When an id is passed, a launched
 * effect fetches the article and fills the title, content, status and id while a spinner covers
 * the screen. Saving goes through save, which validates the input, then creates or updates the
 * article, publishes it if needed and writes the id and status back through setter lambdas, so a
 * later save updates the same article.
 */
package com.syrania.unified.mobile.ui.screens.editor

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.syrania.unified.mobile.data.api.WebsiteApi
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor
import dev.jeziellago.compose.markdowntext.MarkdownText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 富文本编辑器。
 *
 * 工具栏:粗体/斜体/标题/列表/插入链接/选图/拍照/预览。
 * 编辑与预览用一个开关切换:
 *  - 编辑模式:标题 + Markdown 源码内容(含 `![](url)` 内联图片)
 *  - 预览模式:MarkdownText 渲染
 *
 * 保存:新建 → createArticle;编辑 → updateArticle。
 * 保存草稿 = 把内容落库并标为 draft;发布 = 先落库(和草稿同一套校验)→ 未发布过的再 publishArticle。
 *
 * @param articleId 非空 = 编辑已有文章(进入页面时拉详情回填);空 = 新建。
 * @param onSaved 保存成功回调(默认 = 返回)。
 */
@Composable
fun RichEditorScreen(
    onBack: () -> Unit,
    articleId: Long? = null,
    onSaved: (() -> Unit)? = null,
) {
    // The context is used for toasts and the camera permission check.
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // The API instance is fetched once and kept across recompositions.
    val api = remember { WebsiteApi.instance }

    var title by remember { mutableStateOf("") }
    // The MutableState holder is kept as an object as well as a delegate, because it is handed to
    // the launcher callbacks and the text field listener. Code that runs later then reads and
    // writes the latest text rather than a value captured when the callback was made.
    val contentState = remember { mutableStateOf(TextFieldValue("")) }
    var content by contentState
    // 已加载的现有文章状态。保存流程靠它判断"草稿→发布"要不要真的调一次 publishArticle。
    var loadedStatus by remember { mutableStateOf<String?>(null) }
    // In edit mode this starts true, so the first frame shows the spinner instead of an empty
    // editor. save also returns early while it is true, which stops a blank title and body from
    // overwriting the article before the fetch finishes.
    var loading by remember { mutableStateOf(articleId != null) }
    // 实际用的 id:编辑模式起初 = articleId;新建模式 = null,第一次保存成功后被赋值,
    // 之后再保存(比如点草稿后再点发布)走 update 而不是 create。
    var currentId by remember { mutableStateOf(articleId) }
    var previewMode by remember { mutableStateOf(false) }
    var saving by remember { mutableStateOf(false) }

    // 编辑模式:进入页面拉详情回填
    LaunchedEffect(articleId) {
        if (articleId != null) {
            loading = true
            // A thrown network error becomes null here and falls into the failure toast with the
            // generic message.
            val resp = runCatching { api.articleDetail(articleId) }.getOrNull()
            // Only response code 0 counts as success; any other code shows the server's msg if it
            // has one.
            val d = resp?.takeIf { it.code == 0 }?.data
            if (d != null) {
                title = d["title"]?.toString() ?: ""
                val c = d["content"]?.toString() ?: ""
                // The cursor is placed at the end of the loaded text. For example, with "abc" the
                // selection is 3, so the first toolbar insert appends after the text.
                content = TextFieldValue(c, selection = TextRange(c.length))
                // The loaded status later decides whether publishing must call publishArticle or
                // only update.
                loadedStatus = d["status"]?.toString()
                // The id from the response is used if it is a Number; otherwise the id that was
                // requested is kept.
                currentId = (d["id"] as? Number)?.toLong() ?: articleId
            } else {
                // On failure the fields stay empty but loading still ends, so the editor opens
                // blank.
                toast(ctx, resp?.msg ?: "加载文章失败，请返回重试")
            }
            loading = false
        }
    }

    // This is the same scope under a second name; the coroutines launched from the launcher
    // callbacks run in it.
    val scope2 = scope
    // 选图:上传后把图片地址用 ![]() 包进当前光标处
    val pickImage = rememberLauncherForActivityResult(
        ActivityResultContracts.GetContent(),
    ) { uri ->
        if (uri != null) scope2.launch {
            // The picked image is handled against the shared content holder, inside a coroutine.
            insertPickedImage(ctx, uri, contentState)
        }
    }
    // 拍照:上传后在当前光标处插入图片
    val takePhoto = rememberLauncherForActivityResult(
        ActivityResultContracts.TakePicturePreview(),
    ) { bmp ->
        if (bmp != null) scope2.launch {
            // A cancelled capture returns a null bitmap and nothing is inserted.
            insertTakenPhoto(ctx, bmp, contentState)
        }
    }
    // If permission is granted, the photo capture starts at once; if it is denied, nothing happens
    // and no message is shown.
    val cameraPerm = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { ok -> if (ok) takePhoto.launch(null) }

    Column(
        Modifier
            .fillMaxSize()
            .background(HBColor.bg),
    ) {
        // The heading depends on the articleId parameter, not currentId, so a new article keeps
        // the "新建文章" heading after its first save.
        HBSimpleTopBar(if (articleId == null) "新建文章" else "编辑文章", onBack)

        if (loading) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = HBColor.primary)
            }
        } else {
            Column(Modifier.fillMaxSize().padding(12.dp)) {
                // 标题
                OutlinedTextField(
                    value = title,
                    onValueChange = { title = it },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text("标题") },
                    singleLine = true,
                    shape = RoundedCornerShape(10.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = HBColor.primary,
                    ),
                )
                Spacer(Modifier.height(8.dp))

                // 工具栏
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .background(HBColor.cardSoft)
                        .padding(6.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Each snippet button passes the current value and a setter to insert, which
                    // places the snippet at the selection start and moves the cursor past it.
                    Tool("B", bold = true) { insert(content, "**粗体**") { content = it } }
                    Tool("I", false) { insert(content, "*斜体*") { content = it } }
                    Tool("H", false) { insert(content, "\n## 标题\n") { content = it } }
                    Tool("•", false) { insert(content, "\n- 列表项\n") { content = it } }
                    Tool("链", false) { insert(content, "[链接](https://)") { content = it } }
                    Tool("图", false) { pickImage.launch("image/*") }
                    Tool("拍", false) {
                        // The capture starts directly when CAMERA is already granted; otherwise
                        // the permission request runs first, and its callback starts the capture.
                        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED
                        ) takePhoto.launch(null) else cameraPerm.launch(Manifest.permission.CAMERA)
                    }
                    // The weighted spacer takes up the leftover width and pushes the mode toggle
                    // to the right edge.
                    Spacer(Modifier.weight(1f))
                    // 预览 / 编辑 切换(用一个胶囊,颜色基于当前模式)
                    Box(
                        Modifier
                            .clip(RoundedCornerShape(6.dp))
                            .background(if (previewMode) HBColor.primaryGradient else SolidColor(Color.White))
                            .clickable { previewMode = !previewMode }
                            .padding(horizontal = 12.dp, vertical = 6.dp),
                    ) {
                        // The label names the mode a tap switches to, not the current mode.
                        Text(
                            if (previewMode) "编辑" else "预览", fontSize = 12.sp,
                            color = if (previewMode) Color.White else HBColor.primary,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                }
                Spacer(Modifier.height(8.dp))

                // 编辑 / 预览 主体(撑满剩余高度)
                Box(
                    Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .clip(RoundedCornerShape(10.dp))
                        .background(Color.White)
                        .padding(12.dp),
                ) {
                    if (previewMode) {
                        Column(Modifier.verticalScroll(rememberScrollState())) {
                            // The preview shows the title as a heading only when it is non-empty.
                            if (title.isNotEmpty()) {
                                Text(title, fontSize = 19.sp, fontWeight = FontWeight.Bold, color = HBColor.text)
                                Spacer(Modifier.height(12.dp))
                            }
                            MarkdownText(
                                markdown = content.text.ifEmpty { "*暂无内容,切到编辑模式开始书写*" },
                            )
                        }
                    } else {
                        // Edits go through RichEditorContentListener1 with the state holder rather
                        // than assigning content directly. The decoration box draws a hint behind
                        // the inner field while the text is empty.
                        BasicTextField(
                            value = content,
                            onValueChange = RichEditorContentListener1(contentState),
                            modifier = Modifier.fillMaxSize(),
                            textStyle = TextStyle(color = HBColor.text, fontSize = 14.sp, fontFamily = FontFamily.Monospace),
                            decorationBox = { inner ->
                                if (content.text.isEmpty())
                                    Text(
                                        "# 在这里写内容\n\n支持 **粗体** *斜体* [链接] ![图片]\n\n- 列表\n- 另一项",
                                        color = HBColor.textLight, fontSize = 13.sp,
                                    )
                                inner()
                            },
                        )
                    }
                }
                Spacer(Modifier.height(12.dp))

                // 保存按钮:存草稿 / 直接发布。
                // 保存中两个都禁用(防重复点)。
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // 存草稿:白底 + 品牌色字
                    Box(
                        Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(8.dp))
                            .background(if (saving) HBColor.cardSoft else Color.White)
                            .clickable(enabled = !saving) {
                                // save receives the values of saving, loading, title, content,
                                // currentId and loadedStatus as they were at click time, plus
                                // setters to write results back. The two buttons differ only in
                                // targetStatus.
                                save(scope, saving, { saving = it }, loading, title, content,
                                    ctx, onSaved, onBack, api, currentId,
                                    { currentId = it }, loadedStatus, { loadedStatus = it },
                                    targetStatus = "draft")
                            }
                            .padding(vertical = 14.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            if (saving) "保存中…" else "存草稿", color = HBColor.primary,
                            fontSize = 15.sp, fontWeight = FontWeight.Medium,
                        )
                    }
                    Spacer(Modifier.width(12.dp))
                    // 直接发布:品牌色实心
                    Box(
                        Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(8.dp))
                            .background(if (saving) HBColor.stroke else HBColor.primary)
                            .clickable(enabled = !saving) {
                                // Same call as the draft button, but targetStatus "published"
                                // makes save also publish an article that is not yet published.
                                save(scope, saving, { saving = it }, loading, title, content,
                                    ctx, onSaved, onBack, api, currentId,
                                    { currentId = it }, loadedStatus, { loadedStatus = it },
                                    targetStatus = "published")
                            }
                            .padding(vertical = 14.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            if (saving) "处理中…" else "发布", color = Color.White,
                            fontSize = 15.sp, fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
                Spacer(Modifier.height(8.dp))
            }
        }
    }
}

/**
 * A padded white toolbar chip with a label, which can be bold, and a click handler.
 */
@Composable
private fun Tool(label: String, bold: Boolean, onClick: () -> Unit) {
    Box(
        Modifier
            .padding(2.dp)
            .clip(RoundedCornerShape(6.dp))
            .background(Color.White)
            .clickable { onClick() }
            .padding(horizontal = 11.dp, vertical = 8.dp),
    ) {
        Text(label, fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal, color = HBColor.text, fontSize = 14.sp)
    }
}

/** 在当前光标处插入一段文本 */
internal fun insert(tv: TextFieldValue, snippet: String, onChange: (TextFieldValue) -> Unit) {
    // The start is clamped to the text bounds. A selected range is not replaced; the snippet goes
    // before it.
    val pos = tv.selection.start.coerceIn(0, tv.text.length)
    // Example: text "abcd" with the cursor at 2 and snippet "*x*" gives "ab*x*cd".
    val newText = tv.text.substring(0, pos) + snippet + tv.text.substring(pos)
    // The selection collapses to just after the snippet, which is 5 in that example, so the next
    // insert follows it.
    onChange(TextFieldValue(newText, TextRange(pos + snippet.length)))
}

/**
 * Short toast used for every validation, error and success message on this screen.
 */
private fun toast(ctx: Context, msg: String) =
    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()

/**
 * 草稿 / 发布 保存 + 状态联动。
 *
 * @param targetStatus "draft" = 落库并把状态标为草稿;"published" = 先落库,如果这篇不是已发布
 *  (新建/草稿)就紧跟调一次 publishArticle;已经是已发布的文章只落库。
 */
private fun save(
    scope: CoroutineScope,
    saving: Boolean,
    setSaving: (Boolean) -> Unit,
    loading: Boolean,
    title: String,
    content: TextFieldValue,
    ctx: Context,
    onSaved: (() -> Unit)?,
    onBack: () -> Unit,
    api: WebsiteApi,
    currentId: Long?,
    setCurrentId: (Long) -> Unit,
    loadedStatus: String?,
    setLoadedStatus: (String) -> Unit,
    targetStatus: String,
) {
    // The click-time flags stop a second save while one is running or while the article is still
    // loading.
    if (saving || loading) return
    // The title is trimmed before both the check and the request. The body is sent as typed, but a
    // whitespace-only body is rejected.
    val t = title.trim()
    val c = content.text
    if (t.isEmpty()) { toast(ctx, "请先填写标题"); return }
    if (c.isBlank()) { toast(ctx, "内容不能为空"); return }

    scope.launch {
        setSaving(true)
        // 成功与否汇总成 Boolean;接口报错就地提示,异常统一提示网络问题。
        val result = runCatching {
            // A null id means nothing has been saved yet, so the article is created; otherwise it
            // is updated.
            val id = currentId
            if (id == null) {
                // 新建:createArticle
                val resp = api.createArticle(
                    mapOf("brand" to "syrania", "title" to t, "content" to c,
                        "status" to targetStatus),
                )
                if (resp.code == 0) {
                    // If the response has no numeric id, currentId is left unchanged.
                    val newId = (resp.data?.get("id") as? Number)?.toLong()
                    if (newId != null) setCurrentId(newId)
                    // The status is recorded as whatever was requested, so a later publish click
                    // knows whether publishArticle is still needed.
                    setLoadedStatus(targetStatus)
                    true
                } else { toast(ctx, resp.msg ?: "保存失败，请重试"); false }
            } else {
                // 更新。目标 = 草稿:带上 status = draft。目标 = 发布:先不带 status 落库,
                // 成功后再 publishArticle(已发布的跳过)。
                val fields = hashMapOf<String, Any>("title" to t, "content" to c)
                // Only a draft save sends a status. A publish save sends title and content only
                // and relies on publishArticle for the status change.
                if (targetStatus == "draft") fields["status"] = "draft"
                val resp = api.updateArticle(id, fields)
                // A non-zero code shows the server message and makes the result false, so the
                // screen stays open.
                if (resp.code != 0) {
                    toast(ctx, resp.msg ?: "保存失败，请重试"); false
                } else if (targetStatus == "draft") {
                    setLoadedStatus("draft"); true
                } else {
                    // targetStatus == published
                    if (loadedStatus == "published") {
                        // 已经是已发布:update 已经生效,不再调 publishArticle。
                        setLoadedStatus("published"); true
                    } else {
                        // For example, an article saved as a draft has loadedStatus "draft", so 发布
                        // updates it and then publishes it. An article created directly as
                        // published has "published", so a second 发布 only updates.
                        val pub = api.publishArticle(id)
                        if (pub.code == 0) { setLoadedStatus("published"); true }
                        else { toast(ctx, pub.msg ?: "发布失败，请重试"); false }
                    }
                }
            }
        }.getOrElse {
            // Any exception thrown in the block ends up here as a network message and a false
            // result.
            toast(ctx, "网络异常，请检查后重试"); false
        }
        // Saving is cleared on both outcomes, which re-enables the buttons before any navigation.
        setSaving(false)
        // On success a confirmation toast is shown, then onSaved runs, or onBack when no callback
        // was given.
        if (result) {
            val msg = if (targetStatus == "published") "已发布" else "已保存草稿"
            toast(ctx, msg)
            (onSaved ?: onBack)()
        }
    }
}
