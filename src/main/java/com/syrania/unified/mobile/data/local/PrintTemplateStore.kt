/*
 * Keeps up to 30 print templates as one JSON envelope in private SharedPreferences. Each operation
 * reads the whole list through list() and rewrites all of it. Because save puts the new or updated
 * entry first, the list is ordered by most recent save. If the stored JSON cannot be read, the
 * list comes back empty, and the next save or delete overwrites it.
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.syrania.unified.mobile.HBApplication

object PrintTemplateStore {
    private const val SP = "hb_print_templates"
    private const val KEY_ROWS = "rows"
    private const val MAX_ROWS = 30
    private val gson = Gson()

    private fun sp(): SharedPreferences =
        HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    fun list(): List<PrintTemplateEntry> {
        val raw = sp().getString(KEY_ROWS, "").orEmpty()
        if (raw.isBlank()) return emptyList()
        // A malformed JSON string gives an empty list instead of throwing.
        return runCatching {
            gson.fromJson(raw, PrintTemplateEnvelope::class.java).rows
        }.getOrDefault(emptyList())
    }

    fun save(name: String, type: String, content: String): List<PrintTemplateEntry> {
        val cleanContent = content.trim()
        // Content that is blank after trimming is never stored, and the current list is returned
        // unchanged.
        if (cleanContent.isBlank()) return list()
        val cleanType = type.trim().ifBlank { "custom" }
        val cleanName = name.trim().ifBlank { "现场打印模板" }
        val now = System.currentTimeMillis()
        // 同名同类型的模板沿用原 id，更新后置顶
        val existing = list().firstOrNull { it.name == cleanName && it.type == cleanType }
        val next = PrintTemplateEntry(
            id = existing?.id ?: "print_template_$now",
            name = cleanName,
            type = cleanType,
            content = cleanContent,
            updatedAt = now
        )
        // For example, with 30 rows a newly named template goes first and the last, oldest row is
        // dropped. Re-saving an existing name and type moves that entry to the front and keeps the
        // count the same.
        val rows = (listOf(next) + list().filter { it.id != next.id })
            .take(MAX_ROWS)
        sp().edit().putString(KEY_ROWS, gson.toJson(PrintTemplateEnvelope(rows = rows))).apply()
        return rows
    }

    fun delete(id: String): List<PrintTemplateEntry> {
        // An unknown id leaves the rows as they are, but they are still written back.
        val rows = list().filter { it.id != id }
        sp().edit().putString(KEY_ROWS, gson.toJson(PrintTemplateEnvelope(rows = rows))).apply()
        return rows
    }

    fun summary(): PrintTemplateSummary {
        val rows = list()
        return PrintTemplateSummary(
            total = rows.size,
            latestAt = rows.maxOfOrNull { it.updatedAt } ?: 0L
        )
    }

    fun clear() {
        sp().edit().remove(KEY_ROWS).apply()
    }
}
