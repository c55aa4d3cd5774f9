/*
 * Renders a feedback form whose fields are seeded once from the draft saved in FeedbackDraftStore,
 * and which rememberSaveable keeps across recreation. Each action builds a FeedbackDraft from the
 * current fields through currentDraft, which fixes an id on first use. The draft is then written
 * to the store, also appended to the store's history, or turned into plain text by toShareText and
 * sent through the system share chooser. The two record-making actions first require a non-blank
 * title or body. The history list is re-read from the store after each history save, and
 * formatFeedbackTime renders the timestamps in both that list and the shared text.
 */
package com.syrania.unified.mobile.ui.screens.system

import android.content.Intent
import android.widget.Toast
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
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Send
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.data.local.FeedbackDraft
import com.syrania.unified.mobile.data.local.FeedbackDraftStore
import com.syrania.unified.mobile.ui.components.HBCleanCard
import com.syrania.unified.mobile.ui.components.HBGradientButton
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Order matters: the first entry is the default category when no saved draft supplies a non-blank
 * one, and the grid below lays the entries out three per row.
 */
private val FEEDBACK_CATEGORIES = listOf("功能建议", "问题反馈", "投诉建议", "账号设备", "其他")

@Composable
fun FeedbackScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // The saveable fields below use this only for their initial values, so after a configuration
    // change their restored values win over whatever the store returns.
    val firstDraft = remember { FeedbackDraftStore.loadDraft() }
    // Zero means no id yet; currentDraft replaces it with a timestamp the first time a draft is
    // built, so repeated saves of one form share one id.
    var draftId by rememberSaveable { mutableStateOf(firstDraft?.id ?: 0L) }
    // A blank saved category falls back to the first entry, so some chip is always selected.
    var category by rememberSaveable { mutableStateOf(firstDraft?.category?.takeIf { it.isNotBlank() } ?: FEEDBACK_CATEGORIES.first()) }
    var title by rememberSaveable { mutableStateOf(firstDraft?.title.orEmpty()) }
    var content by rememberSaveable { mutableStateOf(firstDraft?.content.orEmpty()) }
    var contact by rememberSaveable { mutableStateOf(firstDraft?.contact.orEmpty()) }
    // Status text and history use plain remember, so unlike the form fields they reset when the
    // screen is recreated, and history is then re-read from the store.
    var message by remember { mutableStateOf("") }
    var history by remember { mutableStateOf(FeedbackDraftStore.history()) }

    // Side effect: assigns draftId when it is zero or negative. For example, a first call at
    // 1700000000000 ms sets both id and updatedAt to that value, while a later call keeps that id
    // and only moves updatedAt. Text is trimmed here, so the stored draft drops outer spaces that
    // the fields still show.
    fun currentDraft(): FeedbackDraft {
        val now = System.currentTimeMillis()
        if (draftId <= 0L) {
            draftId = now
        }
        return FeedbackDraft(
            id = draftId,
            category = category,
            title = title.trim(),
            content = content.trim(),
            contact = contact.trim(),
            updatedAt = now,
        )
    }

    // Contact and category do not count, so a form with only contact filled is rejected by the
    // save-record and share actions.
    fun hasBody(): Boolean {
        return title.isNotBlank() || content.isNotBlank()
    }

    Column(Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar("意见反馈", onBack)

        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(12.dp),
        ) {
            HBCleanCard(Modifier.fillMaxWidth()) {
                Text("反馈类型", color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(10.dp))
                // The five categories chunk into a row of three and a row of two.
                FEEDBACK_CATEGORIES.chunked(3).forEach { rowItems ->
                    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                        rowItems.forEach { item ->
                            FeedbackCategoryChip(
                                item,
                                item == category,
                                Modifier.weight(1f),
                            ) {
                                category = item
                            }
                        }
                        // Fill the last row so the chips keep equal widths
                        repeat(3 - rowItems.size) {
                            Spacer(Modifier.weight(1f))
                        }
                    }
                    Spacer(Modifier.height(8.dp))
                }

                // take(80) silently truncates typed or pasted input; for example, a 100-character
                // paste keeps only its first 80 characters. The cap applies before the trim in
                // currentDraft.
                OutlinedTextField(
                    value = title,
                    onValueChange = {
                        title = it.take(80)
                    },
                    label = { Text("反馈标题") },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                )
                Spacer(Modifier.height(8.dp))
                // The body is capped at 1000 characters in the same way.
                OutlinedTextField(
                    value = content,
                    onValueChange = {
                        content = it.take(1000)
                    },
                    label = { Text("详细说明") },
                    modifier = Modifier.fillMaxWidth(),
                    minLines = 5,
                )
                Spacer(Modifier.height(8.dp))
                OutlinedTextField(
                    value = contact,
                    onValueChange = {
                        contact = it.take(80)
                    },
                    label = { Text("联系方式（选填）") },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                )

                Spacer(Modifier.height(12.dp))
                Text(
                    "当前先保存本机，可通过系统分享发送给管理员；在线反馈能力就绪后可直接提交。",
                    color = HBColor.textSub,
                    fontSize = 12.sp,
                    lineHeight = 18.sp,
                )
            }

            Spacer(Modifier.height(10.dp))
            HBCleanCard(Modifier.fillMaxWidth()) {
                // Unlike the two buttons below, this skips the hasBody check, so an empty form
                // still gets an id and is written as the draft.
                HBGradientButton("保存草稿", onClick = {
                    val draft = currentDraft()
                    FeedbackDraftStore.saveDraft(draft)
                    message = "反馈草稿已保存到本机"
                }, modifier = Modifier.fillMaxWidth())
                Spacer(Modifier.height(8.dp))
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    FeedbackActionButton(
                        text = "保存本机记录",
                        icon = Icons.Outlined.Check,
                        modifier = Modifier.weight(1f),
                    ) {
                        // return@FeedbackActionButton leaves only this click lambda, and the Toast
                        // tells the user why nothing was saved.
                        if (!hasBody()) { Toast.makeText(context, "请先填写标题或详细说明", Toast.LENGTH_SHORT).show(); return@FeedbackActionButton }
                        // The same draft object, with one id and timestamp, is written both as the
                        // current draft and to history. History is then re-read so the list below
                        // recomposes with the new entry.
                        val draft = currentDraft()
                        FeedbackDraftStore.saveDraft(draft)
                        FeedbackDraftStore.saveHistory(draft)
                        history = FeedbackDraftStore.history()
                        message = "反馈已保存到本机记录，可稍后发给管理员"
                    }
                    Spacer(Modifier.width(8.dp))
                    FeedbackActionButton(
                        text = "系统分享",
                        icon = Icons.AutoMirrored.Outlined.Send,
                        modifier = Modifier.weight(1f),
                    ) {
                        if (!hasBody()) { Toast.makeText(context, "请先填写标题或详细说明", Toast.LENGTH_SHORT).show(); return@FeedbackActionButton }
                        val draft = currentDraft()
                        // The draft is saved before the chooser opens, so the form is kept even if
                        // sharing is cancelled or fails; sharing adds no history entry.
                        FeedbackDraftStore.saveDraft(draft)
                        // startActivity can throw when no activity can handle the intent;
                        // runCatching turns that into a short Toast instead of a crash.
                        runCatching { context.startActivity(
                            Intent.createChooser(
                                Intent(Intent.ACTION_SEND).apply {
                                    type = "text/plain"
                                    putExtra(Intent.EXTRA_SUBJECT, "云启移动端反馈")
                                    putExtra(Intent.EXTRA_TEXT, draft.toShareText())
                                },
                                "分享给管理员",
                            ),
                        ) }.onFailure { Toast.makeText(context, "无法打开分享面板", Toast.LENGTH_SHORT).show() }
                    }
                }
                // message keeps its last value, so this line stays visible until another action
                // replaces it.
                if (message.isNotBlank()) {
                    Spacer(Modifier.height(8.dp))
                    Text(message, color = HBColor.success, fontSize = 12.sp)
                }
            }

            // The heading and cards appear only once the store returns at least one entry.
            if (history.isNotEmpty()) {
                Spacer(Modifier.height(10.dp))
                Text(
                    "最近本机记录",
                    color = HBColor.text,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.padding(start = 2.dp, bottom = 6.dp),
                )
                history.forEach { item ->
                    HBCleanCard(Modifier.fillMaxWidth().padding(bottom = 8.dp)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(item.category, color = HBColor.primary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                            Spacer(Modifier.width(8.dp))
                            Text(formatFeedbackTime(item.updatedAt), color = HBColor.textLight, fontSize = 11.sp)
                        }
                        Spacer(Modifier.height(5.dp))
                        Text(item.title.ifBlank { "未填写标题" }, color = HBColor.text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                        Spacer(Modifier.height(3.dp))
                        // maxLines = 2 cuts long bodies short in this list; the full text stays in
                        // the stored record.
                        Text(item.content.ifBlank { "未填写详细说明" }, color = HBColor.textSub, fontSize = 12.sp, maxLines = 2)
                    }
                }
            }
        }
    }
}

