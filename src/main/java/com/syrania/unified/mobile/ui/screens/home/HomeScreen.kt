package com.syrania.unified.mobile.ui.screens.home

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountBalanceWallet
import androidx.compose.material.icons.outlined.Article
import androidx.compose.material.icons.outlined.Badge
import androidx.compose.material.icons.outlined.BarChart
import androidx.compose.material.icons.outlined.Category
import androidx.compose.material.icons.outlined.FactCheck
import androidx.compose.material.icons.outlined.Groups
import androidx.compose.material.icons.outlined.Handshake
import androidx.compose.material.icons.outlined.Inventory2
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.material.icons.outlined.KeyboardArrowUp
import androidx.compose.material.icons.outlined.QrCodeScanner
import androidx.compose.material.icons.outlined.ReceiptLong
import androidx.compose.material.icons.outlined.RequestQuote
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.SmartToy
import androidx.compose.material.icons.outlined.Storefront
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import com.syrania.unified.mobile.data.api.MobileMenuPreferenceReq
import com.syrania.unified.mobile.data.api.MobileMenuPreferenceResp
import com.syrania.unified.mobile.data.api.MobileMenuRecentReq
import com.syrania.unified.mobile.data.api.MobileMenuSchemeDeleteReq
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.local.ConfigStore
import com.syrania.unified.mobile.data.local.HomeMenuBackendChecklistItem
import com.syrania.unified.mobile.data.local.HomeMenuBackendChecklistStore
import com.syrania.unified.mobile.data.local.MenuSchemeEntry
import com.syrania.unified.mobile.data.local.MenuSchemeStore
import com.syrania.unified.mobile.ui.components.HBChip
import com.syrania.unified.mobile.ui.components.HBCleanCard
import com.syrania.unified.mobile.ui.theme.HBColor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

/** 首页功能：key 与 emp/me 下发的菜单权限一致；route 为空的切到同名底栏 Tab。 */
private val HOME_FNS = listOf(
    FnDef("audit", "订单审核", Icons.Outlined.FactCheck, Color(0xFFFF7D00), "module/audit"),
    FnDef("order", "订单管理", Icons.Outlined.ReceiptLong, Color(0xFF1677FF), null),
    FnDef("employee", "员工工作台", Icons.Outlined.Badge, Color(0xFF00B96B), "module/employee"),
    FnDef("product", "商品中心", Icons.Outlined.Category, Color(0xFFFA8C16), "module/product"),
    FnDef("partner", "加盟招商", Icons.Outlined.Handshake, Color(0xFF13C2C2), "module/partner"),
    FnDef("selfshop", "自营店", Icons.Outlined.Storefront, Color(0xFFFA541C), "module/selfshop"),
    FnDef("staff", "业务员", Icons.Outlined.Groups, Color(0xFF2F54EB), "module/staff"),
    FnDef("content", "内容运营", Icons.Outlined.Article, Color(0xFF1677FF), "module/content"),
    FnDef("ai", "AI 中心", Icons.Outlined.SmartToy, Color(0xFF13C2C2), "module/ai"),
    FnDef("erp", "ERP 进销存", Icons.Outlined.Inventory2, Color(0xFF0052D9), "module/erp"),
    FnDef("finance", "财务结算", Icons.Outlined.AccountBalanceWallet, Color(0xFF52C41A), "module/finance"),
    FnDef("crm", "商机报价", Icons.Outlined.RequestQuote, Color(0xFFEB2F96), "module/crm"),
    FnDef("stats", "数据统计", Icons.Outlined.BarChart, Color(0xFF722ED1), "module/stats"),
    FnDef("system", "系统设置", Icons.Outlined.Settings, Color(0xFF595959), "module/system"),
)

