/*
 * Renders a read-only status page that gathers the login state, the service route and dozens of
 * local stores into lines of text. SyncStatusScreen collects the token, user name and role flows
 * from TokenStore and passes them to buildSyncSnapshot, which reads every store once and formats
 * each result into a string field of SyncSnapshot. The composable only reads that snapshot and
 * lays the pairs out through SyncInfoCard. Nothing on this page writes to a store. The snapshot is
 * rebuilt when the user taps refresh or when any of the three collected flows emits a new value.
 */
package com.syrania.unified.mobile.ui.screens.system

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syrania.unified.mobile.data.local.AttachmentUploadHandoffStore
import com.syrania.unified.mobile.data.local.AttachmentUploadHandoffSummary
import com.syrania.unified.mobile.data.local.AuditTodoCacheStore
import com.syrania.unified.mobile.data.local.AuthorizationContactStore
import com.syrania.unified.mobile.data.local.BiometricVerifyRecordStore
import com.syrania.unified.mobile.data.local.BiometricVerifySummary
import com.syrania.unified.mobile.data.local.ChatBackendChecklistStore
import com.syrania.unified.mobile.data.local.ChatBackendChecklistSummary
import com.syrania.unified.mobile.data.local.ChatCollabDraftStore
import com.syrania.unified.mobile.data.local.ChatCollabDraftSummary
import com.syrania.unified.mobile.data.local.ChatComposerDraftStore
import com.syrania.unified.mobile.data.local.ChatComposerDraftSummary
import com.syrania.unified.mobile.data.local.ChatCustomerContextCacheStore
import com.syrania.unified.mobile.data.local.ChatCustomerContextSummary
import com.syrania.unified.mobile.data.local.ChatMessageCacheStore
import com.syrania.unified.mobile.data.local.ChatSessionCacheStore
import com.syrania.unified.mobile.data.local.ChatSessionTagStore
import com.syrania.unified.mobile.data.local.ConfigStore
import com.syrania.unified.mobile.data.local.ContactCacheStore
import com.syrania.unified.mobile.data.local.CustomerCacheStore
import com.syrania.unified.mobile.data.local.CustomerFollowupStore
import com.syrania.unified.mobile.data.local.CustomerFollowupSummary
import com.syrania.unified.mobile.data.local.DeviceRecordStore
import com.syrania.unified.mobile.data.local.ErpActionBackendChecklistStore
import com.syrania.unified.mobile.data.local.ErpActionBackendChecklistSummary
import com.syrania.unified.mobile.data.local.ErpActionDraftStore
import com.syrania.unified.mobile.data.local.ErpIntegrationIssueStore
import com.syrania.unified.mobile.data.local.FeedbackDraftStore
import com.syrania.unified.mobile.data.local.FileOpenHistoryStore
import com.syrania.unified.mobile.data.local.HomeMenuBackendChecklistStore
import com.syrania.unified.mobile.data.local.HomeMenuBackendChecklistSummary
import com.syrania.unified.mobile.data.local.InventoryCacheStore
import com.syrania.unified.mobile.data.local.LoginSecurityPolicy
import com.syrania.unified.mobile.data.local.LoginSecurityPolicyStore
import com.syrania.unified.mobile.data.local.MenuSchemeStore
import com.syrania.unified.mobile.data.local.OrderCacheStore
import com.syrania.unified.mobile.data.local.PartnerCacheStore
import com.syrania.unified.mobile.data.local.PhotoEvidenceStore
import com.syrania.unified.mobile.data.local.PrintDeviceValidationChecklistStore
import com.syrania.unified.mobile.data.local.PrintDeviceValidationChecklistSummary
import com.syrania.unified.mobile.data.local.PrintJobHistoryStore
import com.syrania.unified.mobile.data.local.PrintJobHistorySummary
import com.syrania.unified.mobile.data.local.PrintQueueStore
import com.syrania.unified.mobile.data.local.PrintSettings
import com.syrania.unified.mobile.data.local.PrintSettingsStore
import com.syrania.unified.mobile.data.local.PrintTemplateStore
import com.syrania.unified.mobile.data.local.ProductCacheStore
import com.syrania.unified.mobile.data.local.ProfileDraftStore
import com.syrania.unified.mobile.data.local.PushVendorChecklistStore
import com.syrania.unified.mobile.data.local.PushVendorChecklistSummary
import com.syrania.unified.mobile.data.local.RecentAccountStore
import com.syrania.unified.mobile.data.local.RemotePrintConfig
import com.syrania.unified.mobile.data.local.RemotePrintConfigStore
import com.syrania.unified.mobile.data.local.ScanHistoryStore
import com.syrania.unified.mobile.data.local.ScanHistorySummary
import com.syrania.unified.mobile.data.local.ScanLoginHandoffStore
import com.syrania.unified.mobile.data.local.SecurityActionDraftStore
import com.syrania.unified.mobile.data.local.SecurityActionDraftSummary
import com.syrania.unified.mobile.data.local.SecurityBackendChecklistStore
import com.syrania.unified.mobile.data.local.SecurityBackendChecklistSummary
import com.syrania.unified.mobile.data.local.SelfShopCacheStore
import com.syrania.unified.mobile.data.local.StaffCacheStore
import com.syrania.unified.mobile.data.local.StockAlertResolutionStore
import com.syrania.unified.mobile.data.local.StockAlertResolutionSummary
import com.syrania.unified.mobile.data.local.StockCountDraftStore
import com.syrania.unified.mobile.data.local.SummaryCacheStore
import com.syrania.unified.mobile.data.local.TokenStore
import com.syrania.unified.mobile.data.local.UpdateCheckRecordStore
import com.syrania.unified.mobile.data.local.UpdateCheckSummary
import com.syrania.unified.mobile.data.local.VisitDraftStore
import com.syrania.unified.mobile.data.local.WorkgroupFavoriteStore
import com.syrania.unified.mobile.ui.components.HBCleanCard
import com.syrania.unified.mobile.ui.components.HBChip
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor
import com.syrania.unified.mobile.ui.util.endpointDisplay

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 多端同步状态页
 *
 * 本页汇总登录态、云端通道和本机保留数据。
 */
