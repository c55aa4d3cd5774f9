package com.syrania.unified.mobile.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.syrania.unified.mobile.data.SessionExpiry
import com.syrania.unified.mobile.data.local.ConfigStore
import com.syrania.unified.mobile.data.local.TokenStore

@Composable
fun HBRoot() {
    val nav = rememberNavController()
    val token = TokenStore.tokenFlow.collectAsState(initial = "")
    val role = TokenStore.userRoleFlow.collectAsState(initial = "")

    // 隐私协议首次启动门
    val privacyAccepted = remember { mutableStateOf(ConfigStore.isPrivacyAccepted()) }

    // 路由闸门：
    //  1) 未同意隐私 → privacy/consent
    //  2) 已同意 + 未登录 → login
    //  3) 已登录 + role=partner → module/partner
    //  4) 已登录 + 其他角色 → main
    val start = when {
        !privacyAccepted.value -> "privacy/consent"
        token.value.isEmpty() -> "login"
        role.value.equals("partner", ignoreCase = true) -> "module/partner"
        else -> "main"
    }

    // listen to session-expired events
    val context = LocalContext.current
    LaunchedEffect(Unit) {
        SessionExpiry.event.collect {
            if (NotificationPermissionPolicy.shouldRequestOnLogin(
                    targetSdkInt = context.applicationInfo.targetSdkVersion
                )
            ) {
                NotificationPermissionPolicy.requestIfNeeded(context)
            }
            nav.navigate("login") {
                popUpTo(0) { inclusive = true }
                launchSingleTop = true
            }
        }
    }

    NavHost(navController = nav, startDestination = start) {
        // 首次启动隐私协议门
        composable("privacy/consent") { PrivacyConsentScreen(nav, privacyAccepted, token) }
        composable("privacy/basic-mode") { PrivacyBasicModeScreen(nav, privacyAccepted, token) }
        composable("privacy/user-agreement") { PrivacyUserAgreementScreen(nav) }
        composable("privacy/policy") { PrivacyPolicyScreen(nav) }

        composable("login") { LoginScreen(nav) }

        // 主应用底栏
        composable("main") { MainScreen(nav) }

        // 会话详情
        composable(
            "chat/detail/{id}",
            arguments = listOf(navArgument("id") { type = NavType.IntType })
        ) { ChatDetailScreen(nav) }

        // 工作群快捷入口
        composable("chat/workgroup") { ChatWorkgroupScreen(nav) }

        // 个人档案编辑
        composable("profile/edit") { ProfileEditScreen(nav) }

        // 业务模块详情页
        composable("module/product") { ModuleProductScreen(nav) }
        composable("module/partner") { ModulePartnerScreen(nav) }
        composable("module/selfshop") { ModuleSelfshopScreen(nav) }
        composable("module/staff") { ModuleStaffScreen(nav) }
        composable("module/content") { ModuleContentScreen(nav) }
        composable("module/ai") { ModuleAiScreen(nav) }
        composable("module/erp") { ModuleErpScreen(nav) }
        composable("module/erp-integration") { ModuleErpIntegrationScreen(nav) }
        composable("module/finance") { ModuleFinanceScreen(nav) }
        composable("module/stats") { ModuleStatsScreen(nav) }
        composable("module/system") { ModuleSystemScreen(nav) }
        composable("system/notifications") { systemNotificationsScreen(nav) }
        composable("system/security") { systemSecurityScreen(nav) }
        composable("system/account-switch") { systemAccountSwitchScreen(nav) }
        composable("system/authorization-contact") { systemAuthorizationContactScreen(nav) }
        composable("system/devices") { systemDevicesScreen(nav) }
        composable("system/login-security") { systemLoginSecurityScreen(nav) }
        composable("system/role-permission") { systemRolePermissionScreen(nav) }
        composable("system/permissions") { systemPermissionsScreen(nav) }
        composable("system/runtime-health") { systemRuntimeHealthScreen(nav) }
        composable("system/about-update") { systemAboutUpdateScreen(nav) }
        composable("system/network") { systemNetworkScreen(nav) }
        composable("system/sync-status") { systemSyncStatusScreen(nav) }
        composable("system/chat-cache") { systemChatCacheScreen(nav) }
        composable("system/feedback") { systemFeedbackScreen(nav) }

        composable("module/tools") { ModuleToolsScreen(nav) }
        composable("module/bluetooth-print") { ModuleBluetoothPrintScreen(nav) }
        composable("module/contact-directory") { ModuleContactDirectoryScreen(nav) }
        composable("module/customer-manager") { ModuleCustomerManagerScreen(nav) }
        composable("module/file-open") { ModuleFileOpenScreen(nav) }
        composable("module/scan-assistant") { ModuleScanAssistantScreen(nav) }
        composable("module/photo-evidence") { ModulePhotoEvidenceScreen(nav) }
        composable("module/web-portal") { ModuleWebPortalScreen(nav) }
        composable(
            "web/page?title={title}&url={url}",
            arguments = listOf(
                navArgument("title") { type = NavType.StringType },
                navArgument("url") { type = NavType.StringType }
            )
        ) { WebPageScreen(nav) }
        composable("module/visit-checkin") { ModuleVisitCheckinScreen(nav) }
        composable("module/editor") { ModuleEditorScreen(nav) }
        composable("module/employee") { ModuleEmployeeScreen(nav) }

        // 员工模块细分
        composable("emp/checkin") { EmpCheckinScreen(nav) }
        composable("emp/expense") { EmpExpenseScreen(nav) }
        composable("emp/ledger") { EmpLedgerScreen(nav) }
        composable("emp/journal") { EmpJournalScreen(nav) }
        composable("emp/task") { EmpTaskScreen(nav) }
        composable("emp/leave") { EmpLeaveScreen(nav) }
        composable("emp/my-customer") { EmpMyCustomerScreen(nav) }
        composable("emp/my-dashboard") { EmpMyDashboardScreen(nav) }

        // 商品仓储（库存 / 补货 / 生产 / 调拨 / 退货 / 盘点）
        composable("module/inventory") { ModuleInventoryScreen(nav) }
        composable("module/restock") { ModuleRestockScreen(nav) }
        composable("module/production") { ModuleProductionScreen(nav) }
        composable("module/transfer") { ModuleTransferScreen(nav) }
        composable("module/return") { ModuleReturnScreen(nav) }
        composable("module/stock-check") { ModuleStockCheckScreen(nav) }

        // 物流采购（采购 / 应收 / 应付 / 收支流水 / 对账）
        composable("module/purchase") { ModulePurchaseScreen(nav) }
        composable("module/receivable") { ModuleReceivableScreen(nav) }
        composable("module/payable") { ModulePayableScreen(nav) }
        composable("module/income-flow") { ModuleIncomeFlowScreen(nav) }
        composable("module/partner-settle") { ModulePartnerSettleScreen(nav) }

        // 佣金 / 资产
        composable("module/commission") { ModuleCommissionScreen(nav) }
        composable("module/asset") { ModuleAssetScreen(nav) }

        // CRM
        composable("module/crm") { ModuleCrmScreen(nav) }
        // 车源
        composable("module/vehicle") { ModuleVehicleScreen(nav) }
        // 会员
        composable("module/member") { ModuleMemberScreen(nav) }

        // 销售财务（积分 / 退款 / 审核）
        composable("module/points") { ModulePointsScreen(nav) }
        composable("module/refund") { ModuleRefundScreen(nav) }
        composable("module/audit") { ModuleAuditScreen(nav) }
    }
}
