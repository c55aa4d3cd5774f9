package com.syrania.unified.mobile.ui.screens.home

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import kotlinx.coroutines.CoroutineScope

/**
 * 首页功能网格 itemContent：按下标取功能项并渲染图标按钮。
 */
class HomeGridItemContent(
    private val items: List<FnDef>,
    private val menuAliases: MutableState<Any?>,
    private val onSwitchTab: (String) -> Unit,
    private val recentKeys: MutableState<Any?>,
    private val coroutineScope: CoroutineScope,
    private val pinnedKeys: MutableState<Any?>,
    private val menuSchemes: MutableState<Any?>,
    private val menuSyncStatus: MutableState<Any?>,
    private val nav: NavController,
) {
    @Composable
    operator fun invoke(itemScope: LazyGridItemScope, i: Int) {
        val def = items[i]
        FnIconButton(
            def,
            menuAliases.value,
            HomeItemAction(def,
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
