/*
 * Deletes every stored biometric verification record, then empties the list shown on screen and
 * confirms with a toast.
 */
package com.syrania.unified.mobile.ui.screens.system

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.data.local.BiometricVerifyRecord
import com.syrania.unified.mobile.data.local.BiometricVerifyRecordStore

internal class LoginSecurityClearBiometricRecordsAction(
    private val ctx: Context,
    private val biometricRecords: MutableState<List<BiometricVerifyRecord>>
) : () -> Unit {
    override fun invoke() {
        // The state is set to an empty list directly instead of being reloaded from the store.
        BiometricVerifyRecordStore.clear()
        biometricRecords.value = emptyList()
        Toast.makeText(ctx, "已清空二次验证记录", Toast.LENGTH_SHORT).show()
    }
}
