/*
 * Captures at construction everything openFn needs and packages it as a no-argument action for
 * opening one FnDef. On invocation it passes openFn the tab-switch callback and the shared recent,
 * pinned, alias, scheme and sync-status states. It also passes the coroutine scope and the
 * NavController, with fn as the last argument. Because the MutableState objects are shared, openFn
 * sees their values at the time of the call.
 */
package com.syrania.unified.mobile.ui.screens.home

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import com.syrania.unified.mobile.data.local.MenuSchemeEntry

import kotlinx.coroutines.CoroutineScope

internal class HomeScreenOpenFnAction(
    private val fn: FnDef,
    private val onSwitchTab: (String) -> Unit,
    private val recentKeys: MutableState<List<String>>,
    private val scope: CoroutineScope,
    private val pinnedKeys: MutableState<List<String>>,
    private val menuAliases: MutableState<Map<String, String>>,
    private val menuSchemes: MutableState<List<MenuSchemeEntry>>,
    private val menuSyncStatus: MutableState<String>,
    private val nav: NavController
) : Function0<Unit> {
    override fun invoke() {
        openFn(
            onSwitchTab,
            recentKeys,
            scope,
            pinnedKeys,
            menuAliases,
            menuSchemes,
            menuSyncStatus,
            nav,
            fn
        )
    }
}