@Composable
fun SyncStatusScreen(onBack: () -> Unit) {
    // All three flows start from an empty string, so on the first frame the page shows 未登录 and the
    // unsynced-account text until TokenStore emits its real values.
    val token by TokenStore.tokenFlow.collectAsState(initial = "")
    val userName by TokenStore.userNameFlow.collectAsState(initial = "")
    val userRole by TokenStore.userRoleFlow.collectAsState(initial = "")
    // Exists only to be a key for the remember below; its value is never displayed, and each tap
    // of 刷新 bumps it to force a fresh store read.
    var refreshCount by remember { mutableStateOf(0) }

    // buildSyncSnapshot reads the stores synchronously during composition, so it is keyed on the
    // counter and the three login values. Any other recomposition reuses the cached snapshot, and
    // store changes made elsewhere stay invisible until one of these keys changes.
    val snapshot = remember(refreshCount, token, userName, userRole) {
        buildSyncSnapshot(token, userName, userRole)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(HBColor.bg)
    ) {
        HBSimpleTopBar("多端同步", onBack)
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(12.dp)
        ) {
            HBCleanCard(Modifier.fillMaxWidth()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text("同步状态总览", color = HBColor.text, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                        Spacer(Modifier.height(4.dp))
                        // accountLine is formatted in buildSyncSnapshot, for example a name "Li"
                        // with a blank role gives "Li · 角色未同步".
                        Text(snapshot.accountLine, color = HBColor.textSub, fontSize = 12.sp)
                    }
                    // The clickable sits between clip and padding, so the ripple is clipped to the
                    // rounded shape and the padded area is part of the touch target.
                    Text(
                        text = "刷新",
                        color = HBColor.primary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                        modifier = Modifier
                            .clip(RoundedCornerShape(6.dp))
                            .clickable { refreshCount++ }
                            .padding(horizontal = 10.dp, vertical = 7.dp)
                    )
                }
                Spacer(Modifier.height(10.dp))
                Row {
                    // loggedIn depends only on the token being non-blank; the name and role play
                    // no part in this chip.
                    HBChip(
                        text = if (snapshot.loggedIn) "已登录" else "未登录",
                        color = if (snapshot.loggedIn) HBColor.success else HBColor.warning
                    )
                    Spacer(Modifier.width(8.dp))
                    // Reads ConfigStore.apiBaseOverride directly on each composition rather than
                    // from the snapshot. It uses the same blank test as buildSyncSnapshot, so the
                    // chip label and the apiLine route name agree whenever both are read together.
                    HBChip(
                        text = if (ConfigStore.apiBaseOverride.isBlank()) "默认线路" else "配置中心线路",
                        color = HBColor.primary
                    )
                }
            }

            Spacer(Modifier.height(10.dp))
            // Only the 服务线路 row depends on state. The other three values are fixed text, and the
            // 401 row describes behaviour handled elsewhere rather than anything checked here.
            SyncInfoCard(
                title = "云端同步通道",
                rows = listOf(
                    "服务线路" to snapshot.apiLine,
                    "消息通道" to endpointDisplay("wss://api.company.example/ws/chat", "实时消息通道"),
                    "业务数据" to "订单、客户、库存、会话等通过云端服务实时读写",
                    "登录失效" to "401 会触发清登录态并回到登录页"
                )
            )

            Spacer(Modifier.height(10.dp))
            // The list order is the order on screen. To add a row, add a String field to
            // SyncSnapshot, compute it in buildSyncSnapshot and list it here. Count rows append 个
            // here, while every other row already carries its own unit or 无 from the builder.
            SyncInfoCard(
                title = "本机保留数据",
                rows = listOf(
                    "最近账号" to "${snapshot.recentAccounts} 个",
                    "资料草稿" to snapshot.profileDraftLine,
                    "常用功能" to "${snapshot.pinnedMenus} 个",
                    "菜单别名" to "${snapshot.menuAliases} 个",
                    "最近使用" to "${snapshot.recentMenus} 个",
                    "菜单方案" to snapshot.menuSchemeLine,
                    "首页菜单核对" to snapshot.homeMenuBackendChecklistLine,
                    "授权联系人" to snapshot.authorizationContactLine,
                    "设备记录" to snapshot.deviceRecordLine,
                    "安全操作草稿" to snapshot.securityActionLine,
                    "账号安全核对" to snapshot.securityBackendChecklistLine,
                    "登录策略预案" to snapshot.loginPolicyLine,
                    "二次验证记录" to snapshot.biometricVerifyLine,
                    "更新检查" to snapshot.updateCheckLine,
                    "推送核对清单" to snapshot.pushVendorChecklistLine,
                    "反馈草稿" to snapshot.feedbackLine,
                    "拜访草稿" to snapshot.visitLine,
                    "ERP动作草稿" to snapshot.erpActionDraftLine,
                    "ERP动作核对" to snapshot.erpActionBackendChecklistLine,
                    "ERP对接记录" to snapshot.erpIntegrationIssueLine,
                    "最近文件记录" to snapshot.fileOpenLine,
                    "扫码记录" to snapshot.scanHistoryLine,
                    "扫码登录交接" to snapshot.scanLoginHandoffLine,
                    "现场凭证" to snapshot.photoEvidenceLine,
                    "附件上传交接" to snapshot.attachmentUploadLine,
                    "打印配置" to snapshot.printSettingsLine,
                    "远程打印配置" to snapshot.remotePrintLine,
                    "打印验机清单" to snapshot.printDeviceValidationChecklistLine,
                    "打印模板库" to snapshot.printTemplateLine,
                    "待打印队列" to snapshot.printQueueLine,
                    "打印记录" to snapshot.printJobHistoryLine,
                    "首页经营缓存" to snapshot.homeDashboardLine,
                    "统计概览缓存" to snapshot.statsOverviewLine,
                    "财务概览缓存" to snapshot.financeSummaryLine,
                    "待审单缓存" to snapshot.auditPendingLine,
                    "异常单缓存" to snapshot.auditAbnormalLine,
                    "会话列表缓存" to snapshot.chatSessionLine,
                    "会话消息缓存" to snapshot.chatMessageLine,
                    "客户档案缓存" to snapshot.chatCustomerContextLine,
                    "回复输入草稿" to snapshot.chatComposerDraftLine,
                    "协同草稿台账" to snapshot.chatCollabDraftLine,
                    "会话协同核对" to snapshot.chatBackendChecklistLine,
                    "本机会话标签" to snapshot.chatTagLine,
                    "通讯录缓存" to snapshot.contactLine,
                    "工作组常用" to snapshot.workgroupFavoriteLine,
                    "客户跟进标记" to snapshot.customerFollowupLine,
                    "员工缓存" to snapshot.staffLine,
                    "合作商缓存" to snapshot.partnerLine,
                    "自营店缓存" to snapshot.selfShopLine,
                    "顾客缓存" to snapshot.customerLine,
                    "订单缓存" to snapshot.orderLine,
                    "商品缓存" to snapshot.productLine,
                    "库存缓存" to snapshot.inventoryLine,
                    "库存预警处理" to snapshot.stockAlertResolutionLine,
                    "库存盘点草稿" to snapshot.stockCountDraftLine
                )
            )

            Spacer(Modifier.height(10.dp))
            // Static explanatory card; nothing in it depends on the snapshot or any store.
            HBCleanCard(Modifier.fillMaxWidth()) {
                Text("同步原则")
                Spacer(Modifier.height(8.dp))
                Text(
                    "当前业务数据不做离线主库，所有列表、表单、客服会话和库存结果均以服务端返回为准；本机的 SharedPreferences/DataStore/本地文件只保存草稿、常用偏好、缓存提示和已完成回告，避免出现登录团队、设备编辑等无账本承接。",
                    color = HBColor.textSub,
                    fontSize = 12.sp,
                    lineHeight = 18.sp
                )
            }
        }
    }
}

