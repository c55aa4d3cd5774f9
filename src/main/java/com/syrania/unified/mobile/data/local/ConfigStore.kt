/*
 * Persists client settings in one private SharedPreferences file, which is re-read through sp() on
 * every call. Only the API base override is kept in memory: load() fills it and saveApiBase
 * updates it. The recent and pinned menu lists are each stored as one comma-joined string, split
 * and trimmed on read, so a key containing a comma would come back as two keys. Menu aliases live
 * under separate prefixed keys and are gathered by scanning all entries. Most writes use the
 * asynchronous apply(), while savePendingCrash uses the blocking commit().
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import com.syrania.unified.mobile.HBApplication

object ConfigStore {

    private const val SP = "hb_client_config"
    private const val KEY_API_BASE = "apiBaseOverride"
    private const val KEY_USER_AGREEMENT_URL = "userAgreementUrl"
    private const val KEY_PRIVACY_POLICY_URL = "privacyPolicyUrl"
    private const val KEY_PENDING_CRASH = "pendingCrash"
    private const val KEY_PRIVACY_ACCEPTED = "privacyAccepted"
    private const val KEY_RECENT_MENUS = "recentMenus"
    private const val KEY_PINNED_MENUS = "pinnedMenus"
    private const val KEY_MENU_ALIAS_PREFIX = "menuAlias_"
    private const val KEY_NOTIFY_SOUND = "notifySound"
    private const val KEY_NOTIFY_VIBRATE = "notifyVibrate"
    private const val KEY_NOTIFY_TTS = "notifyTts"
    private const val KEY_LAST_STARTUP_UPDATE_CHECK_MS = "lastStartupUpdateCheckMs"
    private const val MAX_RECENT_MENUS = 8
    private const val MAX_PINNED_MENUS = 8
    private const val STARTUP_UPDATE_CHECK_INTERVAL_MS = 24L * 60L * 60L * 1000L

    @Volatile var apiBaseOverride: String = ""
        private set

    private fun sp() = HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    /**
     * A missing value gives an empty list because blank pieces are dropped; e.g. "a, b,," reads as
     * [a, b].
     */
    private fun readMenuKeys(key: String): List<String> =
        sp().getString(key, "")
            ?.split(",")
            ?.map { it.trim() }
            ?.filter { it.isNotEmpty() }
            .orEmpty()

    private fun saveMenuKeys(key: String, value: List<String>) {
        sp().edit().putString(key, value.joinToString(",")).apply()
    }

    /**
     * Must run before apiBaseOverride is read, otherwise the field stays empty even when an
     * override is stored.
     */
    fun load() {
        apiBaseOverride = sp().getString(KEY_API_BASE, "") ?: ""
    }

    fun saveApiBase(base: String) {
        apiBaseOverride = base
        sp().edit().putString(KEY_API_BASE, base).apply()
    }

    fun userAgreementUrl(): String = sp().getString(KEY_USER_AGREEMENT_URL, "")?.trim().orEmpty()

    fun privacyPolicyUrl(): String = sp().getString(KEY_PRIVACY_POLICY_URL, "")?.trim().orEmpty()

    fun saveLegalUrls(userAgreementUrl: String, privacyPolicyUrl: String) {
        val editor = sp().edit()
        // Blank URLs delete the key instead of storing whitespace, so the getters then return
        // their default.
        if (userAgreementUrl.isBlank()) editor.remove(KEY_USER_AGREEMENT_URL) else editor.putString(KEY_USER_AGREEMENT_URL, userAgreementUrl.trim())
        if (privacyPolicyUrl.isBlank()) editor.remove(KEY_PRIVACY_POLICY_URL) else editor.putString(KEY_PRIVACY_POLICY_URL, privacyPolicyUrl.trim())
        editor.apply()
    }

    fun savePendingCrash(text: String) {
        runCatching {
            // Text is cut to 4000 characters and written synchronously with commit(); runCatching
            // swallows any failure, so callers never see an exception.
            sp().edit().putString(KEY_PENDING_CRASH, text.take(4000)).commit()
        }
    }

    /**
     * Read-once: returns the stored text and removes it, so a second call returns null until
     * savePendingCrash runs again.
     */
    fun takePendingCrash(): String? {
        val value = sp().getString(KEY_PENDING_CRASH, null)
        if (value != null) sp().edit().remove(KEY_PENDING_CRASH).apply()
        return value
    }

    fun isPrivacyAccepted(): Boolean = sp().getBoolean(KEY_PRIVACY_ACCEPTED, false)

    fun setPrivacyAccepted(accepted: Boolean) {
        sp().edit().putBoolean(KEY_PRIVACY_ACCEPTED, accepted).apply()
    }

    fun recentMenuKeys(): List<String> = readMenuKeys(KEY_RECENT_MENUS)

    fun recordRecentMenu(key: String) {
        if (key.isBlank()) return
        // Moves the key to the front and drops its older copy; e.g. [b, a, c] recording a gives
        // [a, b, c], which is then capped at 8 entries.
        val next = listOf(key) + recentMenuKeys().filterNot { it == key }
        saveMenuKeys(KEY_RECENT_MENUS, next.take(MAX_RECENT_MENUS))
    }

    fun pinnedMenuKeys(): List<String> = readMenuKeys(KEY_PINNED_MENUS)

    /**
     * Scans every stored entry and skips keys without the prefix, as well as entries whose menu
     * key or alias is blank.
     */
    fun menuAliases(): Map<String, String> =
        sp().all.mapNotNull { (key, value) ->
            if (!key.startsWith(KEY_MENU_ALIAS_PREFIX)) return@mapNotNull null
            val menuKey = key.removePrefix(KEY_MENU_ALIAS_PREFIX)
            val alias = value?.toString()?.trim().orEmpty()
            if (menuKey.isBlank() || alias.isBlank()) null else menuKey to alias
        }.toMap()

    fun menuAlias(key: String): String =
        sp().getString(KEY_MENU_ALIAS_PREFIX + key.trim(), "").orEmpty()

    fun saveMenuAlias(key: String, alias: String) {
        val menuKey = key.trim()
        if (menuKey.isBlank()) return
        // The alias is trimmed and cut to 12 characters; a blank result removes the stored alias.
        val clean = alias.trim().take(12)
        val editor = sp().edit()
        if (clean.isBlank()) editor.remove(KEY_MENU_ALIAS_PREFIX + menuKey)
        else editor.putString(KEY_MENU_ALIAS_PREFIX + menuKey, clean)
        editor.apply()
    }

    /**
     * Returns false only when adding would go past 8 pins. Removing a pin returns true, and a
     * blank key also returns true without any write.
     */
    fun togglePinnedMenu(key: String): Boolean {
        if (key.isBlank()) return true
        val current = pinnedMenuKeys()
        val next = when {
            current.contains(key) -> current.filterNot { it == key }
            current.size >= MAX_PINNED_MENUS -> return false
            else -> current + key
        }
        saveMenuKeys(KEY_PINNED_MENUS, next)
        return true
    }

    fun movePinnedMenu(key: String, offset: Int) {
        val current = pinnedMenuKeys().toMutableList()
        val from = current.indexOf(key)
        if (from < 0) return
        // The target index is clamped to the list bounds; e.g. from 1 with offset -5 moves to
        // index 0. When the key is already at that edge, to equals from and nothing is saved.
        val to = (from + offset).coerceIn(0, current.lastIndex)
        if (from == to) return
        current.add(to, current.removeAt(from))
        saveMenuKeys(KEY_PINNED_MENUS, current)
    }

    fun clearPinnedMenus() {
        sp().edit().remove(KEY_PINNED_MENUS).apply()
    }

    fun clearRecentMenus() {
        sp().edit().remove(KEY_RECENT_MENUS).apply()
    }

    /**
     * Replaces the whole menu setup in one editor. Both lists are trimmed, deduplicated and
     * capped, every existing alias is removed, then the given aliases are written under the same
     * 12-character rule as saveMenuAlias.
     */
    fun applyMenuScheme(pinnedKeys: List<String>, recentKeys: List<String>, aliases: Map<String, String>) {
        val cleanPinned = pinnedKeys.map { it.trim() }.filter { it.isNotBlank() }.distinct().take(MAX_PINNED_MENUS)
        val cleanRecent = recentKeys.map { it.trim() }.filter { it.isNotBlank() }.distinct().take(MAX_RECENT_MENUS)
        val editor = sp().edit()
            .putString(KEY_PINNED_MENUS, cleanPinned.joinToString(","))
            .putString(KEY_RECENT_MENUS, cleanRecent.joinToString(","))
        // Removals are queued before the alias puts so that a re-supplied alias written later in
        // this editor wins over its removal.
        sp().all.keys.filter { it.startsWith(KEY_MENU_ALIAS_PREFIX) }.forEach(editor::remove)
        aliases.forEach { (key, alias) ->
            val menuKey = key.trim()
            val clean = alias.trim().take(12)
            if (menuKey.isNotBlank() && clean.isNotBlank()) editor.putString(KEY_MENU_ALIAS_PREFIX + menuKey, clean)
        }
        editor.apply()
    }

    /**
     * The sound, vibrate and TTS toggles default to enabled when they have never been set.
     */
    fun notifySoundEnabled(): Boolean = sp().getBoolean(KEY_NOTIFY_SOUND, true)

    fun setNotifySoundEnabled(enabled: Boolean) {
        sp().edit().putBoolean(KEY_NOTIFY_SOUND, enabled).apply()
    }

    fun notifyVibrateEnabled(): Boolean = sp().getBoolean(KEY_NOTIFY_VIBRATE, true)

    fun setNotifyVibrateEnabled(enabled: Boolean) {
        sp().edit().putBoolean(KEY_NOTIFY_VIBRATE, enabled).apply()
    }

    fun notifyTtsEnabled(): Boolean = sp().getBoolean(KEY_NOTIFY_TTS, true)

    fun setNotifyTtsEnabled(enabled: Boolean) {
        sp().edit().putBoolean(KEY_NOTIFY_TTS, enabled).apply()
    }

    /**
     * True when no check has been recorded, when the clock reads earlier than the stored time, or
     * when at least 24 hours have passed; e.g. a last check at 1000 ms gives true from 86,401,000
     * ms onward.
     */
    fun shouldCheckStartupUpdate(nowMs: Long = System.currentTimeMillis()): Boolean {
        val lastCheckedAt = sp().getLong(KEY_LAST_STARTUP_UPDATE_CHECK_MS, 0L)
        return lastCheckedAt <= 0L || nowMs < lastCheckedAt || nowMs - lastCheckedAt >= STARTUP_UPDATE_CHECK_INTERVAL_MS
    }

    /**
     * Call after a check so that shouldCheckStartupUpdate waits another 24 hours.
     */
    fun markStartupUpdateChecked(nowMs: Long = System.currentTimeMillis()) {
        sp().edit().putLong(KEY_LAST_STARTUP_UPDATE_CHECK_MS, nowMs).apply()
    }
}
