package com.syrania.unified.mobile.ui.screens.system

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.data.SessionExpiry
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.api.SecurityActionReq
import com.syrania.unified.mobile.data.api.SecurityDeviceReq
import com.syrania.unified.mobile.data.api.SecurityDeviceRow
import com.syrania.unified.mobile.data.local.BiometricVerifyRecord
import com.syrania.unified.mobile.data.local.BiometricVerifyRecordStore
import com.syrania.unified.mobile.data.local.DeviceRecordStore
import com.syrania.unified.mobile.data.local.LoginSecurityPolicyStore
import com.syrania.unified.mobile.data.local.SecurityActionDraft
import com.syrania.unified.mobile.data.local.SecurityActionDraftStore
import com.syrania.unified.mobile.data.local.TokenStore
import com.syrania.unified.mobile.ui.components.HBChip
import com.syrania.unified.mobile.ui.components.HBCleanCard
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor
import com.syrania.unified.mobile.utils.BiometricHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** 先提交安全请求；服务暂不可用时才保存在本机草稿。 */
internal fun recordLoginDraft(
    scope: CoroutineScope, androidId: String, deviceLabel: String, ctx: Context, name: State<String>,
    savedPhone: MutableState<String>, securityDrafts: MutableState<List<SecurityActionDraft>>,
    type: String, title: String, note: String,
) {
    val account = name.value.ifBlank { savedPhone.value }
    scope.launch {
        val resp = runCatching { NetworkModule.securityApi.createAction(SecurityActionReq(type, title, note, androidId, deviceLabel)) }.getOrNull()
        if (resp?.code == 0) {
            Toast.makeText(ctx, "$title 已提交", Toast.LENGTH_SHORT).show()
        } else {
            securityDrafts.value = SecurityActionDraftStore.record(type, title, account, deviceLabel, note)
            Toast.makeText(ctx, "服务暂不可用，已保存本机草稿", Toast.LENGTH_SHORT).show()
        }
    }
}

internal fun recordDeviceDraft(
    scope: CoroutineScope, androidId: String, deviceLabel: String, ctx: Context,
    backendDevices: MutableState<List<SecurityDeviceRow>>, backendDeviceNote: MutableState<String>, name: State<String>,
    securityDrafts: MutableState<List<SecurityActionDraft>>, action: String, label: String, serverReason: String,
) {
    scope.launch {
        val resp = runCatching { NetworkModule.securityApi.createAction(SecurityActionReq(action, label, serverReason, androidId, deviceLabel)) }.getOrNull()
        if (resp?.code == 0) {
            backendDeviceNote.value = resp.data?.enforcementNote ?: "$label 已提交，影响 ${resp.data?.touchedDevices ?: 0} 台设备"
            loadBackendDevices(backendDevices, backendDeviceNote)
        } else {
            securityDrafts.value = SecurityActionDraftStore.record(action, label, name.value, deviceLabel, serverReason)
            backendDeviceNote.value = "服务暂不可用，$label 已保存本机草稿"
        }
        Toast.makeText(ctx, backendDeviceNote.value, Toast.LENGTH_SHORT).show()
    }
}

private suspend fun loadBackendDevices(rows: MutableState<List<SecurityDeviceRow>>, note: MutableState<String>) {
    runCatching { NetworkModule.securityApi.devices() }
        .onSuccess { rows.value = it.data?.list.orEmpty() }
        .onFailure { note.value = "设备列表暂不可用：${it.message ?: "网络异常"}" }
}

internal fun recordLoginBiometricVerification(
    deviceLabel: String, name: State<String>, savedPhone: MutableState<String>,
    biometricRecords: MutableState<List<BiometricVerifyRecord>>, result: String, message: String,
) {
    biometricRecords.value = BiometricVerifyRecordStore.record(name.value.ifBlank { savedPhone.value }, deviceLabel, "敏感操作二次验证", result, message)
}

/** 会话作废：清除登录态并回到登录页（与登录过期同一路径）。 */
internal fun logoutAndReturnToLogin(scope: CoroutineScope) {
    scope.launch { SessionExpiry.trigger() }
}

@Composable
private fun rememberDeviceIdentity(): Pair<String, String> {
    val context = LocalContext.current
    return remember {
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty() to "${Build.BRAND} ${Build.MODEL}"
    }
}

