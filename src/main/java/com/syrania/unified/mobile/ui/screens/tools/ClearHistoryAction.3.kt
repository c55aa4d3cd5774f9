/*
 * Calls PhotoEvidenceStore.clear() first, then passes an empty list to setHistory and false to
 * setConfirmClear. The history state is set directly rather than read back from the store.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.data.local.PhotoEvidenceEntry
import com.syrania.unified.mobile.data.local.PhotoEvidenceStore

private class ClearHistoryAction(private val historyState: MutableState<List<PhotoEvidenceEntry>>, private val confirmClearState: MutableState<Boolean>) : () -> Unit { override fun invoke() { PhotoEvidenceStore.clear();setHistory(historyState,emptyList());setConfirmClear(confirmClearState,false) } }
