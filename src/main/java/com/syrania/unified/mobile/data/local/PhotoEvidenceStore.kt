/*
 * Keeps up to 30 photo evidence records, newest first, as one JSON envelope in private
 * preferences. record and remove read the list, build the new one and rewrite the whole value.
 * remove and clear also delete the photo files on disk.
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import com.google.gson.Gson
import com.syrania.unified.mobile.HBApplication
import java.io.File

/**
 * 现场照片凭证记录（SharedPreferences + Gson）。
 * 只保存本机照片路径和摘要；删除记录时会一并删除对应的本机照片文件。
 */
object PhotoEvidenceStore {
    private const val SP = "hb_photo_evidence"
    private const val KEY_ROWS = "rows"
    private const val MAX_ROWS = 30
    private val gson = Gson()
    private fun sp() = HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    fun list(): List<PhotoEvidenceEntry> {
        val raw = sp().getString(KEY_ROWS, "").orEmpty()
        // A missing or blank value reads as an empty list, and so does JSON that fails to parse.
        if (raw.isBlank()) return emptyList()
        return runCatching { gson.fromJson(raw, PhotoEvidenceEnvelope::class.java).rows }
            .getOrDefault(emptyList())
    }

    fun record(scene: String, title: String, note: String, localPath: String): List<PhotoEvidenceEntry> {
        val p = localPath.trim()
        // A blank path stores nothing and returns the current list unchanged.
        if (p.isBlank()) return list()
        val now = System.currentTimeMillis()
        val entry = PhotoEvidenceEntry(
            id = "pe_$now",
            scene = scene.ifBlank { "现场凭证" },
            title = title.ifBlank { "现场照片" },
            note = note,
            localPath = p,
            createdAt = now
        )
        // The new entry goes first, and any older row with the same path is dropped, so each path
        // appears once. For example, 30 stored rows plus a new path keeps the new row and the 29
        // newest old ones.
        val next = (listOf(entry) + list().filterNot { it.localPath == p }).take(MAX_ROWS)
        sp().edit().putString(KEY_ROWS, gson.toJson(PhotoEvidenceEnvelope(next))).apply()
        return next
    }

    fun summary(): PhotoEvidenceSummary {
        val rows = list()
        return PhotoEvidenceSummary(
            total = rows.size,
            latestAt = rows.maxOfOrNull { it.createdAt } ?: 0L
        )
    }

    fun remove(id: String): List<PhotoEvidenceEntry> {
        val rows = list()
        // File deletion errors are swallowed. An unknown id deletes nothing, but the list is still
        // rewritten.
        rows.firstOrNull { it.id == id }?.localPath?.let { runCatching { File(it).delete() } }
        val next = rows.filterNot { it.id == id }
        sp().edit().putString(KEY_ROWS, gson.toJson(PhotoEvidenceEnvelope(next))).apply()
        return next
    }

    fun clear() {
        // Files are deleted before the key is removed, because the paths come from the stored
        // list.
        list().forEach { runCatching { File(it.localPath).delete() } }
        sp().edit().remove(KEY_ROWS).apply()
    }
}
