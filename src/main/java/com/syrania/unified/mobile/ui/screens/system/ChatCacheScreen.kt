package com.syrania.unified.mobile.ui.screens.system

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.ui.components.HBCleanCard
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor
import androidx.compose.material3.OutlinedTextField
import com.syrania.unified.mobile.data.local.ChatCollabDraftStore
import com.syrania.unified.mobile.data.local.ChatComposerDraftStore
import com.syrania.unified.mobile.data.local.ChatMessageCacheStore
import com.syrania.unified.mobile.data.local.ChatSessionCacheStore
import com.syrania.unified.mobile.data.local.ChatSessionTagStore

@Composable
fun ChatCacheScreen(onBack: () -> Unit, onChatClick: (Long) -> Unit) {
    val ctx = LocalContext.current
    val refresh = remember { mutableStateOf(0) }
    val query = remember { mutableStateOf("") }
    val lines = remember(refresh.value) {
        val s = ChatSessionCacheStore.summary()
        val m = ChatMessageCacheStore.summary()
        listOf(
            "会话列表缓存" to "${s.snapshotCount} 份 · 最近 ${s.latestItems} 条",
            "会话消息缓存" to "${m.sessionCount} 个会话 · 约 ${m.estimatedBytes / 1024} KB",
            "本机会话标签" to "${ChatSessionTagStore.all().size} 个会话",
            "回复输入草稿" to "${ChatComposerDraftStore.summary().total} 条",
            "协同草稿台账" to "${ChatCollabDraftStore.summary().total} 条",
        )
    }
    val hits = remember(query.value, refresh.value) { if (query.value.isBlank()) emptyList() else ChatMessageCacheStore.search(query.value.trim()) }
    Column(Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar("聊天缓存", onBack)
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(12.dp)) {
            HBCleanCard(Modifier.fillMaxWidth()) {
                lines.forEach { (k, v) ->
                    Row { Text(k, color = HBColor.textSub, fontSize = 12.sp, modifier = Modifier.weight(1f)); Text(v, color = HBColor.text, fontSize = 12.sp) }
                    Spacer(Modifier.height(6.dp))
                }
                Text("清理本机聊天缓存", color = HBColor.danger, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.clickable {
                    ChatSessionCacheStore.clearAll(); ChatMessageCacheStore.clearAll(); ChatSessionTagStore.clearAll()
                    ChatComposerDraftStore.clearAll(); ChatCollabDraftStore.clearAll()
                    refresh.value++
                    Toast.makeText(ctx, "已清理本机聊天缓存", Toast.LENGTH_SHORT).show()
                }.padding(vertical = 6.dp))
            }
            Spacer(Modifier.height(10.dp))
            HBCleanCard(Modifier.fillMaxWidth()) {
                OutlinedTextField(query.value, { query.value = it }, placeholder = SystemComposableSingletons.ChatCacheScreenKt.lambda_1, singleLine = true, modifier = Modifier.fillMaxWidth())
                hits.forEach { hit ->
                    Text("${hit.fromRole} · ${hit.content}", color = HBColor.text, fontSize = 12.sp, modifier = Modifier.fillMaxWidth().clickable { onChatClick(hit.sessionId) }.padding(vertical = 6.dp))
                }
            }
            Spacer(Modifier.height(10.dp))
            HBCleanCard(Modifier.fillMaxWidth(), content = SystemComposableSingletons.ChatCacheScreenKt.lambda_2)
        }
    }
}
