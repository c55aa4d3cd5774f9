/*
 * Runs the content-operations screen: it loads articles from ContentVM, lists them as cards with
 * publish, unpublish, edit and delete actions, and can switch the whole screen to the rich editor.
 * Articles are untyped maps, so the small readers at the top turn loose "id", "status" and text
 * fields into fixed types with fallbacks. Two remembered states drive navigation inside the
 * screen: editorFor picks between the list and the editor, and pendingDelete holds the article
 * waiting in the delete dialog. ViewModel state is collected as Compose state, so every change
 * redraws the list.
 */
package com.syrania.unified.mobile.ui.screens.content

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.screens.editor.RichEditorScreen
import com.syrania.unified.mobile.ui.theme.HBColor
import kotlin.text.toLongOrNull

/** 安全读取文章 id（兼容数字与字符串）。 */
internal fun aId(a: Map<String, Any?>): Long = when (val x = a["id"]) {
    is Number -> x.toLong()
    else -> x?.toString()?.toLongOrNull() ?: 0L
}

/** 文章状态（去空格、小写，缺省为 draft）。 */
private fun aStatus(a: Map<String, Any?>): String =
    (a["status"]?.toString() ?: "draft").trim().lowercase()

/**
 * Returns the first key whose value, as a string, is not blank, left untrimmed; with summary ""
 * and category "news", aText(a, "summary", "category") gives "news". Returns "" when no key
 * matches.
 */
private fun aText(a: Map<String, Any?>, vararg keys: String): String {
    for (k in keys) {
        val v = a[k]?.toString()
        if (!v.isNullOrBlank()) return v
    }
    return ""
}

/**
 * 内容运营页：文章列表 + 新建 + 发布/下架/编辑/删除。
 */
@Composable
fun ContentScreen(onBack: () -> Unit, vm: ContentVM = viewModel()) {
    val ctx = LocalContext.current
    val list by vm.list.collectAsState()
    val loading by vm.loading.collectAsState()
    val loaded by vm.loaded.collectAsState()
    // Kept as a State object rather than a delegated value, so it can be passed on and read where
    // each item draws.
    val busyIdState = vm.busyId.collectAsState()
    val toast by vm.toast.collectAsState()

    val editorForState = remember { mutableStateOf<Long?>(null) }   // null 关闭 / -1 新建 / >0 编辑
    var editorFor by editorForState
    val pendingDeleteState = remember { mutableStateOf<Map<String, Any?>?>(null) }
    val pendingDelete by pendingDeleteState

    LaunchedEffect(Unit) { vm.load() }
    // Restarts whenever the toast value changes; clearToast runs right after the message shows, so
    // each message is shown once.
    LaunchedEffect(toast) {
        toast?.let { Toast.makeText(ctx, it, Toast.LENGTH_SHORT).show(); vm.clearToast() }
    }

    // 富编辑器
    if (editorFor != null) {
        // A value of -1, or any value that is not positive, opens the editor with a null
        // articleId, which means a new article; a save closes the editor and reloads the list.
        RichEditorScreen(
            onBack = { editorFor = null },
            articleId = if (editorFor!! > 0) editorFor else null,
            onSaved = { editorFor = null; vm.load() },
        )
        // Returning here hides the list and the delete dialog while the editor is open, and they
        // come back once editorFor is null again.
        return
    }

    Column(
        Modifier
            .fillMaxSize()
            .background(HBColor.bg),
    ) {
        HBSimpleTopBar(title = "内容运营", onBack = onBack)

        LazyColumn(
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(12.dp),
        ) {
            item {
                ActionBtn(
                    text = "新建", color = HBColor.primary, filled = true,
                    enabled = true,
                    onClick = { editorFor = -1L },
                )
            }

            when {
                // The order of the cases matters: the spinner shows only while the first load has
                // nothing to show. During a reload the old list stays visible, and the empty text
                // needs both a finished load and no items.
                loading && list.isEmpty() -> item {
                    CircularProgressIndicator(color = HBColor.primary)
                }
                loaded && list.isEmpty() -> item {
                    Text("暂无内容", color = HBColor.textSub)
                }
                else -> items(list.size, key = { aId(list[it]) }) {
                    ArticleItemsContent(list, busyIdState, editorForState, vm, pendingDeleteState)(this, it)
                }
            }

            item { Spacer(Modifier.height(12.dp)) }
        }
    }

    // The dialog appears only while pendingDelete holds an article; its title falls back to the
    // same default text as the card.
    pendingDelete?.let { a ->
        val t = aText(a, "title").ifEmpty { "无标题" }
        AlertDialog(
            onDismissRequest = DismissPendingAction(pendingDeleteState),
            title = { Text("确认删除") },
            text = { Text("确定删除「$t」？此操作不可恢复。", color = HBColor.textSub, fontSize = 13.sp) },
            confirmButton = {
                TextButton(onClick = DeleteConfirmAction(vm, a, pendingDeleteState)) { Text("删除") }
            },
            dismissButton = {
                TextButton(onClick = DismissPendingAction(pendingDeleteState)) { Text("取消") }
            },
        )
    }
}

