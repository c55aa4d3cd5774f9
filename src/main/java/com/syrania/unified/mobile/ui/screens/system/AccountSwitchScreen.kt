/*
 * Renders the account switch screen: a card with the signed-in user's name, then one card per
 * recent account from the local store. Choosing an account saves its phone as the preferred one,
 * clears the token, shows a toast and moves to the login screen, in that order. Removing an
 * account deletes it from the store and re-reads the list. The list is held in remembered state,
 * so the store is read once and read again only after a removal.
 */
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
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.data.local.RecentAccount
import com.syrania.unified.mobile.data.local.RecentAccountStore
import com.syrania.unified.mobile.data.local.TokenStore
import com.syrania.unified.mobile.ui.components.HBCleanCard
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

@Composable
fun AccountSwitchScreen(
    onBack: () -> Unit,
    onGoLogin: () -> Unit
) {
    // The context is captured here because the Toast is shown later from inside the launched
    // coroutine.
    val ctx = LocalContext.current
    // The scope is tied to this composition, so work launched from a tap is cancelled if the
    // screen leaves composition before it finishes.
    val scope = rememberCoroutineScope()
    // With an empty initial value, the first frame shows the fallback label below until the flow
    // emits a name.
    val userName by TokenStore.userNameFlow.collectAsState(initial = "")
    // The store is read once and kept across recompositions. Changes made to the store elsewhere
    // do not appear here until onRemove assigns a new list.
    var accounts by remember { mutableStateOf(RecentAccountStore.list()) }

    Column(
        Modifier
            .fillMaxSize()
            .background(HBColor.bg)
    ) {
        HBSimpleTopBar(title = "账号切换", onBack = onBack)
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(12.dp)
        ) {
            HBCleanCard(Modifier.fillMaxWidth()) {
                Text("当前账号", color = HBColor.textSub, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(5.dp))
                Text(
                    text = userName.ifEmpty { "当前登录用户" },
                    color = HBColor.text,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.height(4.dp))
                Text(
                    "切换账号会退出当前登录，并在登录页预填所选手机号。",
                    color = HBColor.textLight,
                    fontSize = 11.sp
                )
            }
            Spacer(Modifier.height(10.dp))

            // When there are no recent accounts, a single hint card replaces the rows.
            if (accounts.isEmpty()) {
                HBCleanCard(Modifier.fillMaxWidth()) {
                    Text("暂无可切换账号。请先退出后登录另一个账号。", color = HBColor.textLight, fontSize = 12.sp)
                }
            } else {
                accounts.forEach { acc ->
                    AccountCard(
                        account = acc,
                        onUse = {
                            // Remember the chosen phone for the login page, then log out
                            RecentAccountStore.setPreferredPhone(acc.phone)
                            scope.launch {
                                // The preferred phone is saved before this coroutine starts. The
                                // token is cleared before the toast and navigation, so the login
                                // page opens only after logout.
                                TokenStore.clearToken()
                                Toast.makeText(ctx, "已选择 ${acc.phone}，请重新登录", Toast.LENGTH_SHORT).show()
                                onGoLogin()
                            }
                        },
                        onRemove = {
                            RecentAccountStore.remove(acc.phone)
                            accounts = RecentAccountStore.list()
                        }
                    )
                    Spacer(Modifier.height(8.dp))
                }
            }
        }
    }
}

@Composable
private fun AccountCard(
    account: RecentAccount,
    onUse: () -> Unit,
    onRemove: () -> Unit
) {
    HBCleanCard(Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                // A blank name falls back to the phone number, so the title line is not left empty
                // when a phone is stored.
                Text(account.name.ifEmpty { account.phone }, color = HBColor.text, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(3.dp))
                // A blank role shows a placeholder label instead of leaving a dangling separator.
                Text(
                    "${account.phone} · ${account.role.ifEmpty { "角色未同步" }}",
                    color = HBColor.textSub,
                    fontSize = 11.sp
                )
                Spacer(Modifier.height(3.dp))
                Text(
                    "最近登录 ${formatAccountTime(account.lastLoginAt)}",
                    color = HBColor.textLight,
                    fontSize = 10.sp
                )
            }
            // Because clickable comes before padding, the 8dp padding is part of the tap area. The
            // same holds for the remove action.
            Text(
                "使用",
                color = HBColor.primary,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier
                    .clickable(onClick = onUse)
                    .padding(8.dp)
            )
            Text(
                "移除",
                color = HBColor.danger,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier
                    .clickable(onClick = onRemove)
                    .padding(8.dp)
            )
        }
    }
}

/**
 * The timestamp is treated as epoch milliseconds and shown as month-day hour:minute in the
 * device's default time zone, with no year. A new formatter is built on each call, so no instance
 * is shared. Any exception during formatting yields "-".
 */
private fun formatAccountTime(ts: Long): String {
    return runCatching {
        SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(ts))
    }.getOrDefault("-")
}
