/*
 * Keeps a most-recent-first list of opened files, at most twenty, stored as a Gson-serialized
 * envelope in private SharedPreferences. record reads the current list, inserts the entry or moves
 * it to the front by uri, trims the list, then writes and returns it. A blank or unparsable stored
 * value reads as an empty list.
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import com.google.gson.Gson
import com.syrania.unified.mobile.HBApplication

object FileOpenHistoryStore {
    private const val SP = "hb_file_open_history"
    private const val KEY_ROWS = "rows"
    private const val MAX_ROWS = 20
    private val gson = Gson()

    private fun sp() = HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    fun list(): List<FileOpenHistoryEntry> {
        val raw = sp().getString(KEY_ROWS, "").orEmpty()
        if (raw.isBlank()) return emptyList()
        return runCatching {
            gson.fromJson(raw, FileOpenHistoryEnvelope::class.java).rows
        }.getOrDefault(emptyList())
    }

    fun record(uri: String, name: String, mimeType: String): List<FileOpenHistoryEntry> {
        val nextEntry = FileOpenHistoryEntry(
            uri = uri,
            name = name.ifBlank { "未命名文件" },
            mimeType = mimeType.ifBlank { "*/*" },
            openedAt = System.currentTimeMillis()
        )
        // Duplicates are matched by uri only, so reopening a file refreshes its name and time and
        // puts it at the top.
        val rows = (listOf(nextEntry) + list().filterNot { it.uri == uri }).take(MAX_ROWS)
        sp().edit().putString(KEY_ROWS, gson.toJson(FileOpenHistoryEnvelope(rows))).apply()
        return rows
    }

    fun clear() {
        sp().edit().remove(KEY_ROWS).apply()
    }
}