@Composable
fun LoginSecurityScreen(onBack: () -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val (androidId, deviceLabel) = rememberDeviceIdentity()
    val name = TokenStore.userNameFlow.collectAsState(initial = "")
    val savedPhone = remember { mutableStateOf(TokenStore.getSavedPhoneSync()) }
    val securityDrafts = remember { mutableStateOf(SecurityActionDraftStore.list()) }
    val biometricRecords = remember { mutableStateOf(BiometricVerifyRecordStore.list()) }
    val localPolicy = remember { mutableStateOf(LoginSecurityPolicyStore.load()) }
    val showChangePwd = remember { mutableStateOf(false) }
    val showDisableAccount = remember { mutableStateOf(false) }
    val bioReady = remember { BiometricHelper.canUse(ctx) }

    Column(Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar("登录与安全", onBack)
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(12.dp)) {
            HBCleanCard(Modifier.fillMaxWidth()) {
                Text(name.value.ifBlank { "当前账号" }, color = HBColor.text, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(4.dp))
                Text("快速登录：${savedPhone.value.ifBlank { "未保存" }} · $deviceLabel", color = HBColor.textSub, fontSize = 12.sp)
                SecurityLink("清除快速登录凭据", LoginSecurityClearCredentialsAction(scope, ctx, savedPhone))
            }
            Spacer(Modifier.height(10.dp))
            HBCleanCard(Modifier.fillMaxWidth()) {
                SecurityLink("修改登录密码", LoginSecurityShowChangePasswordAction(showChangePwd))
                SecurityLink("找回密码协助", LoginSecurityForgotPasswordAction(scope, androidId, deviceLabel, ctx, name, savedPhone, securityDrafts))
                SecurityLink("异常设备提醒", AbnormalDeviceNoticeAction(scope, androidId, deviceLabel, ctx, name, savedPhone, securityDrafts))
                SecurityLink("注销账号", ShowDisableAccountAction(showDisableAccount))
                Text("本机安全草稿 ${securityDrafts.value.size} 条", color = HBColor.textLight, fontSize = 11.sp)
            }
            Spacer(Modifier.height(10.dp))
            HBCleanCard(Modifier.fillMaxWidth()) {
                Text("本机登录策略", color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                PolicySwitch("允许短信登录", localPolicy.value.allowSmsLogin, LoginSecurityPolicyToggleFirst(localPolicy))
                PolicySwitch("敏感操作二次验证", localPolicy.value.requireBiometricForSensitive, LoginSecurityPolicyToggleSecond(localPolicy))
                PolicySwitch("异常设备提醒", localPolicy.value.abnormalDeviceNotice, LoginSecurityPolicyToggleThird(localPolicy))
                SecurityLink("提交策略下发申请", LoginPolicyDraftAction(localPolicy, scope, androidId, deviceLabel, ctx, name, savedPhone, securityDrafts))
                SecurityLink("恢复默认策略", LoginSecurityResetPolicyAction(ctx, localPolicy))
            }
            Spacer(Modifier.height(10.dp))
            HBCleanCard(Modifier.fillMaxWidth()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("二次验证", color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
                    HBChip(if (bioReady) "可用" else "不可用", if (bioReady) HBColor.success else HBColor.textLight)
                }
                SecurityLink("发起二次验证", LoginSecurityBiometricAuthAction(bioReady, ctx, deviceLabel, name, savedPhone, biometricRecords))
                biometricRecords.value.take(5).forEach {
                    Text("${if (it.result == "success") "通过" else "未通过"} · ${it.message}", color = HBColor.textSub, fontSize = 11.sp)
                }
                SecurityLink("清空验证记录", LoginSecurityClearBiometricRecordsAction(ctx, biometricRecords))
            }
        }
    }
    if (showChangePwd.value) ChangePasswordDialog(showChangePwd) { old, new, onResult ->
        scope.launch { ChangePasswordAction(onResult, ctx, old, new, showChangePwd, scope).run() }
    }
    if (showDisableAccount.value) DisableAccountDialog(showDisableAccount) { pwd, onResult ->
        scope.launch { DisableAccountAction(onResult, ctx, pwd, showDisableAccount, scope).run() }
    }
}

@Composable
private fun ChangePasswordDialog(show: MutableState<Boolean>, onSubmit: (String, String, (String) -> Unit) -> Unit) {
    val oldPwd = remember { mutableStateOf("") }
    val newPwd = remember { mutableStateOf("") }
    val confirmPwd = remember { mutableStateOf("") }
    val errorMsg = remember { mutableStateOf("") }
    val submitting = remember { mutableStateOf(false) }
    val newPwdValid = newPwd.value.length >= 8 && newPwd.value.any { it.isLetter() } && newPwd.value.any { it.isDigit() }
    AlertDialog(
        onDismissRequest = { show.value = false },
        title = SystemComposableSingletons.AccountSecurityScreensKt.lambda_2,
        text = {
            Column {
                PasswordField("原密码", oldPwd.value, ChangePasswordOldPwdChanged(oldPwd, errorMsg))
                PasswordField("新密码", newPwd.value, ChangePasswordNewPwdChanged(newPwd, errorMsg))
                PasswordField("确认新密码", confirmPwd.value, ChangePasswordConfirmPwdChanged(confirmPwd, errorMsg))
                if (errorMsg.value.isNotBlank()) Text(errorMsg.value, color = HBColor.danger, fontSize = 12.sp)
            }
        },
        confirmButton = {
            val label = ChangePasswordSubmitLabel(submitting)
            TextButton(onClick = ChangePasswordSubmitAction(newPwdValid, onSubmit, oldPwd, errorMsg, newPwd, confirmPwd, submitting), enabled = !submitting.value) { with(label) { Label() } }
        },
        dismissButton = { TextButton(onClick = { show.value = false }, content = SystemComposableSingletons.AccountSecurityScreensKt.lambda_1) },
    )
}