/**
 * Lays out a title and label/value pairs as stacked text. Values are shown as given, so formatting
 * and the empty-case 无 text must already be in the strings.
 */
@Composable
private fun SyncInfoCard(title: String, rows: List<Pair<String, String>>) {
    HBCleanCard(Modifier.fillMaxWidth()) {
        Text(title, color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(8.dp))
        // The gap is added only before rows after the first, so the 8dp spacer under the title is
        // not doubled. An empty list draws just the title and that spacer.
        rows.forEachIndexed { index, row ->
            if (index > 0) Spacer(Modifier.height(7.dp))
            Column(Modifier.fillMaxWidth()) {
                Text(row.first, color = HBColor.textLight, fontSize = 11.sp)
                Spacer(Modifier.height(2.dp))
                Text(
                    row.second,
                    color = HBColor.text,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 17.sp
                )
            }
        }
    }
}

/**
 * Does all store reads first and then formats them, so the returned SyncSnapshot is plain data the
 * UI can render without touching storage. It runs on the composition thread each time the remember
 * keys change. Any exception thrown by a store read propagates out of composition, since nothing
 * here catches it. The name parameter is also reused as a fallback inside profileDraftLine.
 */
private fun buildSyncSnapshot(
    token: String,
    name: String,
    role: String
): SyncSnapshot {
    // Each store is read exactly once into a local, and the formatting below works only on these
    // locals. Where a value appears twice, such as feedbackHistoryCount, it is the same snapshot
    // in both places.
    val feedbackDraft = FeedbackDraftStore.loadDraft()
    val feedbackHistoryCount = FeedbackDraftStore.history().size
    val profile = ProfileDraftStore.load()
    val contact = AuthorizationContactStore.load()
    val deviceSummary = DeviceRecordStore.summary()
    val securityActionSummary = SecurityActionDraftStore.summary()
    val securityChecklistSummary = SecurityBackendChecklistStore.summary()
    val loginSecurityPolicy = LoginSecurityPolicyStore.load()
    val biometricVerifySummary = BiometricVerifyRecordStore.summary()
    val updateCheckSummary = UpdateCheckRecordStore.summary()
    val pushChecklistSummary = PushVendorChecklistStore.summary()
    val visitDraft = VisitDraftStore.load()
    val erpActionDraftSummary = ErpActionDraftStore.summary()
    val erpActionChecklistSummary = ErpActionBackendChecklistStore.summary()
    val erpIssueSummary = ErpIntegrationIssueStore.summary()
    val fileOpenRecords = FileOpenHistoryStore.list()
    val scanHistorySummary = ScanHistoryStore.summary()
    val scanLoginSummary = ScanLoginHandoffStore.summary()
    val photoEvidenceSummary = PhotoEvidenceStore.summary()
    val attachmentUploadSummary = AttachmentUploadHandoffStore.summary()
    val printSettings = PrintSettingsStore.load()
    val remotePrintConfig = RemotePrintConfigStore.load()
    val printChecklistSummary = PrintDeviceValidationChecklistStore.summary()
    val printTemplateSummary = PrintTemplateStore.summary()
    val printQueueSummary = PrintQueueStore.summary()
    val printJobSummary = PrintJobHistoryStore.summary()
    // The same cache store is read under three separate keys, one each for the dashboard, stats
    // and finance rows. A missing entry gives null, which the formatting below turns into 无.
    val dashboard = SummaryCacheStore.load("home_dashboard")
    val statsOverview = SummaryCacheStore.load("stats_overview")
    val financeSummary = SummaryCacheStore.load("finance_summary")
    val pendingAudit = AuditTodoCacheStore.load(0)
    val abnormalAudit = AuditTodoCacheStore.load(1)
    val chatSessions = ChatSessionCacheStore.latest()
    val chatMessageSummary = ChatMessageCacheStore.summary()
    val chatCustomerSummary = ChatCustomerContextCacheStore.summary()
    val chatComposerSummary = ChatComposerDraftStore.summary()
    val chatCollabSummary = ChatCollabDraftStore.summary()
    val chatChecklistSummary = ChatBackendChecklistStore.summary()
    val chatSessionTags = ChatSessionTagStore.all()
    val contacts = ContactCacheStore.latestAny()
    val workgroupSummary = WorkgroupFavoriteStore.summary()
    val customerFollowupSummary = CustomerFollowupStore.summary()
    val staff = StaffCacheStore.load()
    val partners = PartnerCacheStore.load()
    val selfShops = SelfShopCacheStore.load()
    val customers = CustomerCacheStore.latest()
    val orders = OrderCacheStore.load()
    val products = ProductCacheStore.load()
    val inventory = InventoryCacheStore.load(null, "", "")
    val stockAlertSummary = StockAlertResolutionStore.summary()
    val stockCountSummary = StockCountDraftStore.summary()
    val menuSchemeSummary = MenuSchemeStore.summary()
    val homeMenuBackendChecklistSummary = HomeMenuBackendChecklistStore.summary()
    val apiBaseOverride = ConfigStore.apiBaseOverride

    // Login is judged only by a non-blank token. A whitespace-only token counts as logged out.
    val loggedIn = token.isNotBlank()
    // A blank name hides the role entirely. With a name but a blank role, the role falls back to
    // 角色未同步.
    val accountLine = if (name.isBlank()) {
        "当前账号信息未同步"
    } else {
        "$name · ${role.ifBlank { "角色未同步" }}"
    }
    // The fallback host is used only for display here. apiBaseName switches on the same blank
    // test, so the address and its label always come from the same branch.
    val apiBase = apiBaseOverride.ifBlank { "https://api.company.example/" }
    val apiBaseName = if (apiBaseOverride.isBlank()) "默认业务服务" else "配置中心服务线路"

    // Most rows follow one of two patterns. Nullable cache loads use ?.let with a size and a
    // cachedAt time and fall back to 无. Summary objects test total, or sessionCount, for <= 0 and
    // show 无, otherwise a count plus latestAt. The profile row falls back from displayName to the
    // login name to 未命名账号. The file row takes its time from the first record returned. The tag row
    // sums the tags across all sessions, so two sessions with 3 and 2 tags give "2 个会话 · 5 个标签".
    return SyncSnapshot(
        loggedIn = loggedIn,
        accountLine = accountLine,
        apiLine = endpointDisplay(apiBase, apiBaseName),
        recentAccounts = RecentAccountStore.list().size,
        profileDraftLine = profile?.let {
            "${it.displayName.ifBlank { name.ifBlank { "未命名账号" } }} · ${formatSyncTime(it.updatedAt)}"
        } ?: "无",
        pinnedMenus = ConfigStore.pinnedMenuKeys().size,
        menuAliases = ConfigStore.menuAliases().size,
        recentMenus = ConfigStore.recentMenuKeys().size,
        menuSchemeLine = if (menuSchemeSummary.total <= 0) {
            "无"
        } else {
            "${menuSchemeSummary.total} 个 · ${formatSyncTime(menuSchemeSummary.latestAt)}"
        },
        homeMenuBackendChecklistLine = buildHomeMenuBackendChecklistLine(homeMenuBackendChecklistSummary),
        authorizationContactLine = contact?.let {
            "${it.name.ifBlank { "未命名同事" }} · ${it.role.ifBlank { "团队同事" }} · ${formatSyncTime(it.updatedAt)}"
        } ?: "无",
        deviceRecordLine = if (deviceSummary.total <= 0) {
            "无"
        } else {
            "${deviceSummary.total} 台 · ${formatSyncTime(deviceSummary.latestAt)}"
        },
        securityActionLine = buildSecurityActionLine(securityActionSummary),
        securityBackendChecklistLine = buildSecurityBackendChecklistLine(securityChecklistSummary),
        loginPolicyLine = buildLoginPolicyLine(loginSecurityPolicy),
        biometricVerifyLine = buildBiometricVerifyLine(biometricVerifySummary),
        updateCheckLine = buildUpdateCheckLine(updateCheckSummary),
        pushVendorChecklistLine = buildPushVendorChecklistLine(pushChecklistSummary),
        feedbackLine = when {
            // The when branches are checked in order, so an unsent draft always wins and still
            // reports the history count, even when that count is zero.
            feedbackDraft != null -> "有未发送草稿 · 历史 $feedbackHistoryCount 条"
            // Reached only with no draft present. Zero history with no draft falls through to 无.
            feedbackHistoryCount > 0 -> "历史 $feedbackHistoryCount 条"
            else -> "无"
        },
        visitLine = visitDraft?.let {
            "有未提交草稿 · ${formatSyncTime(it.updatedAt)}"
        } ?: "无",
        erpActionDraftLine = if (erpActionDraftSummary.total <= 0) {
            "无"
        } else {
            "${erpActionDraftSummary.total} 条 · ${formatSyncTime(erpActionDraftSummary.latestAt)}"
        },
        erpActionBackendChecklistLine = buildErpActionBackendChecklistLine(erpActionChecklistSummary),
        erpIntegrationIssueLine = if (erpIssueSummary.total <= 0) {
            "无"
        } else {
            "${erpIssueSummary.total} 条 · 待处理 ${erpIssueSummary.openCount} · 配置 ${erpIssueSummary.configCount} · ${formatSyncTime(erpIssueSummary.latestAt)}"
        },
        fileOpenLine = fileOpenRecords.firstOrNull()?.let {
            "${fileOpenRecords.size} 个 · ${formatSyncTime(it.openedAt)}"
        } ?: "无",
        scanHistoryLine = buildScanHistoryLine(scanHistorySummary),
        scanLoginHandoffLine = if (scanLoginSummary.total <= 0) {
            "无"
        } else {
            "${scanLoginSummary.total} 个 · ${formatSyncTime(scanLoginSummary.latestAt)}"
        },
        photoEvidenceLine = if (photoEvidenceSummary.total <= 0) {
            "无"
        } else {
            "${photoEvidenceSummary.total} 张 · ${formatSyncTime(photoEvidenceSummary.latestAt)}"
        },
        attachmentUploadLine = buildAttachmentUploadLine(attachmentUploadSummary),
        printSettingsLine = buildPrintSettingsLine(printSettings),
        remotePrintLine = buildRemotePrintLine(remotePrintConfig),
        printDeviceValidationChecklistLine = buildPrintDeviceValidationChecklistLine(printChecklistSummary),
        printTemplateLine = if (printTemplateSummary.total <= 0) {
            "无"
        } else {
            "${printTemplateSummary.total} 个 · ${formatSyncTime(printTemplateSummary.latestAt)}"
        },
        printQueueLine = if (printQueueSummary.total <= 0) {
            "无"
        } else {
            "${printQueueSummary.total} 个 · ${formatSyncTime(printQueueSummary.latestAt)}"
        },
        printJobHistoryLine = buildPrintJobHistoryLine(printJobSummary),
        homeDashboardLine = dashboard?.let { "${it.data.size} 项 · ${formatSyncTime(it.cachedAt)}" } ?: "无",
        statsOverviewLine = statsOverview?.let { "${it.data.size} 项 · ${formatSyncTime(it.cachedAt)}" } ?: "无",
        financeSummaryLine = financeSummary?.let { "${it.data.size} 项 · ${formatSyncTime(it.cachedAt)}" } ?: "无",
        auditPendingLine = pendingAudit?.let { "${it.items.size} 张 · ${formatSyncTime(it.cachedAt)}" } ?: "无",
        auditAbnormalLine = abnormalAudit?.let { "${it.items.size} 张 · ${formatSyncTime(it.cachedAt)}" } ?: "无",
        chatSessionLine = chatSessions?.let { "${it.items.size} 条 · ${formatSyncTime(it.cachedAt)}" } ?: "无",
        chatMessageLine = if (chatMessageSummary.sessionCount <= 0) {
            "无"
        } else {
            "${chatMessageSummary.sessionCount} 个会话 · ${formatSyncTime(chatMessageSummary.latestCachedAt)}"
        },
        chatCustomerContextLine = buildChatCustomerContextLine(chatCustomerSummary),
        chatComposerDraftLine = buildChatComposerDraftLine(chatComposerSummary),
        chatCollabDraftLine = buildChatCollabDraftLine(chatCollabSummary),
        chatBackendChecklistLine = buildChatBackendChecklistLine(chatChecklistSummary),
        chatTagLine = if (chatSessionTags.isEmpty()) {
            "无"
        } else {
            "${chatSessionTags.size} 个会话 · ${chatSessionTags.sumOf { it.tags.size }} 个标签"
        },
        contactLine = contacts?.let { "${it.items.size} 个 · ${formatSyncTime(it.cachedAt)}" } ?: "无",
        workgroupFavoriteLine = if (workgroupSummary.total <= 0) {
            "无"
        } else {
            "${workgroupSummary.total} 个 · ${formatSyncTime(workgroupSummary.latestAt)}"
        },
        customerFollowupLine = buildCustomerFollowupLine(customerFollowupSummary),
        staffLine = staff?.let { "${it.items.size} 人 · ${formatSyncTime(it.cachedAt)}" } ?: "无",
        partnerLine = partners?.let { "${it.items.size} 个 · ${formatSyncTime(it.cachedAt)}" } ?: "无",
        selfShopLine = selfShops?.let { "${it.items.size} 家 · ${formatSyncTime(it.cachedAt)}" } ?: "无",
        customerLine = customers?.let { "${it.items.size} 位 · ${formatSyncTime(it.cachedAt)}" } ?: "无",
        orderLine = orders?.let { "${it.items.size} 张 · ${formatSyncTime(it.cachedAt)}" } ?: "无",
        productLine = products?.let { "${it.items.size} 件 · ${formatSyncTime(it.cachedAt)}" } ?: "无",
        inventoryLine = inventory?.let { "${it.items.size} 条 · ${formatSyncTime(it.cachedAt)}" } ?: "无",
        stockAlertResolutionLine = buildStockAlertResolutionLine(stockAlertSummary),
        stockCountDraftLine = if (stockCountSummary.total <= 0) {
            "无"
        } else {
            "${stockCountSummary.total} 条 · 差异 ${stockCountSummary.diffCount} 条 · ${formatSyncTime(stockCountSummary.latestAt)}"
        }
    )
}

