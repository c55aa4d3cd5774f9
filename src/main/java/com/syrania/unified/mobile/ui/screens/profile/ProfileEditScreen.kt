/*
 * Shows and edits the signed-in user's profile as a single Compose screen. Account name, role and
 * phone are collected from TokenStore flows, and a saved draft is loaded once from
 * ProfileDraftStore. The five editable fields are seeded from non-blank draft values first and
 * account values second. Each field writes through its own limiter object, and the buttons and
 * chips hand the same MutableState holders to action objects, so the screen and those actions
 * share one set of state. The display-name button gets the coroutine scope and a saving flag,
 * while the supplementary card's button gets the draft holder.
 */
package com.syrania.unified.mobile.ui.screens.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.data.local.ProfileDraftStore
import com.syrania.unified.mobile.data.local.TokenStore
import com.syrania.unified.mobile.ui.components.HBCleanCard
import com.syrania.unified.mobile.ui.components.HBChip
import com.syrania.unified.mobile.ui.components.HBGradientButton
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 个人资料编辑页：显示姓名可保存到云端账号；手机号、部门、岗位和备注仅以本机草稿形式留存。
 */
@Composable
fun ProfileEditScreen(onBack: () -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // Until a flow emits, each value is the initial empty string, which the info card shows as
    // "未同步" and which keeps the seeding effect below from marking itself done.
    val accountNameState = TokenStore.userNameFlow.collectAsState(initial = "")
    val accountRoleState = TokenStore.userRoleFlow.collectAsState(initial = "")
    val accountPhoneState = TokenStore.userPhoneFlow.collectAsState(initial = "")
    val accountName by accountNameState
    val accountRole by accountRoleState
    val accountPhone by accountPhoneState

    // The draft is loaded once, when this state is first remembered. Later writes only show here
    // if an action sets draftState.value; the chips and the timestamp line read this holder.
    val draftState = remember { mutableStateOf(ProfileDraftStore.load()) }
    val draft by draftState
    // Guards against overwriting the user's edits: once true, later changes to the account flows
    // no longer reseed the fields.
    var initialized by remember { mutableStateOf(false) }
    val displayName = remember { mutableStateOf("") }
    val phone = remember { mutableStateOf("") }
    val department = remember { mutableStateOf("") }
    val position = remember { mutableStateOf("") }
    val remark = remember { mutableStateOf("") }
    // 姓名保存中
    val nameSaving = remember { mutableStateOf(false) }

    // Keyed on all three account values, so it reruns whenever any of them changes until
    // initialization succeeds. Example: on first composition all three are "" and there is no
    // draft, so the fields are set to "" and initialized stays false. Then the name flow emits
    // "Li", the effect reruns, displayName becomes "Li" and initialized becomes true.
    LaunchedEffect(accountName, accountRole, accountPhone) {
        if (!initialized) {
            val d = draft
            // A blank draft value counts as absent, so the account value is used instead.
            // Department and remark have no account counterpart and come only from the draft,
            // defaulting to "".
            displayName.value = d?.displayName?.takeIf { it.isNotBlank() } ?: accountName
            phone.value = d?.phone?.takeIf { it.isNotBlank() } ?: accountPhone
            department.value = d?.department.orEmpty()
            position.value = d?.position?.takeIf { it.isNotBlank() } ?: accountRole
            remark.value = d?.remark.orEmpty()
            // Only marks seeding done once some account data has arrived, so a run with nothing
            // but the empty initial values is repeated.
            initialized = accountName.isNotBlank() || accountRole.isNotBlank() || accountPhone.isNotBlank()
        }
    }

    Column(modifier = Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar(title = "个人资料", onBack = onBack)
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(12.dp)
        ) {
            HBCleanCard(modifier = Modifier.fillMaxWidth()) {
                Text("个人资料", color = HBColor.text, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(6.dp))
                Text(
                    "显示姓名可直接同步到云端账号；手机号、部门、岗位和备注暂无云端落点，仍以本机草稿形式留存。",
                    color = HBColor.textSub,
                    fontSize = 12.sp,
                    lineHeight = 18.sp
                )
                Spacer(Modifier.height(10.dp))
                // Chip text and colour both switch on whether a draft exists: null gives "无草稿" in
                // the light text colour, otherwise "有草稿" in the success colour.
                Row {
                    HBChip(
                        text = if (draft == null) "无草稿" else "有草稿",
                        color = if (draft == null) HBColor.textLight else HBColor.success
                    )
                    Spacer(Modifier.width(8.dp))
                    HBChip(text = "姓名可上云", color = HBColor.primary)
                }
                // The timestamp line is added only when a draft exists; formatProfileDraftTime
                // shows "-" for a non-positive updatedAt.
                draft?.let { d ->
                    Spacer(Modifier.height(6.dp))
                    Text(
                        "草稿更新于 ${formatProfileDraftTime(d.updatedAt)}",
                        color = HBColor.textLight,
                        fontSize = 11.sp
                    )
                }
            }

            Spacer(Modifier.height(10.dp))

            HBCleanCard(modifier = Modifier.fillMaxWidth()) {
                Text("当前登录资料", color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(8.dp))
                // A blank account value is replaced by "未同步" for display only; the underlying
                // state is unchanged.
                ProfileInfoLine("姓名", accountName.ifBlank { "未同步" })
                ProfileInfoLine("角色", accountRole.ifBlank { "未同步" })
                ProfileInfoLine("手机号", accountPhone.ifBlank { "未同步" })
            }

            Spacer(Modifier.height(10.dp))

            HBCleanCard(modifier = Modifier.fillMaxWidth()) {
                Text("显示姓名（云端账号）", color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(6.dp))
                Text(
                    "保存后将同步到云端账号的姓名与昵称，登录后各端展示一致。",
                    color = HBColor.textSub, fontSize = 11.sp, lineHeight = 16.sp
                )
                Spacer(Modifier.height(10.dp))
                // The limiter receives the state holder itself, so whatever it writes to
                // displayName.value is what the field shows on the next composition.
                ProfileField("显示姓名", displayName.value, "例如: 张三", onChange = DisplayNameInputLimiter(displayName))
                Spacer(Modifier.height(12.dp))
                // The label follows nameSaving, which the save action receives as a MutableState
                // and can toggle while it runs in the screen's coroutine scope.
                HBGradientButton(
                    text = if (nameSaving.value) "正在保存…" else "保存显示姓名到云端",
                    modifier = Modifier.fillMaxWidth(),
                    onClick = SaveNicknameAction(ctx, scope, nameSaving, displayName)
                )
            }

            Spacer(Modifier.height(10.dp))

            HBCleanCard(modifier = Modifier.fillMaxWidth()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("补充资料", color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                    Spacer(Modifier.width(8.dp))
                    HBChip(text = "暂存本机", color = HBColor.warning)
                }
                Spacer(Modifier.height(6.dp))
                Text(
                    "以下字段云端账号暂无对应落点，仅在本机留存备查，不会上传到服务器。",
                    color = HBColor.textSub, fontSize = 11.sp, lineHeight = 16.sp
                )
                Spacer(Modifier.height(10.dp))
                // The phone keyboard type only changes which soft keyboard appears. What text is
                // kept is decided by PhoneInputLimiter.
                ProfileField(
                    "手机号", phone.value, "用于联系，不直接修改登录手机号",
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    onChange = PhoneInputLimiter(phone)
                )
                Spacer(Modifier.height(8.dp))
                ProfileField("部门", department.value, "例如: 客服部 / 仓储部", onChange = DepartmentInputLimiter(department))
                Spacer(Modifier.height(8.dp))
                ProfileField("岗位", position.value, "例如: 客服主管 / 仓库管理员", onChange = PositionInputLimiter(position))
                Spacer(Modifier.height(8.dp))
                // The remark field grows from three to five visible lines; every other field uses
                // the single-line defaults of ProfileField.
                ProfileField("备注", remark.value, "资料变更原因或补充说明", minLines = 3, maxLines = 5, onChange = RemarkInputLimiter(remark))

                Spacer(Modifier.height(12.dp))
                // The action gets all five field holders plus draftState, the same holder that
                // drives the draft chip and timestamp above.
                HBGradientButton(
                    text = "保存补充资料到本机",
                    modifier = Modifier.fillMaxWidth(),
                    onClick = SaveLocalDraftAction(ctx, displayName, phone, department, position, remark, draftState)
                )
                Spacer(Modifier.height(8.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    ProfileActionChip(
                        label = "恢复登录资料",
                        icon = Icons.Outlined.Refresh,
                        color = HBColor.primary,
                        filled = true,
                        onClick = RestoreAccountProfileAction(
                            ctx, accountNameState, displayName, accountPhoneState, phone, department,
                            accountRoleState, position, remark
                        )
                    )
                    Spacer(Modifier.width(8.dp))
                    ProfileActionChip(
                        label = "清除草稿",
                        icon = Icons.Outlined.Delete,
                        color = HBColor.danger,
                        onClick = ClearDraftAction(
                            ctx, draftState, accountNameState, displayName, accountPhoneState, phone, department,
                            accountRoleState, position, remark
                        )
                    )
                }
            }

            Spacer(Modifier.height(10.dp))

            HBCleanCard(modifier = Modifier.fillMaxWidth(), content = `ComposableSingletons$ProfileEditScreenKt`.lambda_1)
        }
    }
}