/** 文章卡片：标题 / 摘要 / 状态 / 操作。 */
@Composable
internal fun ArticleCard(a: Map<String, Any?>, busy: Boolean, anyBusy: Boolean, onEdit: () -> Unit,
                         onPublish: () -> Unit, onUnpublish: () -> Unit, onDelete: () -> Unit) {
    // Only the exact normalised value "published" counts as published; every other status,
    // including unknown ones, shows the draft pill and a publish button.
    val status = aStatus(a)
    val published = status == "published"
    val title = aText(a, "title").ifEmpty { "无标题" }
    val summary = aText(a, "summary", "category")
    val time = aText(a, "updateTime", "updatedAt", "createTime")

    // The anyBusy flag turns off the card's click and every button while any article has an action
    // running. The busy flag only adds the small spinner on the card whose action is running.
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .border(1.dp, HBColor.stroke, RoundedCornerShape(10.dp))
            .clickable(enabled = !anyBusy, onClick = onEdit)
            .padding(12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(title, color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
                if (summary.isNotBlank()) {
                    Spacer(Modifier.height(3.dp))
                    Text(summary, color = HBColor.textSub, fontSize = 11.sp, maxLines = 1)
                }
                if (time.isNotBlank()) {
                    Spacer(Modifier.height(3.dp))
                    Text(time, color = HBColor.textLight, fontSize = 10.sp, maxLines = 1)
                }
            }
            Spacer(Modifier.width(8.dp))
            StatusPill(
                text = if (published) "已发布" else "草稿",
                color = if (published) HBColor.success else HBColor.warning,
            )
        }

        Spacer(Modifier.height(10.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (published) {
                ActionBtn("下架", HBColor.textSub, filled = false, enabled = !anyBusy, onClick = onUnpublish)
            } else {
                ActionBtn("发布", HBColor.primary, filled = true, enabled = !anyBusy, onClick = onPublish)
            }
            Spacer(Modifier.width(8.dp))
            ActionBtn("编辑", HBColor.textSub, filled = false, enabled = !anyBusy, onClick = onEdit)
            Spacer(Modifier.weight(1f))
            if (busy) {
                CircularProgressIndicator(
                    Modifier.size(16.dp),
                    color = HBColor.primary,
                    strokeWidth = 2.dp,
                )
                Spacer(Modifier.width(8.dp))
            }
            ActionBtn("删除", HBColor.danger, filled = false, enabled = !anyBusy, onClick = onDelete)
        }
    }
}

/**
 * Draws a rounded text button that is either filled with its colour and shows white text, or has a
 * grey outline and shows text in its colour.
 */
@Composable
private fun ActionBtn(
    text: String,
    color: androidx.compose.ui.graphics.Color,
    filled: Boolean = false,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // 实心按钮填充底色，否则只描边
    val mod = Modifier.clip(RoundedCornerShape(7.dp)).let {
        if (filled) it.background(color) else it.border(1.dp, HBColor.stroke, RoundedCornerShape(7.dp))
    }
    // The clip sits before clickable, so the touch ripple stays inside the rounded corners.
    Box(
        Modifier
            .then(mod)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 7.dp),
    ) {
        Text(
            text,
            color = if (filled) Color.White else color,
            fontSize = 12.sp,
            fontWeight = if (filled) FontWeight.SemiBold else FontWeight.Normal,
        )
    }
}

/**
 * Draws a small label with its colour at 12% opacity as the background and the full colour as the
 * text.
 */
@Composable
private fun StatusPill(text: String, color: androidx.compose.ui.graphics.Color) {
    Box(
        Modifier
            .clip(RoundedCornerShape(4.dp))
            .background(color.copy(alpha = 0.12f))
            .padding(horizontal = 6.dp, vertical = 1.dp),
    ) {
        Text(text, color = color, fontSize = 10.sp, fontWeight = FontWeight.Medium)
    }
}

/**
 * Draws a white rounded block with a title and a subtitle. The 4dp vertical padding sits outside
 * the clip as spacing between blocks, and the 14dp padding sits inside the white area.
 */
@Composable
internal fun Section(title: String, subtitle: String) {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .padding(14.dp),
    ) {
        Text(title, color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(3.dp))
        Text(subtitle, color = HBColor.textSub, fontSize = 11.sp)
    }
}