/**
 * Like the other summary builders below, it returns 无 when total is zero or negative and never
 * reads the sub-counts in that case. The sub-counts are printed as stored and are not checked to
 * add up to total.
 */
private fun buildScanHistoryLine(summary: ScanHistorySummary): String {
    if (summary.total <= 0) return "无"
    val time = formatSyncTime(summary.latestAt)
    return "${summary.total} 条 · 登录码 ${summary.loginLikeCount} · 链接 ${summary.linkCount} · 条码 ${summary.barcodeCount} · $time"
}

/**
 * Same shape as the scan line. Total 4 with 1 to follow up and 2 at risk gives "4 个 · 待跟进 1 · 风险 2
 * · " followed by the formatted latestAt.
 */
private fun buildCustomerFollowupLine(summary: CustomerFollowupSummary): String {
    if (summary.total <= 0) return "无"
    val time = formatSyncTime(summary.latestAt)
    return "${summary.total} 个 · 待跟进 ${summary.followUpCount} · 风险 ${summary.riskCount} · $time"
}

/**
 * Low-stock, out-of-stock and photo counts are shown side by side from the summary; nothing here
 * derives one from another.
 */
private fun buildStockAlertResolutionLine(summary: StockAlertResolutionSummary): String {
    if (summary.total <= 0) return "无"
    val time = formatSyncTime(summary.latestAt)
    return "${summary.total} 条 · 低库存 ${summary.lowCount} · 缺货 ${summary.outCount} · 照片 ${summary.photoCount} · $time"
}