@Composable
private fun ProfileActionChip(
    label: String,
    icon: ImageVector,
    color: Color,
    filled: Boolean = false,
    onClick: () -> Unit
) {
    // Order matters: clip comes before background and clickable so the fill and the press
    // indication are both rounded. Padding comes after clickable so the padded area also responds
    // to taps.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(6.dp))
            .background(if (filled) color.copy(alpha = 0.10f) else Color.Transparent)
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null content description marks the icon as decorative; the label next to it carries
        // the meaning.
        Icon(icon, null, Modifier.size(16.dp), tint = color)
        Spacer(Modifier.width(5.dp))
        Text(label, color = color, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    }
}

@Composable
private fun ProfileInfoLine(title: String, value: String) {
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp)) {
        Text(title, color = HBColor.textLight, fontSize = 11.sp)
        Spacer(Modifier.height(2.dp))
        Text(value, color = HBColor.text, fontSize = 13.sp, fontWeight = FontWeight.Medium)
    }
}

@Composable
private fun ProfileField(
    title: String,
    value: String,
    placeholder: String,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    minLines: Int = 1,
    maxLines: Int = 1,
    onChange: (String) -> Unit
) {
    // onChange is passed straight through as onValueChange. The field only changes when the
    // callback updates the state that feeds value back in.
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(title, fontSize = 12.sp) },
        placeholder = { Text(placeholder, fontSize = 12.sp) },
        keyboardOptions = keyboardOptions,
        minLines = minLines,
        maxLines = maxLines,
        shape = RoundedCornerShape(8.dp),
        colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = HBColor.primary)
    )
}

// 用当前登录账号资料覆盖编辑框
internal fun fillFromAccount(
    accountName: State<String>, displayName: MutableState<String>, accountPhone: State<String>, phone: MutableState<String>,
    department: MutableState<String>, accountRole: State<String>, position: MutableState<String>, remark: MutableState<String>
) {
    // Department and remark are cleared because the account holds no such data. The role is reused
    // as the position, mirroring how the seeding effect falls back to it.
    displayName.value = accountName.value
    phone.value = accountPhone.value
    department.value = ""
    position.value = accountRole.value
    remark.value = ""
}

private fun formatProfileDraftTime(ms: Long): String {
    // Zero or negative timestamps are treated as unset. For example, an updatedAt of 0 renders as
    // "-" rather than the epoch date.
    if (ms <= 0L) return "-"
    // A new formatter is built on each call, so none is shared. Output uses the device's default
    // time zone, for example "2024-01-05 09:30" style with minute precision.
    return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(ms))
}
