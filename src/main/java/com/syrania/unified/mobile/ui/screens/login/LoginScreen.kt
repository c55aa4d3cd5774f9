/*
 * Renders the sign-in screen as a Compose UI with three modes chosen by a tab index: password, SMS
 * code and partner. Every field value lives in state remembered at the top of LoginScreen, so
 * switching tabs keeps what was typed. Button taps pass those values to LoginViewModel methods.
 * The screen watches vm.state and reacts through keyed LaunchedEffects: it navigates on success,
 * shows toasts, fills in the code and jumps back to the password tab, calling the matching consume
 * method after most of them. Each login action first passes ensureAgreementChecked, and the
 * forgot-password links write a draft to SecurityActionDraftStore instead of calling the
 * ViewModel.
 */
package com.syrania.unified.mobile.ui.screens.login

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewmodel.compose.viewModel
import com.syrania.unified.mobile.R
import com.syrania.unified.mobile.data.local.ConfigStore
import com.syrania.unified.mobile.data.local.RecentAccountStore
import com.syrania.unified.mobile.data.local.SecurityActionDraftStore
import com.syrania.unified.mobile.data.local.TokenStore
import com.syrania.unified.mobile.ui.components.HBGradientButton
import com.syrania.unified.mobile.ui.components.HBSegmentTab
import com.syrania.unified.mobile.ui.theme.HBColor
import com.syrania.unified.mobile.utils.BiometricHelper

/**
 * 登录页
 *
 * 视觉：上半段品牌形象区 + 下半段三 tab（密码 / 验证码 / 合作商）。
 *
 * @param onLoginOk       登录成功跳转回调
 * @param onOpenUserAgreement 打开用户协议回调
 * @param onOpenPrivacyPolicy 打开隐私政策回调
 * @param vm              ViewModel
 */
