/*
 * Persists one remote print configuration in private shared preferences. save trims and
 * length-caps each text field, stamps the current time, writes every key and returns the
 * normalized copy. load rebuilds the object with the same defaults as the data class, so a
 * never-saved store yields a disabled config with updatedAt 0.
 */
package com.syrania.unified.mobile.data.local

import android.content.Context

import com.syrania.unified.mobile.HBApplication

object RemotePrintConfigStore {
    private const val SP = "hb_remote_print_config"
    private const val KEY_ENABLED = "enabled"
    private const val KEY_PROVIDER = "provider"
    private const val KEY_ENDPOINT = "endpoint"
    private const val KEY_QUEUE = "queueName"
    private const val KEY_CONTACT = "contact"
    private const val KEY_UPDATED_AT = "updatedAt"

    private fun sp() = HBApplication.appContext
        .getSharedPreferences(SP, Context.MODE_PRIVATE)

    fun load(): RemotePrintConfig {
        val p = sp()
        return RemotePrintConfig(
            enabled = p.getBoolean(KEY_ENABLED, false),
            provider = p.getString(KEY_PROVIDER, "\u661f\u6cb3\u63a7\u5236\u53f0").orEmpty().ifBlank { "\u661f\u6cb3\u63a7\u5236\u53f0" },
            endpoint = p.getString(KEY_ENDPOINT, "").orEmpty(),
            queueName = p.getString(KEY_QUEUE, "").orEmpty(),
            contact = p.getString(KEY_CONTACT, "").orEmpty(),
            updatedAt = p.getLong(KEY_UPDATED_AT, 0L)
        )
    }

    fun save(config: RemotePrintConfig): RemotePrintConfig {
        // Caps are 24 characters for provider, 160 for endpoint and 48 for queue and contact. For
        // example, a 200-character endpoint is stored as its first 160 characters after trimming.
        val normalized = config.copy(
            provider = config.provider.trim().ifBlank { "\u661f\u6cb3\u63a7\u5236\u53f0" }.take(24),
            endpoint = config.endpoint.trim().take(160),
            queueName = config.queueName.trim().take(48),
            contact = config.contact.trim().take(48),
            updatedAt = System.currentTimeMillis()
        )
        sp().edit()
            .putBoolean(KEY_ENABLED, normalized.enabled)
            .putString(KEY_PROVIDER, normalized.provider)
            .putString(KEY_ENDPOINT, normalized.endpoint)
            .putString(KEY_QUEUE, normalized.queueName)
            .putString(KEY_CONTACT, normalized.contact)
            .putLong(KEY_UPDATED_AT, normalized.updatedAt)
            .apply()
        return normalized
    }

    fun clear(): RemotePrintConfig {
        // Clearing removes every key, so load then returns all the defaults.
        sp().edit().clear().apply()
        return load()
    }
}
