/*
 * Keeps a newest-first list of attachment upload handoff rows, capped at MAX_ROWS, in private
 * SharedPreferences as one Gson JSON envelope under a single key. record, delete and updateStatus
 * each read the whole list through list(), build a new list, write it back through save() and
 * return it, so callers get the updated rows without a second read. clear removes the key instead.
 * There is no locking, and writes go through apply().
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.syrania.unified.mobile.HBApplication

object AttachmentUploadHandoffStore {
    private const val SP = "hb_attachment_upload_handoffs"
    private const val KEY_ROWS = "rows"
    /**
     * Rows are prepended on record and status change, so entries past the 80th are the least
     * recently touched and are dropped.
     */
    private const val MAX_ROWS = 80

    private val gson = Gson()

    private fun sp(): SharedPreferences =
        HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    fun list(): List<AttachmentUploadHandoff> {
        val raw = sp().getString(KEY_ROWS, "").orEmpty()
        if (raw.isBlank()) return emptyList()
        // Unparsable stored JSON gives an empty list instead of an exception.
        return runCatching {
            gson.fromJson(raw, AttachmentUploadHandoffEnvelope::class.java).rows
        }.getOrDefault(emptyList())
    }

    fun record(
        source: String,
        title: String,
        mimeType: String,
        uriOrPath: String,
        businessType: String,
        note: String
    ): List<AttachmentUploadHandoff> {
        val cleanPath = uriOrPath.trim()
        // A blank path records nothing and returns the stored rows unchanged.
        if (cleanPath.isBlank()) return list()

        val now = System.currentTimeMillis()
        // Each field is trimmed, replaced by a default when blank, then truncated. The id comes
        // from the creation time in milliseconds.
        val entry = AttachmentUploadHandoff(
            id = "attach_$now",
            source = source.trim().ifBlank { "现场附件" }.take(24),
            title = title.trim().ifBlank { "未命名附件" }.take(80),
            mimeType = mimeType.trim().ifBlank { "*/*" }.take(80),
            uriOrPath = cleanPath.take(500),
            businessType = businessType.trim().ifBlank { "待分配业务" }.take(48),
            note = note.trim().take(200),
            status = "pending",
            createdAt = now,
            updatedAt = now
        )
        // The new entry replaces any row with the same defaulted source and path and goes first.
        // With 80 stored rows and a new pair, the last row is dropped.
        val next = (listOf(entry) + list().filterNot { it.source == entry.source && it.uriOrPath == cleanPath }).take(MAX_ROWS)
        save(next)
        return next
    }

    fun markDone(id: String): List<AttachmentUploadHandoff> = updateStatus(id, "done")

    fun markPending(id: String): List<AttachmentUploadHandoff> = updateStatus(id, "pending")

    fun delete(id: String): List<AttachmentUploadHandoff> {
        val next = list().filter { it.id != id }
        save(next)
        return next
    }

    fun clear(): List<AttachmentUploadHandoff> {
        sp().edit().remove(KEY_ROWS).apply()
        return emptyList()
    }

    fun summary(): AttachmentUploadHandoffSummary {
        val rows = list()
        return AttachmentUploadHandoffSummary(
            total = rows.size,
            pendingCount = rows.count { it.status != "done" },
            doneCount = rows.count { it.status == "done" },
            latestAt = rows.maxOfOrNull { it.updatedAt } ?: 0L
        )
    }

    private fun updateStatus(id: String, status: String): List<AttachmentUploadHandoff> {
        val old = list()
        // An unknown id returns the current rows without writing.
        val current = old.firstOrNull { it.id == id } ?: return old
        // The changed row moves to the front and its updatedAt is refreshed.
        val next = (listOf(current.copy(status = status, updatedAt = System.currentTimeMillis())) + old.filterNot { it.id == id })
            .take(MAX_ROWS)
        save(next)
        return next
    }

    private fun save(rows: List<AttachmentUploadHandoff>) {
        sp().edit().putString(KEY_ROWS, gson.toJson(AttachmentUploadHandoffEnvelope(rows))).apply()
    }
}
