/*
 * Captures one HomeMenuBackendChecklistItem so a no-argument click handler can pass that same item
 * to onToggleHomeMenuBackend on every invocation.
 */
package com.syrania.unified.mobile.ui.screens.home

import com.syrania.unified.mobile.data.local.HomeMenuBackendChecklistItem

internal class FavoriteMenuDialogToggleHomeMenuBackend(
    private val onToggleHomeMenuBackend: (HomeMenuBackendChecklistItem) -> Unit,
    private val item: HomeMenuBackendChecklistItem
) : Function0<Unit> {
    override fun invoke() {
        onToggleHomeMenuBackend(item)
    }
}