/**
 * Success and failure counts come straight from the summary, so the page does not show runs that
 * are in neither group as a separate figure.
 */
private fun buildPrintJobHistoryLine(summary: PrintJobHistorySummary): String {
    if (summary.total <= 0) return "无"
    val time = formatSyncTime(summary.latestAt)
    return "${summary.total} 次 · 成功 ${summary.successCount} · 失败 ${summary.failCount} · $time"
}

/**
 * Pending and done are printed independently of total, the same way as the other multi-count
 * lines.
 */
private fun buildAttachmentUploadLine(summary: AttachmentUploadHandoffSummary): String {
    if (summary.total <= 0) return "无"
    val time = formatSyncTime(summary.latestAt)
    return "${summary.total} 个 · 待处理 ${summary.pendingCount} · 已处理 ${summary.doneCount} · $time"
}

/**
 * Only a session count and time are shown; the draft contents never reach this page.
 */
private fun buildChatComposerDraftLine(summary: ChatComposerDraftSummary): String {
    if (summary.total <= 0) return "无"
    val time = formatSyncTime(summary.latestAt)
    return "${summary.total} 个会话 · $time"
}

/**
 * Transfer, ticket and complaint counts are printed in that fixed order after the total.
 */
private fun buildChatCollabDraftLine(summary: ChatCollabDraftSummary): String {
    if (summary.total <= 0) return "无"
    val time = formatSyncTime(summary.latestAt)
    return "${summary.total} 个 · 转交 ${summary.transferCount} · 工单 ${summary.ticketCount} · 投诉 ${summary.complaintCount} · $time"
}

