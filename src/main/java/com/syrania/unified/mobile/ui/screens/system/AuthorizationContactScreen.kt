package com.syrania.unified.mobile.ui.screens.system

import android.content.Intent
import android.net.Uri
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
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.ui.components.HBChip
import com.syrania.unified.mobile.ui.components.HBCleanCard
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor
import com.syrania.unified.mobile.data.api.Contact
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.local.AuthorizationContactStore
import com.syrania.unified.mobile.data.local.SecurityActionDraftStore
import kotlinx.coroutines.launch

@Composable
fun AuthorizationContactScreen(onBack: () -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val contact = remember { mutableStateOf(AuthorizationContactStore.load()) }
    val candidates = remember { mutableStateOf<List<Contact>?>(null) }
    val drafts = remember { mutableStateOf(SecurityActionDraftStore.list()) }
    val onPick = {
        scope.launch {
            runCatching { NetworkModule.mobileApi.contacts() }
                .onSuccess { candidates.value = it.data.orEmpty() }
                .onFailure { Toast.makeText(ctx, "通讯录加载失败", Toast.LENGTH_SHORT).show() }
        }
        Unit
    }
    val onDial = { phone: String ->
        runCatching { ctx.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))) }
            .onFailure { Toast.makeText(ctx, "无法拨号", Toast.LENGTH_SHORT).show() }
        Unit
    }

    Column(Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar("授权联系人", onBack)
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(12.dp)) {
            HBCleanCard(Modifier.fillMaxWidth()) {
                val c = contact.value
                Text(c?.name?.ifBlank { "已设置" } ?: "未设置", color = HBColor.text, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                if (c != null) {
                    Text("${c.role} · ${c.phone}", color = HBColor.textSub, fontSize = 12.sp)
                    ContactLink("拨打授权人", DialContactAction(onDial, c))
                    ContactLink("清除授权人", ClearContactAction { AuthorizationContactStore.clear(); contact.value = null })
                }
                ContactLink("选择授权人", PickContactAction(onPick))
            }
            candidates.value?.let { list ->
                Spacer(Modifier.height(10.dp))
                HBCleanCard(Modifier.fillMaxWidth()) {
                    list.forEach { item ->
                        Row(
                            Modifier.fillMaxWidth().clickable {
                                contact.value = AuthorizationContactStore.save(item)
                                candidates.value = null
                                Toast.makeText(ctx, "已设为授权联系人", Toast.LENGTH_SHORT).show()
                            }.padding(vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(item.name.orEmpty(), color = HBColor.text, fontSize = 13.sp, modifier = Modifier.weight(1f))
                            HBChip(item.role.orEmpty())
                        }
                    }
                }
            }
            Spacer(Modifier.height(10.dp))
            HBCleanCard(Modifier.fillMaxWidth()) {
                Text("本机安全草稿 ${drafts.value.size} 条", color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                drafts.value.forEach { Text("${it.title} · ${it.accountName}", color = HBColor.textSub, fontSize = 11.sp) }
                ContactLink("清空草稿记录", ClearDraftHistoryAction { SecurityActionDraftStore.clearAll(); drafts.value = emptyList() })
            }
            Spacer(Modifier.height(10.dp))
            HBCleanCard(Modifier.fillMaxWidth(), content = SystemComposableSingletons.AuthorizationContactScreenKt.lambda_1)
        }
    }
}

@Composable
private fun ContactLink(text: String, onClick: () -> Unit) {
    Text(text, color = HBColor.primary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp))
}
