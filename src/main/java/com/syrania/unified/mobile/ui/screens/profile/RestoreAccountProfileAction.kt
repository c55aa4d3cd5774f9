/*
 * No-argument callback that passes the account's read-only values and the editable field states to
 * fillFromAccount, then toasts a confirmation.
 */
package com.syrania.unified.mobile.ui.screens.profile

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/** 恢复为当前登录账号资料 */
internal class RestoreAccountProfileAction(
    private val ctx: Context,
    private val accountName: State<String>,
    private val displayName: MutableState<String>,
    private val accountPhone: State<String>,
    private val phone: MutableState<String>,
    private val department: MutableState<String>,
    private val accountRole: State<String>,
    private val position: MutableState<String>,
    private val remark: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Unlike ClearDraftAction, this leaves ProfileDraftStore and currentDraft untouched, so a
        // saved draft survives a restore.
        fillFromAccount(
            accountName, displayName, accountPhone, phone, department,
            accountRole, position, remark
        )
        Toast.makeText(ctx, "已恢复当前登录资料", Toast.LENGTH_SHORT).show()
    }
}