/**
 * Checklist pattern shared by five builders: the ratio is confirmed over total, and the time
 * suffix, including its separator, is added only when latestAt is positive. Confirmed 3 of 5 with
 * latestAt 0 gives "3/5 项已确认" with no trailing dot.
 */
private fun buildChatBackendChecklistLine(summary: ChatBackendChecklistSummary): String {
    if (summary.total <= 0) return "无"
    val time = if (summary.latestAt > 0L) " · ${formatSyncTime(summary.latestAt)}" else ""
    return "${summary.confirmedCount}/${summary.total} 项已确认$time"
}

/**
 * Same checklist rule as the chat checklist builder, applied to the home menu checklist summary.
 */
private fun buildHomeMenuBackendChecklistLine(summary: HomeMenuBackendChecklistSummary): String {
    if (summary.total <= 0) return "无"
    val time = if (summary.latestAt > 0L) " · ${formatSyncTime(summary.latestAt)}" else ""
    return "${summary.confirmedCount}/${summary.total} 项已确认$time"
}

/**
 * Keyed on sessionCount rather than total. A zero or negative count gives 无 without formatting the
 * time.
 */
private fun buildChatCustomerContextLine(summary: ChatCustomerContextSummary): String {
    if (summary.sessionCount <= 0) return "无"
    return "${summary.sessionCount} 个会话 · ${formatSyncTime(summary.latestCachedAt)}"
}

