/*
 * Supplies the content for one cell of the home function grid: the cell index selects a function
 * definition, which goes to FnIconButton with the current alias map and a HomeScreenOpenFnAction.
 * That action is built anew on each composition from the shared states, coroutine scope and
 * navigator held here.
 */
package com.syrania.unified.mobile.ui.screens.home

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.syrania.unified.mobile.data.local.MenuSchemeEntry

import kotlinx.coroutines.CoroutineScope

/**
 * 首页功能网格 itemContent：按下标取功能项并渲染图标按钮。
 */
internal class HomeGridItemContent(
    private val items: List<FnDef>,
    private val menuAliases: MutableState<Map<String, String>>,
    private val onSwitchTab: (String) -> Unit,
    private val recentKeys: MutableState<List<String>>,
    private val coroutineScope: CoroutineScope,
    private val pinnedKeys: MutableState<List<String>>,
    private val menuSchemes: MutableState<List<MenuSchemeEntry>>,
    private val menuSyncStatus: MutableState<String>,
    private val nav: NavController,
) {
    @Composable
    operator fun invoke(itemScope: LazyGridItemScope, i: Int) {
        // i must lie within items, and an out-of-range index throws.
        val def = items[i]
        FnIconButton(
            def,
            menuAliases.value,
            HomeScreenOpenFnAction(def,
                onSwitchTab,
                recentKeys,
                coroutineScope,
                pinnedKeys,
                menuAliases,
                menuSchemes,
                menuSyncStatus,
                nav))
    }
}
