/*
 * Builds the app's single navigation graph and chooses where it starts from three inputs: whether
 * the privacy terms were accepted, the stored token and the stored user role. Token and role are
 * collected from TokenStore flows into Compose state, and both start as null until their first
 * value arrives. Once privacy is accepted, the graph is not composed until both values have
 * loaded, so the start destination is never picked from placeholder values. Two effects run while
 * HBRoot stays composed. One passes session-expired events to TokenExpiredCollector, sometimes
 * requesting notification permission first. The other pops back to "main" whenever MainActivity
 * posts a tab request.
 */
package com.syrania.unified.mobile.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import androidx.savedstate.getString
import com.syrania.unified.mobile.MainActivity
import com.syrania.unified.mobile.data.SessionExpiry
import com.syrania.unified.mobile.data.local.ConfigStore
import com.syrania.unified.mobile.data.local.TokenStore
import com.syrania.unified.mobile.ui.screens.erp.PurchaseScreen
import com.syrania.unified.mobile.ui.screens.erp.ReturnScreen
import com.syrania.unified.mobile.ui.screens.erp.StockCheckScreen
import com.syrania.unified.mobile.ui.screens.erp.TransferScreen
import com.syrania.unified.mobile.ui.screens.finance.CommissionScreen
import com.syrania.unified.mobile.ui.screens.finance.IncomeFlowScreen
import com.syrania.unified.mobile.ui.screens.finance.PartnerSettleScreen
import com.syrania.unified.mobile.ui.screens.finance.PayableScreen
import com.syrania.unified.mobile.ui.screens.finance.ReceivableScreen
import com.syrania.unified.mobile.ui.screens.finance.WebPageScreen
import com.syrania.unified.mobile.ui.screens.privacy.PrivacyPolicyScreen
import com.syrania.unified.mobile.ui.screens.tools.CustomerManagerScreen
import com.syrania.unified.mobile.ui.screens.tools.FileOpenScreen
import com.syrania.unified.mobile.ui.screens.tools.PhotoEvidenceScreen
import com.syrania.unified.mobile.ui.screens.tools.ScanAssistantScreen
import com.syrania.unified.mobile.ui.screens.tools.WebPortalScreen