/**
 * Four category counts follow the total, in the order password, device, policy, account.
 */
private fun buildSecurityActionLine(summary: SecurityActionDraftSummary): String {
    if (summary.total <= 0) return "无"
    val time = formatSyncTime(summary.latestAt)
    return "${summary.total} 个 · 改密 ${summary.passwordCount} · 设备 ${summary.deviceCount} · 策略 ${summary.policyCount} · 注销 ${summary.accountCount} · $time"
}

/**
 * Checklist rule again, here for the account security checklist: ratio first, and the time
 * appended only when one exists.
 */
private fun buildSecurityBackendChecklistLine(summary: SecurityBackendChecklistSummary): String {
    if (summary.total <= 0) return "无"
    val time = if (summary.latestAt > 0L) " · ${formatSyncTime(summary.latestAt)}" else ""
    return "${summary.confirmedCount}/${summary.total} 项已确认$time"
}

/**
 * Same confirmed/total format. A summary with total 0 shows 无 even if some items are marked
 * confirmed.
 */
private fun buildPushVendorChecklistLine(summary: PushVendorChecklistSummary): String {
    if (summary.total <= 0) return "无"
    val time = if (summary.latestAt > 0L) " · ${formatSyncTime(summary.latestAt)}" else ""
    return "${summary.confirmedCount}/${summary.total} 项已确认$time"
}

/**
 * Same checklist format for ERP action items; a latestAt of zero or less drops the time suffix.
 */
private fun buildErpActionBackendChecklistLine(summary: ErpActionBackendChecklistSummary): String {
    if (summary.total <= 0) return "无"
    val time = if (summary.latestAt > 0L) " · ${formatSyncTime(summary.latestAt)}" else ""
    return "${summary.confirmedCount}/${summary.total} 项已确认$time"
}

/**
 * Same checklist format for the printer validation list.
 */
private fun buildPrintDeviceValidationChecklistLine(summary: PrintDeviceValidationChecklistSummary): String {
    if (summary.total <= 0) return "无"
    val time = if (summary.latestAt > 0L) " · ${formatSyncTime(summary.latestAt)}" else ""
    return "${summary.confirmedCount}/${summary.total} 项已确认$time"
}

/**
 * Unlike the summary builders, this never returns 无; it always shows all three switches. A policy
 * that was never saved, with updatedAt 0 or less, shows 默认 in place of a time.
 */
