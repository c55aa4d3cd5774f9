/*
 * Callback that resets the backend checklist through its store, publishes the returned list into
 * shared Compose state, and then shows a confirmation toast.
 */
package com.syrania.unified.mobile.ui.screens.system

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.SecurityBackendChecklistItem
import com.syrania.unified.mobile.data.local.SecurityBackendChecklistStore

private class ResetChecklistAction(
    private val context: Context,
    private val backendChecklistState: MutableState<List<SecurityBackendChecklistItem>>
) : () -> Unit {
    override fun invoke() {
        // Assigning the new list to the state lets composables reading it recompose.
        backendChecklistState.value = SecurityBackendChecklistStore.reset()
        Toast.makeText(context, "已重置核对清单", Toast.LENGTH_SHORT).show()
    }
}