@Composable
fun HBRoot() {
    // The controller is remembered so it survives recomposition. The same instance is passed to
    // every route and to both effects below.
    val nav = rememberNavController()
    // The initial null means "not read yet", which is different from "no token". The loading check
    // before NavHost depends on that difference.
    val tokenState: State<String?> = TokenStore.tokenFlow.collectAsState(initial = null)
    // The derived value maps null to "", so token.value is never null. That is why the loading
    // check uses tokenState rather than token.
    val token = remember { derivedStateOf { tokenState.value.orEmpty() } }
    // A null role also means "not loaded yet". A role still null at the decision below fails the
    // partner comparison and would fall through to "main", but the loading check keeps that case
    // from reaching NavHost.
    val role: State<String?> = TokenStore.userRoleFlow.collectAsState(initial = null)

    // 隐私协议首次启动门
    val privacyAccepted = remember { mutableStateOf(ConfigStore.isPrivacyAccepted()) }

    // 路由闸门：
    //  1) 未同意隐私 → privacy/consent
    //  2) 已同意 + 未登录 → login
    //  3) 已登录 + role=partner → module/partner
    //  4) 已登录 + 其他角色 → main
    val start = when {
        // The branches are checked in order. For example, accepted privacy, token "abc" and role
        // "Partner" give "module/partner", because the role comparison ignores case.
        !privacyAccepted.value -> "privacy/consent"
        // The token is checked before the role, so a user without a token goes to login whatever
        // role is stored.
        token.value.isEmpty() -> "login"
        role.value.equals("partner", ignoreCase = true) -> "module/partner"
        else -> "main"
    }

    // listen to session-expired events
    val context = LocalContext.current
    // A Unit key starts this effect once for as long as HBRoot stays composed. Both effects are
    // declared before the loading check returns, so they keep collecting while the session is
    // still loading.
    LaunchedEffect(Unit) {
        // The collector gets the effect's coroutine scope, so its work ends when the effect is
        // cancelled. It is built once and reused for every event.
        val expired = TokenExpiredCollector(this, context, nav)
        SessionExpiry.event.collect {
            // The target SDK comes from the installed app's info. For each event, the permission
            // request, when the policy allows it, finishes before the event is passed on.
            if (NotificationPermissionPolicy.shouldRequestOnLogin(
                    targetSdkInt = context.applicationInfo.targetSdkVersion
                )
            ) {
                NotificationPermissionPolicy.requestIfNeeded(context)
            }
            // Events are handled one at a time, so the next event waits until emit returns.
            expired.emit(it)
        }
    }

    // MainActivity.jumpToTab：模块页在上时先回到主壳
    LaunchedEffect(Unit) { (context as? MainActivity)?.tabRequests?.collect { nav.popBackStack("main", inclusive = false) } }

    // 本地会话尚未读取完成时暂不确定起始页
    if (privacyAccepted.value && (tokenState.value == null || role.value == null)) return

    // Before privacy is accepted, this graph is built at once, even while token and role are still
    // null. The start destination is then "privacy/consent" in any case.
    NavHost(navController = nav, startDestination = start) {
        // 首次启动隐私协议门
        composable("privacy/consent") { PrivacyConsentRoute(nav, privacyAccepted, token).Content(this, it) }
        // Both privacy routes get the same mutable privacyAccepted state and derived token that
        // drive the start decision above.
        composable("privacy/basic-mode") { BasicModeRoute(nav, privacyAccepted, token).Content(this, it) }
        composable("privacy/user-agreement") { UserAgreementDestination(nav)(this, it) }
        composable("privacy/policy") { PrivacyPolicyScreen(onBack = { nav.popBackStack() }) }

        // The login route gets only the controller. A token it causes to be stored reaches this
        // composable through TokenStore.tokenFlow.
        composable("login") { HBRootLoginRoute(nav)(this, it) }

        // 主应用底栏
        composable("main") { MainShellRoute(nav)(this, it) }

        // 会话详情
        composable(
            "chat/detail/{id}",
            arguments = listOf(navArgument("id") { type = NavType.LongType })
        ) { ChatDetailRoute(nav)(this, it) }

        // 工作群快捷入口
        composable("chat/workgroup") { HBRootWorkgroupContent(nav)(this, it) }

        // 个人档案编辑
        composable("profile/edit") { ProfileEditRoute(nav).Content(this, it) }

        // 业务模块详情页
        composable("module/product") { ProductRoute(nav).Content(this, it) }
        // This destination is also the start page for users whose role is partner.
        composable("module/partner") { HBRootPartnerDestination(nav)(this, it) }
        composable("module/selfshop") { HBRootSelfShopDestination(nav)(this, it) }
        composable("module/staff") { HBRootStaffDestination(nav)(this, it) }
        composable("module/content") { HBRootContentDestination(nav)(this, it) }
        composable("module/ai") { HBRootAiCenterDestination(nav)(this, it) }
        composable("module/erp") { HBRootErpDestination(nav)(this, it) }
        composable("module/erp-integration") { HBRootErpIntegrationDestination(nav)(this, it) }
        composable("module/finance") { HBRootFinanceDestination(nav)(this, it) }
        composable("module/stats") { StatsRoute(nav).Content(this, it) }
        composable("module/system") { SystemRoute(nav).Content(this, it) }
        composable("system/notifications") { NotificationSettingsRoute(nav).Content(this, it) }
        composable("system/security") { SecurityCenterRoute(nav).Content(this, it) }
        composable("system/account-switch") { AccountSwitchDestination(nav)(this, it) }
        composable("system/authorization-contact") { AuthorizationContactDestination(nav)(this, it) }
        composable("system/devices") { DeviceManagementDestination(nav)(this, it) }
        composable("system/login-security") { LoginSecurityDestination(nav)(this, it) }
        composable("system/role-permission") { RolePermissionDestination(nav)(this, it) }
        composable("system/permissions") { PermissionCenterDestination(nav)(this, it) }
        composable("system/runtime-health") { RuntimeHealthDestination(nav)(this, it) }
        // Each route object is used as a receiver here, so invoke gets only the back-stack entry.
        // The enclosing destination scope stays available as an implicit receiver.
        composable("system/about-update") { with(HBRootAboutUpdateRoute(nav)) { invoke(it) } }
        composable("system/network") { with(HBRootNetworkDiagnosticsRoute(nav)) { invoke(it) } }
        composable("system/sync-status") { with(HBRootSyncStatusRoute(nav)) { invoke(it) } }
        composable("system/chat-cache") { with(HBRootChatCacheRoute(nav)) { invoke(it) } }
        composable("system/feedback") { with(HBRootFeedbackRoute(nav)) { invoke(it) } }

        composable("module/tools") { with(HBRootToolsRoute(nav)) { invoke(it) } }
        composable("module/bluetooth-print") { with(HBRootBluetoothPrintRoute(nav)) { invoke(it) } }
        composable("module/contact-directory") { with(HBRootContactDirectoryRoute(nav)) { invoke(it) } }
        // Screens given only onBack pop a single entry and get no controller for any other
        // navigation.
        composable("module/customer-manager") { CustomerManagerScreen(onBack = { nav.popBackStack() }) }
        composable("module/file-open") { FileOpenScreen(onBack = { nav.popBackStack() }) }
        composable("module/scan-assistant") {
            // Web links from the scan assistant go through Routes.webPage, which builds a path for
            // the "web/page" destination declared below.
            ScanAssistantScreen(onBack = { nav.popBackStack() }, onOpenWebPage = { title, url -> nav.navigate(Routes.webPage(title, url)) })
        }
        composable("module/photo-evidence") { PhotoEvidenceScreen(onBack = { nav.popBackStack() }) }
        composable("module/web-portal") { WebPortalScreen(onBack = { nav.popBackStack() }) }
        composable(
            "web/page?title={title}&url={url}",
            arguments = listOf(
                navArgument("title") { type = NavType.StringType },
                navArgument("url") { type = NavType.StringType }
            )
        ) {
            // Both arguments are read by name from the entry's arguments. If there are no
            // arguments, title and url are both passed as empty strings.
            WebPageScreen(
                title = it.arguments?.getString("title").orEmpty(),
                url = it.arguments?.getString("url").orEmpty(),
                onBack = { nav.popBackStack() },
            )
        }
        composable("module/visit-checkin") { HBRootVisitCheckinRoute(nav)(this, it) }
        composable("module/editor") { HBRootRichEditorRoute(nav)(this, it) }
        composable("module/employee") { HBRootEmployeeHubRoute(nav)(this, it) }

        // 员工模块细分
        composable("emp/checkin") { HBRootEmpCheckinRoute(nav)(this, it) }
        composable("emp/expense") { HBRootEmpExpenseRoute(nav)(this, it) }
        composable("emp/ledger") { HBRootEmpLedgerRoute(nav)(this, it) }
        composable("emp/journal") { JournalRoute(nav)(this, it) }
        composable("emp/task") { TaskRoute(nav)(this, it) }
        composable("emp/leave") { LeaveRoute(nav)(this, it) }
        composable("emp/my-customer") { MyCustomerRoute(nav)(this, it) }
        composable("emp/my-dashboard") { DashboardRoute(nav)(this, it) }

        // 商品仓储（库存 / 补货 / 生产 / 调拨 / 退货 / 盘点）
        composable("module/inventory") { InventoryRoute(nav)(this, it) }
        composable("module/restock") { RestockRoute(nav)(this, it) }
        composable("module/production") { ProductionRoute(nav)(this, it) }
        // Transfer, return and stock check are screens rather than route objects. They get only a
        // back action, unlike inventory, restock and production above, which receive the
        // controller.
        composable("module/transfer") { TransferScreen(onBack = { nav.popBackStack() }) }
        composable("module/return") { ReturnScreen(onBack = { nav.popBackStack() }) }
        composable("module/stock-check") { StockCheckScreen(onBack = { nav.popBackStack() }) }

        // 物流采购（采购 / 应收 / 应付 / 收支流水 / 对账）
        composable("module/purchase") { PurchaseScreen(onBack = { nav.popBackStack() }) }
        composable("module/receivable") { ReceivableScreen(onBack = { nav.popBackStack() }) }
        composable("module/payable") { PayableScreen(onBack = { nav.popBackStack() }) }
        composable("module/income-flow") { IncomeFlowScreen(onBack = { nav.popBackStack() }) }
        composable("module/partner-settle") { PartnerSettleScreen(onBack = { nav.popBackStack() }) }

        // 佣金 / 资产
        composable("module/commission") { CommissionScreen(onBack = { nav.popBackStack() }) }
        // Asset uses the (scope, entry) route form and receives the controller, unlike commission
        // just above it, which only gets a back action.
        composable("module/asset") { AssetRoute(nav)(this, it) }

        // CRM
        composable("module/crm") { OpportunityRoute(nav)(this, it) }
        // 车源
        composable("module/vehicle") { VehicleRoute(nav)(this, it) }
        // 会员
        composable("module/member") { MemberCenterRoute(nav)(this, it) }

        // 销售财务（积分 / 退款 / 审核）
        composable("module/points") { PointsLogRoute(nav)(this, it) }
        // Refund and audit follow the same pattern: each route object gets the shared controller
        // and is called with the destination scope and back-stack entry.
        composable("module/refund") { RefundRoute(nav)(this, it) }
        composable("module/audit") { AuditTodoRoute(nav)(this, it) }
    }
}
