package com.syrania.unified.mobile.ui.navigation

import android.net.Uri

object Routes {
    const val LOGIN = "login"
    /** 登录后主容器（底部 Tab 在这里） */
    const val MAIN = "main"

    const val SYSTEM = "module/system"
    const val EMPLOYEE = "module/employee"
    const val STAFF = "module/staff"
    const val CHAT_DETAIL = "chat/detail/{id}"
    const val WORKGROUP = "chat/workgroup"
    const val MEMBER = "module/member"
    const val PRODUCT = "module/product"
    const val SELFSHOP = "module/selfshop"
    const val STATS = "module/stats"
    const val INVENTORY = "module/inventory"
    const val ASSET = "module/asset"

    // 员工专属子页面
    const val EMP_DASHBOARD = "emp/my-dashboard"     // 我的工作台
    const val EMP_LEDGER    = "emp/ledger"           // 今日流水
    const val EMP_CUSTOMER  = "emp/my-customer"      // 我的会员
    const val EMP_EXPENSE   = "emp/expense"          // 支出登记
    const val EMP_LEAVE     = "emp/leave"            // 请假申请
    const val EMP_CHECKIN   = "emp/checkin"          // 打卡签到
    const val EMP_TASK      = "emp/task"             // 任务
    const val EMP_JOURNAL   = "emp/journal"          // 工作日志

    // 网页：title + url 参数化
    const val WEB_PAGE = "web/page?title={title}&url={url}"
    fun webPage(title: String, url: String): String =
        "web/page?title=${Uri.encode(title)}&url=${Uri.encode(url)}"

    // 功能中心子模块
    const val CUSTOMER_MANAGER = "module/customer-manager"   // 客户管家
    const val CONTACT_DIRECTORY = "module/contact-directory" // 通讯录
    const val VISIT = "module/visit-checkin"                 // 拜访签到
    const val REFUND = "module/refund"                       // 退款管理
    const val TRANSFER = "module/transfer"                   // 调拨管理
    const val AUDIT = "module/audit"                         // 审核中心
    const val RETURN = "module/return"                       // 退货管理
    const val BLUETOOTH_PRINT = "module/bluetooth-print"     // 蓝牙打印
    const val SCAN_ASSISTANT = "module/scan-assistant"       // 扫码助手
    const val VEHICLE = "module/vehicle"                     // 车辆管理
    const val PHOTO_EVIDENCE = "module/photo-evidence"       // 拍照取证
    const val PRODUCTION = "module/production"               // 生产中心
    const val FILE_OPEN = "module/file-open"                 // 文件打开
    const val WEB_PORTAL = "module/web-portal"               // Web 门户

    // 业务模块
    const val AI = "module/ai"                               // AI 智能助手
    const val CRM = "module/crm"                             // CRM 客户管理
    const val COMMISSION = "module/commission"               // 提成管理
    const val INCOME_FLOW = "module/income-flow"             // 进销流转
    const val FINANCE = "module/finance"                     // 财务资金
    const val PARTNER = "module/partner"                     // 合作伙伴
    const val PARTNER_SETTLE = "module/partner-settle"       // 伙伴结算
    const val PAYABLE = "module/payable"                     // 应付账款
    const val RECEIVABLE = "module/receivable"               // 应收账款
    const val CONTENT = "module/content"                     // 内容中心
    const val EDITOR = "module/editor"                       // 编辑审批
    const val ERP_INTEGRATION = "module/erp-integration"     // 采购中心
    const val ERP = "module/erp"                             // ERP 服务
    const val POINTS = "module/points"                       // 积分管理
    const val RESTOCK = "module/restock"                     // 补货管理
    const val STOCK_CHECK = "module/stock-check"             // 库存盘点
    const val TOOLS = "module/tools"                         // 积分查询
    const val PURCHASE = "module/purchase"                   // 商品咨询

    // 个人与隐私子页
    const val PROFILE_EDIT = "profile/edit"                  // 编辑资料
    const val USER_AGREEMENT = "privacy/user-agreement"      // 用户协议
    const val PRIVACY_POLICY = "privacy/policy"              // 隐私政策
    const val PRIVACY_CONSENT = "privacy/consent"            // 隐私同意
    const val BASIC_MODE = "privacy/basic-mode"              // 基本模式
    const val ACCOUNT_SWITCH = "system/account-switch"
    const val FEEDBACK = "system/feedback"
    const val AUTHORIZATION_CONTACT = "system/authorization-contact"
    const val CHAT_CACHE = "system/chat-cache"
    const val ABOUT_UPDATE = "system/about-update"

    // 系统设置子页
    const val SYNC_STATUS = "system/sync-status"             // 同步状态
    const val SECURITY_CENTER = "system/security"            // 安全中心
    const val PERMISSION_CENTER = "system/permissions"       // 权限中心
    const val NOTIFICATION_SETTINGS = "system/notifications" // 通知设置子页
    const val LOGIN_SECURITY = "system/login-security"       // 登录与安全子页
    const val ROLE_PERMISSION = "system/role-permission"     // 角色与权限子页
    const val NETWORK_DIAGNOSTICS = "system/network"         // 网络诊断
    const val RUNTIME_HEALTH = "system/runtime-health"       // 运行健康
    const val DEVICE_MANAGEMENT = "system/devices"           // 设备管理子页
}
