/*
 * Keeps up to twelve menu schemes, newest first, as one JSON envelope under a single private
 * shared-preferences key. Each write path (save, delete, replaceAll) builds the whole list, then
 * rewrites that key and returns the stored rows, so callers need not call list again. encode and
 * decode turn one scheme into a URL-safe Base64 share code and back, and every path applies the
 * same trimming and limits through cleanKeys and cleanAliases.
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.google.gson.Gson
import com.syrania.unified.mobile.HBApplication
import java.nio.charset.StandardCharsets

object MenuSchemeStore {
    private const val SP = "hb_menu_schemes"
    private const val KEY_ROWS = "rows"
    private const val MAX_ROWS = 12
    private val gson = Gson()

    /**
     * Looked up on every access, so HBApplication.appContext must be set before any call.
     */
    private val sp: SharedPreferences
        get() = HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    fun list(): List<MenuSchemeEntry> {
        val raw = sp.getString(KEY_ROWS, "").orEmpty()
        // A missing key and blank text both yield an empty list, and unreadable JSON is swallowed
        // the same way below.
        if (raw.isBlank()) return emptyList()
        return runCatching { gson.fromJson(raw, MenuSchemeEnvelope::class.java)?.rows.orEmpty() }
            .getOrDefault(emptyList())
    }

    fun save(
        name: String,
        pinnedKeys: List<String>,
        recentKeys: List<String>,
        aliases: Map<String, String>
    ): List<MenuSchemeEntry> {
        val now = System.currentTimeMillis()
        val entry = MenuSchemeEntry(
            id = "menu_scheme_$now",
            name = name.trim().ifBlank { "菜单方案" }.take(24),
            pinnedKeys = cleanKeys(pinnedKeys, 8),
            recentKeys = cleanKeys(recentKeys, 8),
            aliases = cleanAliases(aliases),
            createdAt = now
        )
        // Newest first: with 12 rows stored, the result is the new row plus the first 11 old ones.
        val rows = (listOf(entry) + list()).take(MAX_ROWS)
        sp.edit().putString(KEY_ROWS, gson.toJson(MenuSchemeEnvelope(rows))).apply()
        return rows
    }

    /**
     * Copies an entry's keys and aliases into a fresh row with a new id and timestamp, so the
     * entry's own id is not kept.
     */
    fun save(entry: MenuSchemeEntry, name: String = entry.name): List<MenuSchemeEntry> {
        return save(name, entry.pinnedKeys, entry.recentKeys, entry.aliases)
    }

    fun delete(id: String): List<MenuSchemeEntry> {
        val rows = list().filterNot { it.id == id }
        sp.edit().putString(KEY_ROWS, gson.toJson(MenuSchemeEnvelope(rows))).apply()
        return rows
    }

    fun replaceAll(entries: List<MenuSchemeEntry>): List<MenuSchemeEntry> {
        // Unlike save, this keeps the given order and ids, and drops any later row that repeats an
        // id.
        val rows = entries
            .mapNotNull { entry ->
                val id = entry.id.trim().ifBlank { "menu_scheme_${entry.createdAt}" }
                val name = entry.name.trim().ifBlank { "菜单方案" }.take(24)
                if (id.isBlank()) return@mapNotNull null
                entry.copy(
                    id = id,
                    name = name,
                    pinnedKeys = cleanKeys(entry.pinnedKeys, 8),
                    recentKeys = cleanKeys(entry.recentKeys, 8),
                    aliases = cleanAliases(entry.aliases),
                    createdAt = entry.createdAt.takeIf { it > 0L } ?: System.currentTimeMillis()
                )
            }
            .distinctBy { it.id }
            .take(MAX_ROWS)
        sp.edit().putString(KEY_ROWS, gson.toJson(MenuSchemeEnvelope(rows))).apply()
        return rows
    }

    fun encode(
        pinnedKeys: List<String>,
        recentKeys: List<String>,
        aliases: Map<String, String>
    ): String {
        val entry = MenuSchemeEntry(
            name = "蓝帆菜单方案",
            pinnedKeys = cleanKeys(pinnedKeys, 8),
            recentKeys = cleanKeys(recentKeys, 8),
            aliases = cleanAliases(aliases),
            createdAt = System.currentTimeMillis()
        )
        // URL_SAFE with NO_WRAP gives a single line with no + or / characters, and decode must use
        // the same flags.
        return Base64.encodeToString(gson.toJson(entry).toByteArray(StandardCharsets.UTF_8), Base64.URL_SAFE or Base64.NO_WRAP)
    }

    fun decode(code: String): MenuSchemeEntry? {
        val trimmed = code.trim()
        if (trimmed.isBlank()) return null
        // Bad Base64 or bad JSON gives null. The result is not cleaned, so saving it through save
        // applies the limits again.
        return runCatching {
            val bytes = Base64.decode(trimmed, Base64.URL_SAFE or Base64.NO_WRAP)
            gson.fromJson(String(bytes, StandardCharsets.UTF_8), MenuSchemeEntry::class.java)
        }.getOrNull()
    }

    fun summary(): MenuSchemeSummary {
        val rows = list()
        return MenuSchemeSummary(
            total = rows.size,
            latestAt = rows.maxOfOrNull { it.createdAt } ?: 0L
        )
    }

    fun clear() {
        sp.edit().remove(KEY_ROWS).apply()
    }

    private fun cleanKeys(keys: List<String>, limit: Int): List<String> {
        // Trims, drops blanks, keeps the first of any duplicates, then cuts to limit: [" a", "a",
        // "", "b"] gives ["a", "b"].
        return keys.mapNotNull { it.trim().takeIf(String::isNotBlank) }
            .distinct()
            .take(limit)
    }

    private fun cleanAliases(aliases: Map<String, String>): Map<String, String> {
        return aliases.mapNotNull { (key, value) ->
            val cleanKey = key.trim()
            val cleanValue = value.trim().take(12)
            // Drops pairs whose trimmed key or value is blank and cuts values to 12 characters. If
            // two keys trim to the same text, toMap keeps the later one.
            if (cleanKey.isBlank() || cleanValue.isBlank()) null else cleanKey to cleanValue
        }.toMap()
    }
}
