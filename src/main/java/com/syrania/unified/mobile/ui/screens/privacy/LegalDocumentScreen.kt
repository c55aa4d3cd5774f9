package com.syrania.unified.mobile.ui.screens.privacy

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.data.local.ConfigStore
import com.syrania.unified.mobile.ui.components.HBCleanCard
import com.syrania.unified.mobile.ui.components.HBGradientButton
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor

internal data class LegalSection(val title: String, val body: String)

@Composable
fun UserAgreementScreen(onBack: () -> Unit) = LegalDocumentScreen(
    LegalDocumentSpec(
        title = "用户协议",
        subtitle = "移动端服务条款",
        docCode = "UA-2026.06.22",
        owner = "统一业务管理系统运营方",
        contact = "应用内「意见反馈」或企业管理员",
        publicUrlHint = "正式文本以配置中心下发的线上地址为准",
        remoteUrl = ConfigStore.userAgreementUrl(),
        summary = "本协议约定你使用移动端处理订单、客户、库存、财务等业务时的权利与义务。",
        sections = listOf(
            LegalSection("服务范围", "移动端供企业员工、合作商在授权范围内处理业务数据。"),
            LegalSection("账号安全", "账号由企业分配，请妥善保管密码，不得转借他人使用。"),
            LegalSection("使用限制", "不得利用本应用从事违法活动或越权访问他人数据。"),
        )
    ),
    onBack
)

@Composable
fun PrivacyPolicyScreen(onBack: () -> Unit) = LegalDocumentScreen(
    LegalDocumentSpec(
        title = "隐私政策",
        subtitle = "信息处理与权限说明",
        docCode = "PP-2026.06.22",
        owner = "统一业务管理系统运营方",
        contact = "应用内「意见反馈」或企业管理员",
        publicUrlHint = "正式文本以配置中心下发的线上地址为准",
        remoteUrl = ConfigStore.privacyPolicyUrl(),
        summary = "本政策说明我们处理哪些信息、为何处理以及你如何管理这些信息。",
        sections = listOf(
            LegalSection("信息处理", "仅处理登录账号、手机号及你在业务中录入的数据。"),
            LegalSection("权限使用", "相机、定位、图片、通知权限仅在对应业务场景申请。"),
            LegalSection("本地存储", "登录状态与草稿保存在本机，退出登录后清除登录信息。"),
        )
    ),
    onBack
)

@Composable
private fun LegalDocumentScreen(spec: LegalDocumentSpec, onBack: () -> Unit) {
    val context = LocalContext.current
    Column(Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar(spec.title, onBack)
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
            HBCleanCard(Modifier.fillMaxWidth()) {
                Text(spec.subtitle, color = HBColor.text, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(6.dp))
                Text("编号 ${spec.docCode} · ${spec.owner} · 联系：${spec.contact}", color = HBColor.textLight, fontSize = 11.sp)
                Spacer(Modifier.height(8.dp))
                Text(spec.summary, color = HBColor.textSub, fontSize = 13.sp, lineHeight = 20.sp)
                spec.sections.forEach {
                    Spacer(Modifier.height(10.dp))
                    Text(it.title, color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                    Text(it.body, color = HBColor.textSub, fontSize = 13.sp, lineHeight = 20.sp)
                }
            }
            Spacer(Modifier.height(12.dp))
            Text(spec.publicUrlHint, color = HBColor.textLight, fontSize = 11.sp)
            Spacer(Modifier.height(8.dp))
            HBGradientButton("查看线上正式文本", modifier = Modifier.fillMaxWidth(), onClick = LegalDocumentOpenAction(this, context, spec))
        }
    }
}
