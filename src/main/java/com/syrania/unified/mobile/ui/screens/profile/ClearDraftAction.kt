/*
 * Acts as a no-argument callback that discards the stored profile draft, nulls the in-memory draft
 * state, and passes the read-only account values and the editable field states to fillFromAccount.
 * It then shows a short toast.
 */
package com.syrania.unified.mobile.ui.screens.profile

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.syrania.unified.mobile.data.local.ProfileDraft
import com.syrania.unified.mobile.data.local.ProfileDraftStore

/** 清除本地草稿：清空 DraftStore 并回填当前账号 */
internal class ClearDraftAction(
    private val ctx: Context,
    private val currentDraft: MutableState<ProfileDraft?>,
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
        ProfileDraftStore.clear()
        // Nulling the state after clearing the store means anything observing currentDraft no
        // longer shows the discarded draft.
        currentDraft.value = null
        fillFromAccount(
            accountName, displayName, accountPhone, phone, department,
            accountRole, position, remark
        )
        Toast.makeText(ctx, "已清除资料草稿", Toast.LENGTH_SHORT).show()
    }
}