/**
 * Draws one selectable category cell. The end padding comes before clip and background, so it
 * becomes a gap outside the tinted box, and the clickable area matches the tinted box.
 */
@Composable
private fun FeedbackCategoryChip(
    text: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier
            .padding(end = 8.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(if (selected) HBColor.primary.copy(alpha = 0.12f) else Color(0xFFF6F7F9))
            .clickable(onClick = onClick)
            .padding(vertical = 9.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text,
            color = if (selected) HBColor.primary else HBColor.textSub,
            fontSize = 12.sp,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
        )
    }
}

/**
 * Draws a tinted, rounded icon-and-text button. clip comes before background and clickable, so
 * both the tint and the ripple follow the rounded corners. The vertical padding sits inside the
 * clickable area, which enlarges the touch target.
 */
@Composable
private fun FeedbackActionButton(
    text: String,
    icon: ImageVector,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(6.dp))
            .background(HBColor.primary.copy(alpha = 0.08f))
            .clickable(onClick = onClick)
            .padding(vertical = 11.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, Modifier.width(16.dp).height(16.dp), tint = HBColor.primary)
        Spacer(Modifier.width(5.dp))
        Text(text, color = HBColor.primary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * Builds the shared message: header lines for category, title, contact, a fixed app version and
 * the formatted updatedAt, then a blank line, then the body. Blank fields get placeholder text, so
 * every header line always has a value.
 */
private fun FeedbackDraft.toShareText(): String {
    return buildString {
        append("【云启移动端反馈】\n")
        append("类型: $category\n")
        append("标题: ${title.ifBlank { "未填写" }}\n")
        append("联系方式: ${contact.ifBlank { "未填写" }}\n")
        append("APP版本: 2.0.3.9 (2039)\n")
        append("时间: ${formatFeedbackTime(updatedAt)}\n\n")
        append(content.ifBlank { "未填写详细说明" })
    }
}

private fun formatFeedbackTime(timestamp: Long): String {
    // Zero or negative timestamps print a dash; for example, updatedAt 0 shows '-'.
    if (timestamp <= 0L) return "-"
    // The value is read as epoch milliseconds and formatted in the device's default time zone,
    // with a new formatter built on each call.
    return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(timestamp))
}
