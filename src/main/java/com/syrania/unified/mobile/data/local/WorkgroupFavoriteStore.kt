/*
 * Keeps a newest-first list of favorite contacts, capped at MAX_ROWS, as one JSON envelope in a
 * private SharedPreferences file on the device. isFavorite, toggle and summary all read through
 * list(), which decodes the stored string on every call because nothing is cached in memory.
 * toggle adds or removes a contact by its type:id key and then writes the whole list back.
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.syrania.unified.mobile.HBApplication
import com.syrania.unified.mobile.data.api.Contact

/**
 * Workgroup favorite contacts.
 *
 * 只保存在本机 SharedPreferences 中；
 * 不请求后端、不生成演示联系人。
 */
object WorkgroupFavoriteStore {
    private const val SP = "hb_workgroup_favorites"
    private const val KEY_ROWS = "rows"
    private const val MAX_ROWS = 30
    private val gson = Gson()

    private fun sp(): SharedPreferences =
        HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    fun list(): List<WorkgroupFavoriteContact> {
        val raw = sp().getString(KEY_ROWS, "").orEmpty()
        if (raw.isBlank()) return emptyList()
        // A parse failure gives an empty list instead of throwing, and the next toggle then
        // overwrites the stored value.
        return runCatching { gson.fromJson(raw, WorkgroupFavoriteEnvelope::class.java).rows }
            .getOrDefault(emptyList())
    }

    fun isFavorite(contact: Contact): Boolean {
        val key = favoriteKey(contact)
        return list().any { it.key == key }
    }

    fun toggle(contact: Contact): List<WorkgroupFavoriteContact> {
        val key = favoriteKey(contact)
        if (key.isBlank()) return list()
        val current = list()
        // If the key is already present, the contact is removed. Otherwise it is added in front.
        // For example, with 30 rows stored, adding one drops the last row.
        val next = if (current.any { it.key == key }) {
            current.filter { it.key != key }
        } else {
            // Newest favorite goes first; the list is capped at MAX_ROWS.
            (
                listOf(
                    WorkgroupFavoriteContact(
                        key = key,
                        id = contact.id,
                        type = contact.type.orEmpty().ifBlank { "staff" },
                        name = contact.name.orEmpty(),
                        phone = contact.phone.orEmpty(),
                        role = contact.role.orEmpty(),
                        updatedAt = System.currentTimeMillis(),
                    ),
                ) + current
            ).take(MAX_ROWS)
        }
        // apply() writes in the background. The returned list already holds the new state.
        sp().edit().putString(KEY_ROWS, gson.toJson(WorkgroupFavoriteEnvelope(next))).apply()
        return next
    }

    fun summary(): WorkgroupFavoriteSummary {
        val rows = list()
        return WorkgroupFavoriteSummary(
            total = rows.size,
            latestAt = rows.maxOfOrNull { it.updatedAt } ?: 0L,
        )
    }

    fun clear() {
        sp().edit().remove(KEY_ROWS).apply()
    }

    private fun favoriteKey(contact: Contact): String {
        // For example, type "dept" with id 7 gives "dept:7", and a blank type gives "contact:7".
        // The same id under different types makes separate favorites.
        val type = contact.type.orEmpty().ifBlank { "contact" }
        return "$type:${contact.id}"
    }
}