@Composable
fun HomeScreen(nav: NavController, onNavigate: (String) -> Unit) {
    val vm: HomeViewModel = viewModel()
    val state by vm.state.collectAsState()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val pinnedKeys = remember { mutableStateOf(ConfigStore.pinnedMenuKeys()) }
    val recentKeys = remember { mutableStateOf(ConfigStore.recentMenuKeys()) }
    val menuAliases = remember { mutableStateOf(ConfigStore.menuAliases()) }
    val menuSchemes = remember { mutableStateOf(MenuSchemeStore.list()) }
    val menuSyncStatus = remember { mutableStateOf("") }
    var homeMenuBackend by remember { mutableStateOf(HomeMenuBackendChecklistStore.list()) }
    var showMenuDialog by remember { mutableStateOf(false) }
    val scanInfo = remember { mutableStateOf<Map<String, Any?>?>(null) }
    val scanMiss = remember { mutableStateOf<String?>(null) }
    val scanLauncher = rememberLauncherForActivityResult(ScanContract()) { result ->
        val code = result?.contents?.trim().orEmpty()
        if (code.isNotEmpty()) scope.launch { scanCodeUpdate(code, scanInfo, scanMiss) }
    }
    val sync: (suspend () -> MobileMenuPreferenceResp) -> Unit = { call ->
        scope.launch { syncMenuPreference(recentKeys, pinnedKeys, menuAliases, menuSchemes, menuSyncStatus, call) }
    }
    // 本机菜单改动后刷新状态
    val reloadLocal = {
        pinnedKeys.value = ConfigStore.pinnedMenuKeys()
        recentKeys.value = ConfigStore.recentMenuKeys()
        menuAliases.value = ConfigStore.menuAliases()
    }

    LaunchedEffect(Unit) {
        vm.load()
        syncMenuPreference(recentKeys, pinnedKeys, menuAliases, menuSchemes, menuSyncStatus) { NetworkModule.menuApi.preference() }
    }

    val fns = HOME_FNS.filter { "*" in state.visibleMenus || it.key in state.visibleMenus }
    val pinnedFns = pinnedKeys.value.mapNotNull { key -> fns.firstOrNull { it.key == key } }
    val recentFns = recentKeys.value.mapNotNull { key -> fns.firstOrNull { it.key == key } }.take(4)

    fun LazyGridScope.fnItems(list: List<FnDef>, prefix: String) =
        items(list.size, key = { prefix + list[it].key }) { i ->
            HomeGridItemContent(list, menuAliases, onNavigate, recentKeys, scope, pinnedKeys, menuSchemes, menuSyncStatus, nav)(this, i)
        }

    fun LazyGridScope.section(title: String, action: (@Composable () -> Unit)? = null) =
        item(key = "title_$title", span = { GridItemSpan(maxLineSpan) }) {
            Row(Modifier.padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(title, color = HBColor.text, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
                action?.invoke()
            }
        }

    LazyVerticalGrid(
        columns = GridCells.Fixed(4),
        modifier = Modifier.fillMaxSize().background(HBColor.bg),
        contentPadding = PaddingValues(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        item(key = "dashboard", span = { GridItemSpan(maxLineSpan) }) {
            HBCleanCard(Modifier.fillMaxWidth()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("工作台", color = HBColor.text, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.width(8.dp))
                    if (state.roleLabel.isNotBlank()) HBChip(state.roleLabel)
                    Spacer(Modifier.weight(1f))
                    IconButton(onClick = { scanLauncher.launch(ScanOptions().setPrompt("扫描商品条码")) }) {
                        Icon(Icons.Outlined.QrCodeScanner, contentDescription = "扫码查询", tint = HBColor.primary)
                    }
                }
                if (state.loading) LinearProgressIndicator(Modifier.fillMaxWidth())
                Spacer(Modifier.height(8.dp))
                Row {
                    DashboardFigure("今日销售", "¥${state.todaySale}", Modifier.weight(1f))
                    DashboardFigure("今日订单", state.todayOrders.toString(), Modifier.weight(1f))
                    DashboardFigure("待办会话", state.todoCount.toString(), Modifier.weight(1f))
                    DashboardFigure("新增顾客", state.newCustomers.toString(), Modifier.weight(1f))
                }
                if (state.sourceNote.isNotBlank()) {
                    Text(state.sourceNote, color = HBColor.warning, fontSize = 12.sp, modifier = Modifier.padding(top = 6.dp))
                }
                Text(
                    "订单审核：待审 ${state.auditPending} · 异常 ${state.auditAbnormal}",
                    color = HBColor.textSub, fontSize = 12.sp, modifier = Modifier.padding(top = 6.dp),
                )
            }
        }
        if (pinnedFns.isNotEmpty()) {
            section("常用功能")
            fnItems(pinnedFns, "pinned_")
        }
        if (recentFns.isNotEmpty()) {
            section("最近使用")
            fnItems(recentFns, "recent_")
        }
        section("全部功能") { TextButton(onClick = { showMenuDialog = true }) { Text("管理常用") } }
        fnItems(fns, "all_")
    }

    if (showMenuDialog) {
        FavoriteMenuDialog(
            fns = fns,
            pinnedKeys = pinnedKeys.value,
            aliases = menuAliases.value,
            schemes = menuSchemes.value,
            homeMenuBackend = homeMenuBackend,
            menuSyncStatus = menuSyncStatus.value,
            onToggle = { fn ->
                if (!ConfigStore.togglePinnedMenu(fn.key)) Toast.makeText(context, "常用功能最多 8 个", Toast.LENGTH_SHORT).show()
                reloadLocal()
            },
            onMove = { fn, offset -> ConfigStore.movePinnedMenu(fn.key, offset); reloadLocal() },
            onAlias = { fn, alias -> ConfigStore.saveMenuAlias(fn.key, alias); reloadLocal() },
            onClearPinned = { ConfigStore.clearPinnedMenus(); reloadLocal() },
            onClearRecent = { ConfigStore.clearRecentMenus(); reloadLocal() },
            onSaveScheme = { name ->
                menuSchemes.value = MenuSchemeStore.save(name, pinnedKeys.value, recentKeys.value, menuAliases.value)
                val entry = menuSchemes.value.first()
                sync { NetworkModule.menuApi.saveScheme(entry) }
                Toast.makeText(context, "已保存菜单方案「${entry.name}」", Toast.LENGTH_SHORT).show()
            },
            onApplyScheme = { scheme ->
                ConfigStore.applyMenuScheme(scheme.pinnedKeys, scheme.recentKeys, scheme.aliases)
                reloadLocal()
                Toast.makeText(context, "已载入菜单方案「${scheme.name}」", Toast.LENGTH_SHORT).show()
            },
            onDeleteScheme = { scheme ->
                menuSchemes.value = MenuSchemeStore.delete(scheme.id)
                sync { NetworkModule.menuApi.deleteScheme(MobileMenuSchemeDeleteReq(scheme.id)) }
            },
            onExportScheme = {
                val code = MenuSchemeStore.encode(pinnedKeys.value, recentKeys.value, menuAliases.value)
                (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                    .setPrimaryClip(ClipData.newPlainText("菜单方案码", code))
                Toast.makeText(context, "方案码已复制", Toast.LENGTH_SHORT).show()
            },
            onImportScheme = { code ->
                val scheme = MenuSchemeStore.decode(code)
                if (scheme == null) {
                    Toast.makeText(context, "方案码无效", Toast.LENGTH_SHORT).show()
                } else {
                    ConfigStore.applyMenuScheme(scheme.pinnedKeys, scheme.recentKeys, scheme.aliases)
                    reloadLocal()
                    Toast.makeText(context, "已导入菜单方案", Toast.LENGTH_SHORT).show()
                }
                scheme != null
            },
            onToggleHomeMenuBackend = { item -> homeMenuBackend = HomeMenuBackendChecklistStore.toggle(item.id) },
            onResetHomeMenuBackend = { homeMenuBackend = HomeMenuBackendChecklistStore.reset() },
            onDismiss = {
                showMenuDialog = false
                sync {
                    NetworkModule.menuApi.savePreference(
                        MobileMenuPreferenceReq(pinnedKeys.value, recentKeys.value, menuAliases.value, menuSchemes.value)
                    )
                }
            },
        )
    }

    scanInfo.value?.let { info ->
        AlertDialog(
            onDismissRequest = ClearScanInfoAction(scanInfo),
            confirmButton = { TextButton(onClick = ClearScanInfoAction(scanInfo)) { Text("知道了") } },
            title = { Text(info["name"]?.toString() ?: "商品信息") },
            text = {
                Column {
                    listOf("条码" to "code", "规格" to "skuName", "分类" to "category", "售价" to "price", "库存" to "stock")
                        .forEach { (label, key) -> info[key]?.let { Text("$label：$it", color = HBColor.textSub, fontSize = 13.sp) } }
                }
            },
        )
    }
    scanMiss.value?.let { code ->
        AlertDialog(
            onDismissRequest = ClearScanMissAction(scanMiss),
            confirmButton = { TextButton(onClick = ClearScanMissAction(scanMiss)) { Text("知道了") } },
            title = { Text("未找到商品") },
            text = { Text("条码 $code 未匹配到商品", color = HBColor.textSub, fontSize = 13.sp) },
        )
    }
}

@Composable
private fun DashboardFigure(label: String, value: String, modifier: Modifier) {
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, color = HBColor.text, fontSize = 17.sp, fontWeight = FontWeight.Bold, maxLines = 1)
        Text(label, color = HBColor.textSub, fontSize = 11.sp)
    }
}

