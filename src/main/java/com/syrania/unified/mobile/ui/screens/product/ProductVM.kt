/*
 * Holds the product management screen's state as read-only StateFlows and runs the network calls
 * that change it. load fetches the list, keeps only unbranded or "syrania" items, caches a
 * non-empty result, and falls back to that cache when the request fails. Batch status changes,
 * type changes and SKU saves each call load again after success, so the list reflects server
 * state. Editing is two steps: openEditor fetches SKUs into skuEditor, then submitSkuEdits saves
 * the changed ones. Messages go through toast, which the UI clears after showing.
 */
package com.syrania.unified.mobile.ui.screens.product

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syrania.unified.mobile.data.local.ProductCacheStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ProductVM : ViewModel() {
    /**
     * Lazy, so createApi runs on first access rather than when the view model is built.
     */
    private val api by lazy { createApi<ProductAdminApi>() }

    /**
     * Holds raw product maps. kw, tab, sort and typeFilter below are only stored; nothing in this
     * class filters or orders this list by them.
     */
    private val _all = MutableStateFlow<List<Map<String, Any?>>>(emptyList()); val all = _all.asStateFlow()
    /**
     * Overlapping load calls each set this flag, so the first one to finish turns it false.
     */
    private val _loading = MutableStateFlow(false); val loading = _loading.asStateFlow()
    /** 是否已完成首次加载 */
    private val _loaded = MutableStateFlow(false); val loaded = _loaded.asStateFlow()
    private val _kw = MutableStateFlow(""); val kw = _kw.asStateFlow()
    private val _tab = MutableStateFlow(0); val tab = _tab.asStateFlow()
    private val _sort = MutableStateFlow(ProductSort.DEFAULT); val sort = _sort.asStateFlow()
    /** 物料类型筛选,'all' 为全部 */
    private val _typeFilter = MutableStateFlow("all"); val typeFilter = _typeFilter.asStateFlow()
    /** 多选中的 productId,切 tab 时清空 */
    private val _selected = MutableStateFlow<Set<Long>>(emptySet()); val selected = _selected.asStateFlow()
    /** 一次性提示;UI 展示后调 [clearToast] */
    private val _toast = MutableStateFlow<String?>(null); val toast = _toast.asStateFlow()
    /** 数据源副标题:"已同步 N 件商品" / "网络异常，显示商品缓存 · 时间" */
    private val _sourceNote = MutableStateFlow(""); val sourceNote = _sourceNote.asStateFlow()
    /** 调价/改库存的 SKU 选择面板状态;null=关闭 */
    private val _skuEditor = MutableStateFlow<SkuEditorState?>(null); val skuEditor = _skuEditor.asStateFlow()
    /** 加载商品详情(拿 SKU 列表)期间为 true,防重复打开 */
    private val _editorLoading = MutableStateFlow(false); val editorLoading = _editorLoading.asStateFlow()

    fun setTypeFilter(t: String) { _typeFilter.update { t } }
    fun clearToast() { _toast.update { null } }

    /** 关闭 SKU 选择面板:不提交,仅清状态。 */
    fun closeSkuEditor() { _skuEditor.update { null } }

    /** 切换 tab 并清空多选 */
    fun setTab(i: Int) { _tab.update { i }; clearSelection() }

    fun setSort(s: ProductSort) { _sort.update { s } }
    fun setKw(v: String) { _kw.update { v } }

    /** 勾选/取消[id]的多选。忽略非法 id(<=0)。 */
    fun toggleSelect(id: Long) {
        if (id <= 0) return
        // Toggles membership; calling twice with the same id restores the original set.
        _selected.update { s -> if (id in s) s - id else s + id }
    }

    fun clearSelection() { _selected.update { emptySet() } }

    /** 全选/反选给定 id 集合:已全选则移除这些 id,否则并入。 */
    fun selectAllVisible(ids: List<Long>) {
        // Example: with {1,2} selected, ids [1,2] gives {}, while ids [2,3] gives {1,2,3}. An
        // empty list counts as all selected, so the set is left unchanged.
        _selected.update { s ->
            if (ids.all { it in s }) s - ids.toSet() else s + ids
        }
    }

    fun load() {
        viewModelScope.launch {
            _loading.update { true }
            // mapCatching turns a non-zero code, or an exception while saving the cache, into a
            // failure, so both reach the cache fallback below.
            runCatching { api.list() }
                .mapCatching { resp ->
                    if (resp.code != 0) error("加载失败(code=${resp.code})")
                    // 品牌过滤(无品牌的放行)
                    val list = (resp.data ?: emptyList()).filter {
                        // An item is kept when brandOf() is blank or exactly "syrania"; any other
                        // brand is dropped.
                        val b = it.brandOf(); b.isBlank() || b == "syrania"
                    }
                    // An empty successful result clears the list and the note, but the earlier
                    // cache is not overwritten.
                    _all.update { list }
                    // 写入商品主数据缓存
                    if (list.isNotEmpty()) ProductCacheStore.save(list)
                    // 成功置"已同步 N 件商品"
                    _sourceNote.update { if (list.isNotEmpty()) "已同步 ${list.size} 件商品" else "" }
                }
                .onFailure {
                    // 失败回退:读商品主数据缓存渲染
                    val cache = ProductCacheStore.load()
                    // With a cache, the screen shows cached items and a timestamped note, and no
                    // toast; the code=N error text is never shown.
                    if (cache != null) {
                        _all.update { cache.items }
                        _sourceNote.update { "网络异常，显示商品缓存 · ${formatProductCacheTime(cache.cachedAt)}" }
                    } else {
                        _sourceNote.update { "" }
                        _toast.update { "加载失败,请下拉重试" }  // 无缓存路径
                    }
                }
            _loading.update { false }
            // Set after both success and failure, so it only marks that one attempt has finished.
            _loaded.update { true }   // 首次加载完成(无论成功/空/异常)
        }
    }

    /**
     * 批量上架/下架([ids] 按 [status],'on' 为上架,其余为下架),成功后清空多选 + Toast + 刷新列表。
     * 失败保持多选。
     */
    fun batchStatus(ids: List<Long>, status: String) {
        // An empty id list returns with no request and no toast.
        if (ids.isEmpty()) return
        viewModelScope.launch {
            runCatching { api.batchStatus(mapOf("ids" to ids, "status" to status)) }
                .onSuccess { resp ->
                    if (resp.code == 0) {
                        // The count comes from ids.size, not from the server response.
                        _toast.update { if (status == "on") "已上架 ${ids.size} 件" else "已下架 ${ids.size} 件" }
                        clearSelection()
                        load()
                    } else _toast.update { resp.msg ?: "操作失败,请重试" }
                }
                .onFailure { _toast.update { "操作失败,请重试" } }
        }
    }

    /**
     * 设物料类型([type])。非 finished 时提示已自动下架,成功后刷新列表。
     */
    fun setProductType(productId: Long, type: String) {
        if (productId <= 0) return
        viewModelScope.launch {
            runCatching { api.setType(productId, mapOf("productType" to type)) }
                .onSuccess { resp ->
                    if (resp.code == 0) {
                        // Example: type "raw" gives the label plus the auto-delisted note;
                        // "finished" gives the label alone.
                        _toast.update { "已设为${productTypeLabel(type)}" + if (type != "finished") "(原料/半成品不可对客销售,已自动下架)" else "" }
                        load()
                    } else _toast.update { resp.msg ?: "设置物料类型失败,请重试" }
                }
                .onFailure { _toast.update { "设置物料类型失败,请重试" } }
        }
    }

    /**
     * 打开调价/改库存的 SKU 选择面板:拉商品详情的 SKU 列表。
     * [mode] 'price' 为调价,其余为改库存。
     * 拉到 0 个 SKU 时提示"该商品暂无规格，无法改价/改库存"不开面板。
     */
    fun openEditor(productId: Long, productName: String, mode: String) {
        // Returns early while an earlier detail fetch is still marked in progress.
        if (productId <= 0 || _editorLoading.value) return
        viewModelScope.launch {
            _editorLoading.update { true }
            runCatching { api.detail(productId, "syrania") }
                .onSuccess { resp ->
                    if (resp.code == 0 && resp.data != null) {
                        // Entries that are not maps are dropped, so a SKU list containing only bad
                        // entries is treated as empty.
                        val skus = (resp.data["skus"] as? List<*>)?.mapNotNull { it as? Map<String, Any?> } ?: emptyList()
                        if (skus.isEmpty()) {
                            _toast.update { "该商品暂无规格，无法${if (mode == "price") "改价" else "改库存"}" }
                        } else {
                            _skuEditor.update { SkuEditorState(productId, productName, mode, skus) }
                        }
                    } else _toast.update { resp.msg ?: "加载规格失败，请重试" }
                }
                .onFailure { _toast.update { "加载规格失败，请重试" } }
            // Reset after both success and failure, so the editor can be opened again.
            _editorLoading.update { false }
        }
    }

    /**
     * 提交面板里被改动的字段:先取一次商品详情作为合并底,逐个**有改动且合法**的 SKU 合并该字段后 saveSku。
     * [values] = skuId → 用户输入串(调价=新价格 / 改库存=新库存);为空/未解析/未变化的跳过(当取消)。
     * 由 [SkuEditorState.mode] 决定:'price' 只动 price,否则只动 stock。
     * 有成功则 Toast + 关面板 + 刷新主列表,否则保留面板并提示。
     */
    fun submitSkuEdits(values: Map<Long, String>) {
        // Does nothing when the editor is closed; ed is the snapshot used for the whole submit.
        val ed = _skuEditor.value ?: return
        viewModelScope.launch {
            // saving stays true until one of the three outcome branches below clears it or closes
            // the editor.
            _skuEditor.update { it?.copy(saving = true) }
            // 取商品当前 SKU 的快照作为合并底,失败则为空
            val base = runCatching {
                (api.detail(ed.productId).data?.get("skus") as? List<*>)?.mapNotNull { it as? Map<String, Any?> }
                    ?.associateBy { (it["id"] as? Number)?.toLong() ?: -1L }
            }.getOrNull() ?: emptyMap()
            // ok counts saves that returned code 0, touched counts SKUs actually sent, and lastErr
            // keeps only the most recent error.
            var ok = 0; var touched = 0; var lastErr: String? = null
            for (s in ed.skus) {
                val id = (s["id"] as? Number)?.toLong() ?: continue
                // Missing or blank input skips the SKU silently; it is not counted as an error.
                val raw = values[id]?.trim()?.takeIf { it.isNotEmpty() } ?: continue
                val original = base[id] ?: s   // base 无该 SKU 退回面板里的快照(断网/未刷到详情)
                // The whole SKU, minus its null fields, is sent with one field replaced, so other
                // fields keep their base values.
                val obj = original.filterValues { it != null }.toMutableMap()
                if (ed.mode == "price") {
                    val newPrice = raw.toDoubleOrNull()
                    if (newPrice == null) { lastErr = "请输入有效价格"; continue }
                    if (newPrice < 0) { lastErr = "请输入有效价格"; continue }
                    val old = (original["price"] as? Number)?.toDouble() ?: 0.0
                    // Example: old price 12.5 and input "12.50" parse equal, so nothing is sent;
                    // input "-1" sets an error instead.
                    if (newPrice == old) continue
                    obj["price"] = newPrice
                } else {
                    val newStock = raw.toIntOrNull()
                    // A non-integer such as "3.5" fails toIntOrNull and is reported as invalid
                    // stock.
                    if (newStock == null || newStock < 0) { lastErr = "请输入有效库存"; continue }
                    val old = (original["stock"] as? Number)?.toInt() ?: 0
                    if (newStock == old) continue
                    obj["stock"] = newStock
                }
                // Saves run one after another, one request per changed SKU.
                touched++
                runCatching { api.saveSku(ed.productId, obj) }
                    .onSuccess { if (it.code == 0) ok++ else { lastErr = it.msg ?: "保存失败" } }
                    .onFailure { lastErr = "保存失败" }
            }
            // Nothing was sent because every input was unchanged or invalid; the panel stays open
            // and shows the last validation error, or "no change".
            if (touched == 0) {
                _skuEditor.update { it?.copy(saving = false) }
                _toast.update { lastErr ?: "未做修改" }
            } else if (ok > 0) {
                val label = if (ed.mode == "price") "价格" else "库存"
                // Example: ok=2 of touched=3 gives "已更新 2/3 个规格价格".
                val partial = if (ok != touched) "已更新 $ok/$touched" else "已更新 $ok"
                _toast.update { "$partial 个规格$label" }
                // Closes even after a partial success, so the inputs that failed are not kept.
                closeSkuEditor()
                load()   // 刷新主列表反映新价/新库存
            } else {
                // Every save failed; the panel stays open so the user can retry.
                _skuEditor.update { it?.copy(saving = false) }
                _toast.update { lastErr ?: "保存失败,请重试" }
            }
        }
    }
}
