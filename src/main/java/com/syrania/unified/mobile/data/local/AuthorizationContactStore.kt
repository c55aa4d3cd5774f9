/*
 * Keeps one authorization contact as a JSON string in app-private SharedPreferences. save copies
 * an API Contact into an AuthorizationContact stamped with the current time and overwrites the
 * stored value, load parses it back, and clear removes it.
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.syrania.unified.mobile.HBApplication
import com.syrania.unified.mobile.data.api.Contact

object AuthorizationContactStore {

    private const val SP = "hb_authorization_contact"
    private const val KEY_CONTACT = "contact"
    private val gson = Gson()

    private fun sp(): SharedPreferences = HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    fun load(): AuthorizationContact? {
        val raw = sp().getString(KEY_CONTACT, "").orEmpty()
        if (raw.isBlank()) return null
        // Stored JSON that fails to parse yields null rather than throwing, the same result as an
        // absent or blank value.
        return runCatching { gson.fromJson(raw, AuthorizationContact::class.java) }.getOrNull()
    }

    fun save(contact: Contact): AuthorizationContact {
        val row = AuthorizationContact(
            id = contact.id,
            name = contact.name.orEmpty(),
            phone = contact.phone.orEmpty(),
            role = contact.role.orEmpty(),
            updatedAt = System.currentTimeMillis()
        )
        sp().edit().putString(KEY_CONTACT, gson.toJson(row)).apply()
        return row
    }

    fun clear() {
        sp().edit().remove(KEY_CONTACT).apply()
    }
}