/** 功能图标按钮：本机别名优先于菜单名。 */
@Composable
internal fun FnIconButton(fn: FnDef, aliases: Map<String, String>, onClick: () -> Unit) {
    Column(
        Modifier.clip(RoundedCornerShape(10.dp)).clickable(onClick = onClick).padding(vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(Modifier.size(40.dp).clip(RoundedCornerShape(10.dp)).background(fn.color.copy(alpha = 0.12f)), contentAlignment = Alignment.Center) {
            Icon(fn.icon, contentDescription = null, tint = fn.color, modifier = Modifier.size(22.dp))
        }
        Spacer(Modifier.height(4.dp))
        Text(aliases[fn.key]?.takeIf { it.isNotBlank() } ?: fn.label, color = HBColor.text, fontSize = 12.sp, maxLines = 1)
    }
}

/** 打开功能：记入最近使用（本机 + 云端），无路由的切到同名底栏 Tab，否则进入模块页。 */
internal fun openFn(
    onSwitchTab: (String) -> Unit,
    recentKeys: MutableState<List<String>>,
    scope: CoroutineScope,
    pinnedKeys: MutableState<List<String>>,
    menuAliases: MutableState<Map<String, String>>,
    menuSchemes: MutableState<List<MenuSchemeEntry>>,
    menuSyncStatus: MutableState<String>,
    nav: NavController,
    fn: FnDef,
) {
    ConfigStore.recordRecentMenu(fn.key)
    recentKeys.value = ConfigStore.recentMenuKeys()
    // 离开首页后仍完成上报
    scope.launch(NonCancellable) {
        syncMenuPreference(recentKeys, pinnedKeys, menuAliases, menuSchemes, menuSyncStatus) {
            NetworkModule.menuApi.recordRecent(MobileMenuRecentReq(fn.key))
        }
    }
    if (fn.route == null) onSwitchTab(fn.key) else nav.navigate(fn.route)
}

/** 云端菜单偏好：成功则以云端结果写回本机（常用、最近、别名、方案），失败保留本机并提示。 */
internal suspend fun syncMenuPreference(
    recentKeys: MutableState<List<String>>,
    pinnedKeys: MutableState<List<String>>,
    menuAliases: MutableState<Map<String, String>>,
    menuSchemes: MutableState<List<MenuSchemeEntry>>,
    menuSyncStatus: MutableState<String>,
    call: suspend () -> MobileMenuPreferenceResp,
) {
    val data = runCatching { call() }.getOrNull()?.takeIf { it.code == 0 }?.data
    if (data == null) {
        menuSyncStatus.value = "云端同步失败，菜单已保存在本机"
        return
    }
    ConfigStore.applyMenuScheme(data.pinnedKeys.orEmpty(), data.recentKeys.orEmpty(), data.aliases.orEmpty())
    pinnedKeys.value = ConfigStore.pinnedMenuKeys()
    recentKeys.value = ConfigStore.recentMenuKeys()
    menuAliases.value = ConfigStore.menuAliases()
    menuSchemes.value = MenuSchemeStore.replaceAll(data.schemes.orEmpty())
    menuSyncStatus.value = "已与云端同步 · ${formatHomeCacheTime(System.currentTimeMillis())}"
}

@Composable
private fun FavoriteMenuDialog(
    fns: List<FnDef>,
    pinnedKeys: List<String>,
    aliases: Map<String, String>,
    schemes: List<MenuSchemeEntry>,
    homeMenuBackend: List<HomeMenuBackendChecklistItem>,
    menuSyncStatus: String,
    onToggle: (FnDef) -> Unit,
    onMove: (FnDef, Int) -> Unit,
    onAlias: (FnDef, String) -> Unit,
    onClearPinned: () -> Unit,
    onClearRecent: () -> Unit,
    onSaveScheme: (String) -> Unit,
    onApplyScheme: (MenuSchemeEntry) -> Unit,
    onDeleteScheme: (MenuSchemeEntry) -> Unit,
    onExportScheme: () -> Unit,
    onImportScheme: (String) -> Boolean,
    onToggleHomeMenuBackend: (HomeMenuBackendChecklistItem) -> Unit,
    onResetHomeMenuBackend: () -> Unit,
    onDismiss: () -> Unit,
) {
    val schemeName = remember { mutableStateOf("") }
    val importCode = remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("完成") } },
        title = { Text("管理常用功能") },
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                if (menuSyncStatus.isNotBlank()) Text(menuSyncStatus, color = HBColor.textSub, fontSize = 12.sp)
                fns.forEach { fn ->
                    val pinned = fn.key in pinnedKeys
                    Row(Modifier.fillMaxWidth().clickable(onClick = FavoriteMenuDialogToggleFn(onToggle, fn)), verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(checked = pinned, onCheckedChange = FavoriteMenuDialogToggleFnChecked(onToggle, fn))
                        Text("固定 ${fn.label}", fontSize = 14.sp, modifier = Modifier.weight(1f))
                        if (pinned) {
                            IconButton(onClick = FavoriteMenuDialogMoveUp(onMove, fn)) { Icon(Icons.Outlined.KeyboardArrowUp, contentDescription = "上移 ${fn.label}") }
                            IconButton(onClick = FavoriteMenuDialogMoveDown(onMove, fn)) { Icon(Icons.Outlined.KeyboardArrowDown, contentDescription = "下移 ${fn.label}") }
                        }
                    }
                    if (pinned) {
                        OutlinedTextField(
                            value = aliases[fn.key].orEmpty(),
                            onValueChange = FavoriteMenuDialogAlias(onAlias, fn),
                            label = { Text("${fn.label} 别名") },
                            singleLine = true,
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                }
                Row {
                    TextButton(onClick = FavoriteMenuDialogClearPinned(onClearPinned)) { Text("清空常用") }
                    TextButton(onClick = FavoriteMenuDialogClearRecent(onClearRecent)) { Text("清空最近使用") }
                }
                HorizontalDivider(color = HBColor.divider)
                Text("菜单方案", fontSize = 14.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(top = 8.dp))
                OutlinedTextField(
                    value = schemeName.value,
                    onValueChange = FavoriteMenuDialogSchemeNameChange(schemeName),
                    label = { Text("方案名称") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                Row {
                    TextButton(onClick = FavoriteMenuDialogSaveScheme(onSaveScheme, schemeName)) { Text("保存为方案") }
                    TextButton(onClick = FavoriteMenuDialogExportScheme(onExportScheme)) { Text("导出方案码") }
                }
                schemes.forEach { scheme ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("${scheme.name} · 常用 ${scheme.pinnedKeys.size}", fontSize = 13.sp, modifier = Modifier.weight(1f))
                        TextButton(onClick = FavoriteMenuDialogApplyScheme(onApplyScheme, scheme)) { Text("载入") }
                        TextButton(onClick = FavoriteMenuDialogDeleteScheme(onDeleteScheme, scheme)) { Text("删除") }
                    }
                }
                OutlinedTextField(
                    value = importCode.value,
                    onValueChange = FavoriteMenuDialogImportCodeChange(importCode),
                    label = { Text("粘贴方案码") },
                    modifier = Modifier.fillMaxWidth(),
                )
                TextButton(onClick = FavoriteMenuDialogImport(onImportScheme, importCode)) { Text("导入方案") }
                HorizontalDivider(color = HBColor.divider)
                Text(
                    "后端能力确认 ${homeMenuBackend.count { it.confirmed }}/${homeMenuBackend.size}",
                    fontSize = 14.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(top = 8.dp),
                )
                homeMenuBackend.forEach { item ->
                    Row(Modifier.fillMaxWidth().clickable(onClick = FavoriteMenuDialogToggleHomeMenuBackend(onToggleHomeMenuBackend, item)), verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(checked = item.confirmed, onCheckedChange = null)
                        Column {
                            Text(item.title, fontSize = 13.sp)
                            Text(item.suggestedEndpoint, color = HBColor.textLight, fontSize = 11.sp)
                        }
                    }
                }
                TextButton(onClick = FavoriteMenuDialogResetHomeMenuBackend(onResetHomeMenuBackend)) { Text("重置确认") }
            }
        },
    )
}
