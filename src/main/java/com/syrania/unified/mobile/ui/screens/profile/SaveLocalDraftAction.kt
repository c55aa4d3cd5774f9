/*
 * Persists the five editable profile fields as a local draft when at least one holds visible text.
 * It then publishes the stored result back into currentDraft.
 */
package com.syrania.unified.mobile.ui.screens.profile

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.ProfileDraft
import com.syrania.unified.mobile.data.local.ProfileDraftStore

/** 保存本地草稿：五字段任一非空即持久化 */
internal class SaveLocalDraftAction(
    private val ctx: Context,
    private val displayName: MutableState<String>,
    private val phone: MutableState<String>,
    private val department: MutableState<String>,
    private val position: MutableState<String>,
    private val remark: MutableState<String>,
    private val currentDraft: MutableState<ProfileDraft?>
) : () -> Unit {
    override fun invoke() {
        // Whitespace-only values count as empty, so fields holding only spaces trigger the prompt
        // instead of a save.
        val hasAnyField = listOf(displayName.value, phone.value, department.value, position.value, remark.value)
            .any { it.isNotBlank() }
        if (!hasAnyField) {
            Toast.makeText(ctx, "请先填写资料", Toast.LENGTH_SHORT).show()
            return
        }
        // Each field is trimmed before saving, and a blank field becomes an empty string; for
        // example, "  " is stored as "".
        val payload = ProfileDraft(
            displayName = displayName.value.trim(),
            phone = phone.value.trim(),
            department = department.value.trim(),
            position = position.value.trim(),
            remark = remark.value.trim()
        )
        // The value returned by save, not the local payload, becomes currentDraft.
        currentDraft.value = ProfileDraftStore.save(payload)
        Toast.makeText(ctx, "已保存到本机", Toast.LENGTH_SHORT).show()
    }
}
