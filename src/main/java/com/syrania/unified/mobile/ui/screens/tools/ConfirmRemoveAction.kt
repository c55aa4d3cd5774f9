/*
 * Removes one entry by id from PhotoEvidenceStore and passes the list that remove returns straight
 * to setHistory, then passes null to setRemoveTarget. The entry is fixed when the callback is
 * built.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.data.local.PhotoEvidenceEntry
import com.syrania.unified.mobile.data.local.PhotoEvidenceStore

private class ConfirmRemoveAction(private val entry: PhotoEvidenceEntry, private val historyState: MutableState<List<PhotoEvidenceEntry>>, private val removeTargetState: MutableState<PhotoEvidenceEntry?>) : () -> Unit { override fun invoke() { setHistory(historyState,PhotoEvidenceStore.remove(entry.id));setRemoveTarget(removeTargetState,null) } }