@Composable
fun LoginScreen(
    onLoginOk: () -> Unit,
    onOpenUserAgreement: () -> Unit = {},
    onOpenPrivacyPolicy: () -> Unit = {},
    vm: LoginViewModel = viewModel()
) {
    // collectAsState turns vm.state into Compose state, so each new emission recomposes the
    // screen; s is the latest snapshot, read by the effects, labels and click guards below.
    val s by vm.state.collectAsState()
    // ctx is used for every Toast here and, on the biometric path, is cast to FragmentActivity.
    val ctx = LocalContext.current

    // 优先使用本机最近登录手机号；为空时回退到 Token 保存号码。
    var phone by remember {
        // Because of remember, the stores are read only on first composition, and later changes in
        // them do not refresh this value. The same phone variable backs the phone field in all
        // three tabs, so a number typed in one tab is still there after switching.
        mutableStateOf(RecentAccountStore.preferredPhone().ifEmpty { TokenStore.getSavedPhoneSync() })
    }
    // pwd is shared by the password tab and the partner tab.
    var pwd by remember { mutableStateOf("") }
    // username is sent only by the password login as the third argument of vm.login, and its field
    // uses a number keyboard.
    var username by remember { mutableStateOf("") } // 账号
    // smsCode is shared by the SMS tab and the partner tab, and it can also be written by the
    // autoFillCode effect.
    var smsCode by remember { mutableStateOf("") }
    // The initial value comes from ConfigStore. Ticking the checkbox changes only this remembered
    // value, and nothing in this file writes it back.
    var privacyAccepted by remember { mutableStateOf(ConfigStore.isPrivacyAccepted()) }
    var tab by remember { mutableStateOf(0) } // 0=密码 / 1=验证码 / 2=合作商

    // 登录成功回调
    LaunchedEffect(s.success) { if (s.success) onLoginOk() }
    // 错误 Toast
    LaunchedEffect(s.error) { s.error?.let { Toast.makeText(ctx, it, Toast.LENGTH_SHORT).show() } }
    // 短信提示
    LaunchedEffect(s.smsTip) {
        s.smsTip?.let { Toast.makeText(ctx, it, Toast.LENGTH_LONG).show(); vm.consumeSmsTip() }
    }
    // Copies a published code into smsCode whichever tab is visible, then calls consumeAutoFill.
    // Like every effect here, it restarts only when its key changes, so the same non-null value
    // published twice in a row fires only once.
    LaunchedEffect(s.autoFillCode) {
        s.autoFillCode?.let { smsCode = it; vm.consumeAutoFill() }
    }
    // 切回密码登录 tab
    LaunchedEffect(s.switchToPassword) {
        // After moving to tab 0 it reports back through consumeSwitchToPassword, the same pattern
        // used for the SMS tip and autofill. The success and error effects above make no such
        // call.
        if (s.switchToPassword) { tab = 0; vm.consumeSwitchToPassword() }
    }

    // A full-screen box paints a vertical gradient between two fixed colors behind the whole page.
    Box(
        Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(Color(0xFF0F1620), Color(0xFF1A2233))
                )
            )
    ) {
        // Centers the brand block and form card vertically with 28dp side padding. Children align
        // to the start edge unless they set Modifier.align themselves.
        Column(
            Modifier.fillMaxSize().padding(horizontal = 28.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // ---- 品牌区 ----
            Box(
                Modifier
                    .size(96.dp)
                    .clip(CircleShape)
                    .background(Color.White)
                    .padding(6.dp),
                contentAlignment = Alignment.Center
            ) {
                // The logo sits in a 96dp white circle with 6dp inner padding, and
                // ContentScale.Fit keeps the whole image visible inside it.
                Image(
                    painter = painterResource(id = R.drawable.hb_logo),
                    contentDescription = "星澜 LOGO",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit
                )
            }
            Spacer(Modifier.height(16.dp))
            Text(
                "星澜 · 统一业务管理",
                color = Color.White,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(4.dp))
            Text(
                "老板 · 总部 · 客服 · 财务 · 招商 · 加盟 · 业务员",
                color = Color.White.copy(alpha = 0.55f),
                fontSize = 11.sp
            )

            Spacer(Modifier.height(40.dp))

            // ---- 表单卡片 ----
            Column(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color.White)
                    .padding(20.dp)
            ) {
                Text("欢迎登录", color = HBColor.text, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(14.dp))

                // The list order must match the tab values 0, 1 and 2 tested below; reordering the
                // labels would open a different branch for each label.
                HBSegmentTab(
                    items = listOf("密码登录", "验证码登录", "合作商"),
                    selected = tab,
                    onSelect = { tab = it },
                    modifier = Modifier.fillMaxWidth()
                )
                Spacer(Modifier.height(14.dp))

                // Only one branch composes at a time. Fields that are not shown keep their values
                // because their state is declared above this branch.
                if (tab == 0) {
                    // 账号
                    OutlinedTextField(
                        value = username, onValueChange = { username = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("账号") },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true
                    )
                    Spacer(Modifier.height(10.dp))
                    // 手机号
                    OutlinedTextField(
                        value = phone, onValueChange = { phone = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("手机号") },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                        singleLine = true
                    )
                    Spacer(Modifier.height(10.dp))
                    // 密码
                    OutlinedTextField(
                        value = pwd, onValueChange = { pwd = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("密码") },
                        visualTransformation = PasswordVisualTransformation(),
                        singleLine = true
                    )
                    Spacer(Modifier.height(20.dp))
                    LoginAgreementRow(
                        checked = privacyAccepted,
                        onCheckedChange = { privacyAccepted = it },
                        onOpenUserAgreement = onOpenUserAgreement,
                        onOpenPrivacyPolicy = onOpenPrivacyPolicy
                    )
                    Spacer(Modifier.height(12.dp))
                    // onClick rechecks s.loading, so a tap while a request is running does nothing
                    // except show the loading label. The agreement gate runs next and shows its
                    // own toast when the box is unticked.
                    HBGradientButton(
                        if (s.loading) "登录中…" else "登 录",
                        onClick = {
                            if (!s.loading && ensureAgreementChecked(ctx, privacyAccepted)) {
                                // Phone and password are passed as typed, without trimming.
                                vm.login(phone, pwd, username)
                            }
                        },
                        modifier = Modifier.fillMaxWidth()
                    )
                    Spacer(Modifier.height(10.dp))
                    // clickable comes before padding, so the 4dp vertical padding is part of the
                    // tap area. The tap records a draft using the phone currently in the field.
                    Text(
                        "忘记密码？记录协助草稿",
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .clickable { recordForgotPasswordDraft(ctx, phone) }
                            .padding(vertical = 4.dp),
                        color = HBColor.primary,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    )

                    // ---- 指纹 / 人脸 免密登录入口 ----
                    // 仅当有缓存手机号且本机可用生物识别时显示
                    val savedPhone = remember { TokenStore.getSavedPhoneSync() }
                    // savedPhone comes only from TokenStore, not from the typed number, and
                    // remember reads it once. BiometricHelper.canUse runs again on each
                    // recomposition. The entry is hidden when either check fails.
                    val showBio = savedPhone.isNotEmpty() && BiometricHelper.canUse(ctx)
                    if (showBio) {
                        Spacer(Modifier.height(12.dp))
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(10.dp))
                                .background(HBColor.cardSoft)
                                .clickable {
                                    // The agreement gate runs before the system prompt, so the
                                    // prompt never opens while the box is unticked.
                                    if (!ensureAgreementChecked(ctx, privacyAccepted)) return@clickable
                                    // If the composition context is not a FragmentActivity, the
                                    // tap ends without any message.
                                    val activity = ctx as? FragmentActivity ?: return@clickable
                                    // On success it calls loginByBiometric with no arguments, so
                                    // the typed fields play no part. A failure message from the
                                    // helper is shown as a short toast.
                                    BiometricHelper.authenticate(
                                        activity = activity,
                                        onSuccess = { vm.loginByBiometric() },
                                        onFailure = { msg ->
                                            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
                                        }
                                    )
                                }
                                .padding(vertical = 12.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                "指纹/人脸 快速登录",
                                color = HBColor.primary,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Medium
                            )
                        }
                    }
                } else if (tab == 1) {
                    // 手机号
                    OutlinedTextField(
                        value = phone, onValueChange = { phone = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("手机号") },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                        singleLine = true
                    )
                    Spacer(Modifier.height(10.dp))
                    // 验证码 + 获取验证码按钮
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // weight(1f) gives the code field all the row width left after the send
                        // button.
                        OutlinedTextField(
                            value = smsCode, onValueChange = { smsCode = it },
                            modifier = Modifier.weight(1f),
                            label = { Text("验证码") },
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                            singleLine = true
                        )
                        Spacer(Modifier.width(10.dp))
                        val counting = s.smsCountdown > 0
                        // The order of checks decides the label: sending wins over the countdown.
                        // For example, smsSending false and smsCountdown 42 give "42s" with
                        // canSend false. At 0 and not sending, the label returns to the request
                        // text and the button is enabled.
                        val sendLabel = when {
                            s.smsSending -> "发送中"
                            counting     -> "${s.smsCountdown}s"
                            else         -> "获取验证码"
                        }
                        // canSend drives both the background color and clickable(enabled), so a
                        // greyed button also ignores taps.
                        val canSend = !counting && !s.smsSending
                        // The tap calls sendSmsCode with the current phone. Sending a code does
                        // not go through the agreement check.
                        Box(
                            Modifier.height(56.dp).clip(RoundedCornerShape(8.dp))
                                .background(if (canSend) HBColor.primary else HBColor.textDisabled)
                                .clickable(enabled = canSend) { vm.sendSmsCode(phone) }
                                .padding(horizontal = 14.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(sendLabel, color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Medium)
                        }
                    }
                    Spacer(Modifier.height(20.dp))
                    LoginAgreementRow(
                        checked = privacyAccepted,
                        onCheckedChange = { privacyAccepted = it },
                        onOpenUserAgreement = onOpenUserAgreement,
                        onOpenPrivacyPolicy = onOpenPrivacyPolicy
                    )
                    Spacer(Modifier.height(12.dp))
                    HBGradientButton(
                        if (s.loading) "登录中…" else "登 录",
                        onClick = {
                            if (!s.loading && ensureAgreementChecked(ctx, privacyAccepted)) {
                                // The SMS login sends phone and smsCode as typed.
                                vm.smsLogin(phone, smsCode)
                            }
                        },
                        modifier = Modifier.fillMaxWidth()
                    )
                    Spacer(Modifier.height(10.dp))
                    // This is a static hint with no click handling.
                    Text(
                        "管理员账号请使用「密码登录」",
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        color = HBColor.textLight,
                        fontSize = 11.sp
                    )
                    Spacer(Modifier.height(6.dp))
                    // This is the same draft action as the password tab, using the shared phone
                    // value.
                    Text(
                        "收不到验证码？记录找回密码协助",
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .clickable { recordForgotPasswordDraft(ctx, phone) }
                            .padding(vertical = 4.dp),
                        color = HBColor.primary,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    )
                } else {
                    Text(
                        "合作商工作台 · 数据隔离入口",
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        color = HBColor.primary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    Spacer(Modifier.height(12.dp))
                    // It is bound to the same phone state as the other tabs, with a
                    // partner-specific label.
                    OutlinedTextField(
                        value = phone, onValueChange = { phone = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("合作商手机号") },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                        singleLine = true
                    )
                    Spacer(Modifier.height(10.dp))
                    OutlinedTextField(
                        value = pwd, onValueChange = { pwd = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("密码") },
                        visualTransformation = PasswordVisualTransformation(),
                        singleLine = true
                    )
                    Spacer(Modifier.height(10.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        OutlinedTextField(
                            value = smsCode, onValueChange = { smsCode = it },
                            modifier = Modifier.weight(1f),
                            label = { Text("验证码") },
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                            singleLine = true
                        )
                        Spacer(Modifier.width(10.dp))
                        // The countdown and sending flags are the same state fields the SMS tab
                        // reads, so a countdown started in either tab also disables the send
                        // button in the other.
                        val counting = s.smsCountdown > 0
                        val sendLabel = when {
                            s.smsSending -> "发送中"
                            counting     -> "${s.smsCountdown}s"
                            else         -> "获取验证码"
                        }
                        val canSend = !counting && !s.smsSending
                        // It calls sendPartnerSmsCode rather than sendSmsCode and uses a fixed
                        // enabled color instead of HBColor.primary. Like the SMS tab, it does not
                        // check the agreement box.
                        Box(
                            Modifier.height(56.dp).clip(RoundedCornerShape(8.dp))
                                .background(if (canSend) Color(0xFFFB8500) else HBColor.textDisabled)
                                .clickable(enabled = canSend) { vm.sendPartnerSmsCode(phone) }
                                .padding(horizontal = 14.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(sendLabel, color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Medium)
                        }
                    }
                    Spacer(Modifier.height(8.dp))
                    Text(
                        "短信签名使用星澜；登录后只开放合作商本人订单、客户、佣金和门店资料。",
                        color = HBColor.textLight,
                        fontSize = 11.sp,
                        lineHeight = 16.sp
                    )
                    Spacer(Modifier.height(12.dp))
                    LoginAgreementRow(
                        checked = privacyAccepted,
                        onCheckedChange = { privacyAccepted = it },
                        onOpenUserAgreement = onOpenUserAgreement,
                        onOpenPrivacyPolicy = onOpenPrivacyPolicy
                    )
                    Spacer(Modifier.height(12.dp))
                    HBGradientButton(
                        if (s.loading) "登录中…" else "进入合作商工作台",
                        onClick = {
                            if (!s.loading && ensureAgreementChecked(ctx, privacyAccepted)) {
                                // partnerLogin gets phone, password and code together. Empty
                                // fields are passed through unchanged, since this screen does no
                                // validation of its own.
                                vm.partnerLogin(phone, pwd, smsCode)
                            }
                        },
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }

            Spacer(Modifier.height(24.dp))
            // The footer is static text centered under the card.
            Text(
                "v2.0.3.9 · 返回键先回首页 · 首页再按提示退出",
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = Color.White.copy(alpha = 0.4f),
                fontSize = 10.sp
            )
        }
    }
}

/**
 * Trims the phone before use. If it is blank after trimming, it shows a toast and records nothing.
 * For example, " 123 " becomes "123", which is used both as accountName and inside the detail
 * text.
 */
private fun recordForgotPasswordDraft(ctx: android.content.Context, phone: String) {
    val safePhone = phone.trim()
    if (safePhone.isBlank()) {
        Toast.makeText(ctx, "请先填写手机号", Toast.LENGTH_SHORT).show()
        return
    }
    // type, title and deviceLabel are fixed strings, and only the trimmed phone varies between
    // drafts.
    SecurityActionDraftStore.record(
        type = "forgot_password",
        title = "找回密码协助",
        accountName = safePhone,
        deviceLabel = "登录页",
        detail = "用户在登录页发起忘记密码协助，请管理员核验手机号 $safePhone 后再处理重置。",
    )
    // The confirmation toast is shown right after record returns; no result from record is checked
    // here.
    Toast.makeText(ctx, "已记录找回密码协助草稿", Toast.LENGTH_SHORT).show()
}

/**
 * Returns the checked flag unchanged and shows a toast when it is false. Four entry points go
 * through it: the three login buttons and the biometric tap.
 */
private fun ensureAgreementChecked(ctx: android.content.Context, checked: Boolean): Boolean {
    if (checked) return true
    Toast.makeText(ctx, "请先阅读并同意用户协议和隐私政策", Toast.LENGTH_SHORT).show()
    return false
}

/**
 * The row is stateless: the checkbox shows checked and reports changes through onCheckedChange, so
 * the caller owns the value. Each tab passes the same privacyAccepted, so the tick carries across
 * tabs.
 */
@Composable
private fun LoginAgreementRow(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    onOpenUserAgreement: () -> Unit,
    onOpenPrivacyPolicy: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A fixed 34dp size limits the checkbox's drawn and touch area.
        Checkbox(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = Modifier.size(34.dp)
        )
        Spacer(Modifier.width(6.dp))
        // weight(1f) lets the agreement text take the width left after the checkbox and spacer.
        Column(modifier = Modifier.weight(1f)) {
            Text("已阅读并同意", color = HBColor.textLight, fontSize = 11.sp)
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Each link calls its callback whether or not the box is ticked, and clickable
                // before padding widens the tap area. LoginScreen defaults both callbacks to empty
                // lambdas, so the links do nothing unless the caller supplies handlers.
                Text(
                    "《用户协议》",
                    color = HBColor.primary,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier
                        .clickable(onClick = onOpenUserAgreement)
                        .padding(vertical = 4.dp)
                )
                // A plain connector between the two links; it has no click handler.
                Text("和", color = HBColor.textLight, fontSize = 11.sp)
                Text(
                    "《隐私政策》",
                    color = HBColor.primary,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier
                        .clickable(onClick = onOpenPrivacyPolicy)
                        .padding(vertical = 4.dp)
                )
            }
        }
    }
}