@Composable
private fun DisableAccountDialog(show: MutableState<Boolean>, onSubmit: (String, (String) -> Unit) -> Unit) {
    val pwd = remember { mutableStateOf("") }
    val errorMsg = remember { mutableStateOf("") }
    val submitting = remember { mutableStateOf(false) }
    AlertDialog(
        onDismissRequest = { show.value = false },
        title = SystemComposableSingletons.AccountSecurityScreensKt.lambda_4,
        text = {
            Column {
                Text("注销后账号将被停用，如需恢复请联系管理员。", color = HBColor.textSub, fontSize = 12.sp)
                PasswordField("当前密码", pwd.value, DisableAccountDialogPasswordHandler(pwd, errorMsg))
                if (errorMsg.value.isNotBlank()) Text(errorMsg.value, color = HBColor.danger, fontSize = 12.sp)
            }
        },
        confirmButton = {
            val label = DisableAccountSubmitLabel(submitting)
            TextButton(onClick = DisableAccountSubmitAction(onSubmit, pwd, errorMsg, submitting), enabled = !submitting.value) { with(label) { Label() } }
        },
        dismissButton = { TextButton(onClick = { show.value = false }, content = SystemComposableSingletons.AccountSecurityScreensKt.lambda_3) },
    )
}

@Composable
private fun PasswordField(label: String, value: String, onChange: (String) -> Unit) {
    OutlinedTextField(value, onChange, label = { Text(label) }, singleLine = true, visualTransformation = PasswordVisualTransformation(), modifier = Modifier.fillMaxWidth())
}

@Composable
private fun SecurityLink(text: String, onClick: () -> Unit) {
    Text(text, color = HBColor.primary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp))
}

@Composable
private fun PolicySwitch(title: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(Modifier.clickable { onChange(!checked) }, verticalAlignment = Alignment.CenterVertically) {
        Text(title, color = HBColor.text, fontSize = 13.sp, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onChange)
    }
}

@Composable
fun DeviceManagementScreen(onBack: () -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val (androidId, deviceLabel) = rememberDeviceIdentity()
    val name = TokenStore.userNameFlow.collectAsState(initial = "")
    val role = TokenStore.userRoleFlow.collectAsState(initial = "")
    val backendDevices = remember { mutableStateOf(emptyList<SecurityDeviceRow>()) }
    val backendDeviceNote = remember { mutableStateOf("") }
    val securityDrafts = remember { mutableStateOf(SecurityActionDraftStore.list()) }
    val deviceRecords = remember { mutableStateOf(DeviceRecordStore.list()) }
    LaunchedEffect(Unit) {
        deviceRecords.value = DeviceRecordStore.record(androidId, deviceLabel, Build.VERSION.RELEASE, "2.0.3.9", name.value, role.value)
        runCatching { NetworkModule.securityApi.registerCurrentDevice(SecurityDeviceReq(androidId, deviceLabel, Build.MODEL, Build.VERSION.RELEASE, "2.0.3.9")) }
        loadBackendDevices(backendDevices, backendDeviceNote)
    }

    Column(Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar("设备管理", onBack)
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(12.dp)) {
            HBCleanCard(Modifier.fillMaxWidth()) {
                Text("账号登录设备 ${backendDevices.value.size} 台", color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                backendDevices.value.forEach { d ->
                    Spacer(Modifier.height(6.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            Text(d.deviceName ?: d.deviceModel ?: "未知设备", color = HBColor.text, fontSize = 13.sp)
                            Text("${d.osVersion.orEmpty()} · 最近 ${d.lastLogin.orEmpty()}", color = HBColor.textSub, fontSize = 11.sp)
                        }
                        HBChip(if (d.deviceId == androidId) "本机" else d.status ?: "", if (d.status == "active") HBColor.success else HBColor.textLight)
                    }
                }
                if (backendDeviceNote.value.isNotBlank()) Text(backendDeviceNote.value, color = HBColor.textSub, fontSize = 11.sp)
                SecurityLink("撤销其他登录设备", RevokeOtherDevicesAction(scope, androidId, deviceLabel, ctx, backendDevices, backendDeviceNote, name, securityDrafts))
                SecurityLink("全部设备重新登录", LogoutAllDevicesAction(scope, androidId, deviceLabel, ctx, backendDevices, backendDeviceNote, name, securityDrafts))
            }
            Spacer(Modifier.height(10.dp))
            HBCleanCard(Modifier.fillMaxWidth()) {
                Text("本机设备记录 ${deviceRecords.value.size} 条", color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                deviceRecords.value.forEach { Text("${it.deviceName} · ${it.accountName} · 系统 ${it.androidVersion}", color = HBColor.textSub, fontSize = 11.sp) }
                SecurityLink("清空本机记录", ClearLocalDevicesAction(ctx, deviceRecords))
            }
        }
    }
}
