/*
 * Keeps recently used accounts and a preferred phone, both as values in one private preferences
 * file. The account list is stored as an envelope JSON string, and the preferred phone is stored
 * as a separate plain string. record writes the new list and marks the phone as preferred in a
 * single edit. remove clears the preferred phone only when it matches the removed one.
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.syrania.unified.mobile.HBApplication

// Persists recent accounts (most-recent-first, de-duped by phone, capped at 5).
object RecentAccountStore {
    private const val SP = "hb_recent_accounts"
    private const val KEY_ACCOUNTS = "accounts"
    private const val KEY_PREFERRED_PHONE = "preferredPhone"
    private const val MAX_ACCOUNTS = 5
    private val gson = Gson()

    private fun sp(): SharedPreferences =
        HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    fun list(): List<RecentAccount> {
        val raw = sp().getString(KEY_ACCOUNTS, "").orEmpty()
        if (raw.isBlank()) return emptyList()
        // Corrupt stored JSON gives an empty list instead of an exception.
        return runCatching { gson.fromJson(raw, RecentAccountEnvelope::class.java).accounts }.getOrElse { emptyList() }
    }

    fun record(phone: String, name: String, role: String) {
        val normalizedPhone = phone.trim()
        if (normalizedPhone.isBlank()) return
        val next = buildList {
            add(RecentAccount(normalizedPhone, name, role, System.currentTimeMillis()))
            // The new entry is first, followed by the older entries that have another phone. With
            // five stored and a new phone, six are built and take keeps the newest five.
            list().filterNot { it.phone == normalizedPhone }.forEach(::add)
        }.take(MAX_ACCOUNTS)
        sp().edit()
            .putString(KEY_ACCOUNTS, gson.toJson(RecentAccountEnvelope(next)))
            .putString(KEY_PREFERRED_PHONE, normalizedPhone)
            .apply()
    }

    fun remove(phone: String) {
        val normalizedPhone = phone.trim()
        // Only the argument is trimmed. Stored phones match because record trims them before
        // saving.
        val next = list().filterNot { it.phone == normalizedPhone }
        sp().edit().putString(KEY_ACCOUNTS, gson.toJson(RecentAccountEnvelope(next))).also {
            // This reads the stored value before the pending edit is applied, so it compares
            // against the previous preferred phone.
            if (preferredPhone() == normalizedPhone) {
                it.remove(KEY_PREFERRED_PHONE)
            }
        }.apply()
    }

    fun setPreferredPhone(phone: String) {
        // Blank or whitespace-only input is ignored. Other input is stored trimmed so that it
        // matches the phones saved by record.
        if (phone.isBlank()) return
        sp().edit().putString(KEY_PREFERRED_PHONE, phone.trim()).apply()
    }

    // Stored preferred phone, or empty when none is set.
    fun preferredPhone(): String = sp().getString(KEY_PREFERRED_PHONE, "").orEmpty()
}
