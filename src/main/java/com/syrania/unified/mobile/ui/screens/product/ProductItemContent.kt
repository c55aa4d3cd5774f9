package com.syrania.unified.mobile.ui.screens.product

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** 单个商品行 item lambda */
internal fun productItemContent(
    items: List<Any>,
    selected: State<Set<Long>>,
    vm: ProductVM,
    typePickerFor: MutableState<Map<String, Any>?>
): @Composable LazyItemScope.(Int) -> Unit = { i ->
        val m = items[i] as Map<String, Any>
        ProductRow(
            p = m,
            selected = mapId(m) in selected.value,
            onSelect = { vm.toggleSelect(mapId(m)) },
            onToggleStatus = {
                val s = if (mapStatus(m) == "off") "on" else "off"; vm.batchStatus(listOf(mapId(m)), s)
            },
            onEditPrice = { vm.openEditor(mapId(m), m["name"]?.toString() ?: "-", "price") },
            onEditStock = { vm.openEditor(mapId(m), m["name"]?.toString() ?: "-", "stock") },
            onTag = { typePickerFor.value = m }
        )
        Spacer(Modifier.height(8.dp))
}
