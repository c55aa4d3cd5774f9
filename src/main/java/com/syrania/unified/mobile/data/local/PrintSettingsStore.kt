/*
 * Stores each PrintSettings field under its own key in a private SharedPreferences file, and load
 * rebuilds the whole object from those keys. Each save method writes only its own keys with apply
 * and then returns load(), so the caller gets the full merged settings. This works because apply
 * updates the in-memory preferences at once, so the following load already sees the new values.
 * Keys that were never written fall back to the same defaults that PrintSettings declares.
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import android.content.SharedPreferences

import com.syrania.unified.mobile.HBApplication

object PrintSettingsStore {
    private const val SP = "hb_print_settings"
    private const val KEY_NAME = "defaultDeviceName"
    private const val KEY_ADDRESS = "defaultDeviceAddress"
    private const val KEY_WIDTH = "paperWidth"
    private const val KEY_CHARSET = "charsetName"
    private const val KEY_AUTO_CUT = "autoCut"
    private const val KEY_TEMPLATE = "lastTemplate"
    private const val KEY_RESULT = "lastResult"
    private const val KEY_RESULT_AT = "lastResultAt"

    private fun sp(): SharedPreferences =
        HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    /**
     * A blank charset or template is read back as "GBK" or "label". So saving "" for either still
     * yields a usable value, while an empty device name, address or result stays empty.
     */
    fun load(): PrintSettings {
        val s = sp()
        return PrintSettings(
            defaultDeviceName = s.getString(KEY_NAME, "").orEmpty(),
            defaultDeviceAddress = s.getString(KEY_ADDRESS, "").orEmpty(),
            paperWidth = s.getInt(KEY_WIDTH, 58),
            charsetName = s.getString(KEY_CHARSET, "GBK").orEmpty().ifBlank { "GBK" },
            autoCut = s.getBoolean(KEY_AUTO_CUT, true),
            lastTemplate = s.getString(KEY_TEMPLATE, "label").orEmpty().ifBlank { "label" },
            lastResult = s.getString(KEY_RESULT, "").orEmpty(),
            lastResultAt = s.getLong(KEY_RESULT_AT, 0L)
        )
    }

    fun saveDefaultDevice(name: String, address: String): PrintSettings {
        sp().edit()
            .putString(KEY_NAME, name)
            .putString(KEY_ADDRESS, address)
            .apply()
        return load()
    }

    /**
     * The charset name is stored as given, with no check. A blank one reads back as "GBK" through
     * load.
     */
    fun saveOptions(paperWidth: Int, charsetName: String, autoCut: Boolean): PrintSettings {
        sp().edit()
            .putInt(KEY_WIDTH, paperWidth)
            .putString(KEY_CHARSET, charsetName)
            .putBoolean(KEY_AUTO_CUT, autoCut)
            .apply()
        return load()
    }

    fun saveTemplate(template: String): PrintSettings {
        sp().edit().putString(KEY_TEMPLATE, template).apply()
        return load()
    }

    fun saveLastResult(result: String): PrintSettings {
        // The time is taken when the result is saved, in epoch milliseconds, so a lastResultAt of
        // 0 means no result has been saved yet.
        sp().edit()
            .putString(KEY_RESULT, result)
            .putLong(KEY_RESULT_AT, System.currentTimeMillis())
            .apply()
        return load()
    }
}
