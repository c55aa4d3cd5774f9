/*
 * Stores each audit tab's orders in private SharedPreferences as a Gson JSON envelope stamped with
 * the save time, one key per tab. save ignores empty lists, so an empty fetch never overwrites the
 * last cache. load returns null when the key is missing, the JSON cannot be parsed, or the stored
 * list is empty.
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syrania.unified.mobile.HBApplication
import com.syrania.unified.mobile.data.api.AuditOrder
import java.lang.reflect.Type

/**
 * Keeps the last non-empty audit work queue of each tab on the phone.
 */
object AuditTodoCacheStore {
    private const val SP = "hb_audit_todo_cache"
    private const val KEY_PENDING = "pendingOrders"
    private const val KEY_ABNORMAL = "abnormalOrders"
    private val gson = Gson()
    private val envelopeType: Type = object : TypeToken<AuditTodoCacheEnvelope>() {}.type

    private fun sp(): SharedPreferences =
        HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    fun save(tab: Int, items: List<AuditOrder>) {
        if (items.isEmpty()) return
        sp().edit()
            .putString(
                keyFor(tab),
                gson.toJson(AuditTodoCacheEnvelope(System.currentTimeMillis(), items))
            )
            .apply()
    }

    fun load(tab: Int): AuditTodoCacheSnapshot? {
        val raw = sp().getString(keyFor(tab), null) ?: return null
        // Parse failures become null instead of throwing.
        return runCatching {
            val envelope = gson.fromJson<AuditTodoCacheEnvelope>(raw, envelopeType)
            val items = envelope.items
            if (items.isEmpty()) null else AuditTodoCacheSnapshot(items, envelope.cachedAt)
        }.getOrNull()
    }

    /**
     * Only tab 1 uses the abnormal key. Every other value, such as 0, 2 or -1, shares the pending
     * key.
     */
    private fun keyFor(tab: Int): String = if (tab == 1) KEY_ABNORMAL else KEY_PENDING
}