private fun buildLoginPolicyLine(policy: LoginSecurityPolicy): String {
    val sms = if (policy.allowSmsLogin) "短信开" else "短信关"
    val biometric = if (policy.requireBiometricForSensitive) "二次验证开" else "二次验证关"
    val notice = if (policy.abnormalDeviceNotice) "异常提醒开" else "异常提醒关"
    val time = if (policy.updatedAt > 0L) formatSyncTime(policy.updatedAt) else "默认"
    return "$sms · $biometric · $notice · $time"
}

/**
 * Pass and fail counts are shown next to the total, the same way as the print job line.
 */
private fun buildBiometricVerifyLine(summary: BiometricVerifySummary): String {
    if (summary.total <= 0) return "无"
    val time = formatSyncTime(summary.latestAt)
    return "${summary.total} 次 · 通过 ${summary.successCount} · 未通过 ${summary.failedCount} · $time"
}

/**
 * summary.latestLine is placed first and shown as stored, ahead of the counts and the time.
 */
private fun buildUpdateCheckLine(summary: UpdateCheckSummary): String {
    if (summary.total <= 0) return "无"
    val time = formatSyncTime(summary.latestAt)
    return "${summary.latestLine} · 共 ${summary.total} 次 · 待更新 ${summary.pendingUpdateCount} · 强更 ${summary.forceUpdateCount} · 失败 ${summary.failureCount} · $time"
}

/**
 * Every time on this page passes through here, and any value of zero or less becomes "-". A new
 * formatter is built on each call with Locale.CHINA and the device's default time zone, so the
 * same instant can print differently on devices set to other zones.
 */
private fun formatSyncTime(ms: Long): String {
    if (ms <= 0L) return "-"
    return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(ms))
}

/**
 * The printer label falls back from the name to the address. When both are blank the paper width
 * and charset are left out. A name "P1" with width 58 and lastResultAt 0 gives "P1 · 58mm · " plus
 * the charset, with no 上次 suffix.
 */
private fun buildPrintSettingsLine(settings: PrintSettings): String {
    val device = settings.defaultDeviceName.ifBlank { settings.defaultDeviceAddress }
    val target = if (device.isBlank()) "未设置默认打印机" else "$device · ${settings.paperWidth}mm · ${settings.charsetName}"
    return if (settings.lastResultAt > 0L) {
        "$target · 上次 ${formatSyncTime(settings.lastResultAt)}"
    } else {
        target
    }
}

/**
 * A config that was never saved, with updatedAt 0 or less, shows 无 whatever its enabled flag or
 * provider says. Otherwise provider, queue (or 未填队列), status and time are joined in that order.
 */
private fun buildRemotePrintLine(config: RemotePrintConfig): String {
    if (config.updatedAt <= 0L) return "无"
    val status = if (config.enabled) "启用草稿" else "未启用"
    val queue = config.queueName.ifBlank { "未填队列" }
    return "${config.provider} · $queue · $status · ${formatSyncTime(config.updatedAt)}"
}

/**
 * Holds the page's data as ready-to-show strings, plus the three raw counts and the login flag, so
 * the composable does no store access or formatting. Each field feeds exactly one row or chip.
 * Adding a field means naming it in the SyncSnapshot call inside buildSyncSnapshot, because none
 * of the parameters have defaults.
 */
private data class SyncSnapshot(
    val loggedIn: Boolean,
    val accountLine: String,
    val apiLine: String,
    val recentAccounts: Int,
    val profileDraftLine: String,
    val pinnedMenus: Int,
    val menuAliases: Int,
    val recentMenus: Int,
    val menuSchemeLine: String,
    val homeMenuBackendChecklistLine: String,
    val authorizationContactLine: String,
    val deviceRecordLine: String,
    val securityActionLine: String,
    val securityBackendChecklistLine: String,
    val loginPolicyLine: String,
    val biometricVerifyLine: String,
    val updateCheckLine: String,
    val pushVendorChecklistLine: String,
    val feedbackLine: String,
    val visitLine: String,
    val erpActionDraftLine: String,
    val erpActionBackendChecklistLine: String,
    val erpIntegrationIssueLine: String,
    val fileOpenLine: String,
    val scanHistoryLine: String,
    val scanLoginHandoffLine: String,
    val photoEvidenceLine: String,
    val attachmentUploadLine: String,
    val printSettingsLine: String,
    val remotePrintLine: String,
    val printDeviceValidationChecklistLine: String,
    val printTemplateLine: String,
    val printQueueLine: String,
    val printJobHistoryLine: String,
    val homeDashboardLine: String,
    val statsOverviewLine: String,
    val financeSummaryLine: String,
    val auditPendingLine: String,
    val auditAbnormalLine: String,
    val chatSessionLine: String,
    val chatMessageLine: String,
    val chatCustomerContextLine: String,
    val chatComposerDraftLine: String,
    val chatCollabDraftLine: String,
    val chatBackendChecklistLine: String,
    val chatTagLine: String,
    val contactLine: String,
    val workgroupFavoriteLine: String,
    val customerFollowupLine: String,
    val staffLine: String,
    val partnerLine: String,
    val selfShopLine: String,
    val customerLine: String,
    val orderLine: String,
    val productLine: String,
    val inventoryLine: String,
    val stockAlertResolutionLine: String,
    val stockCountDraftLine: String
)
