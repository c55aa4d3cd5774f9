/*
 * Keeps one login security policy as Gson JSON in private SharedPreferences. Save stamps the
 * current time on it, and load returns default values when nothing is stored or parsing fails.
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.syrania.unified.mobile.HBApplication

object LoginSecurityPolicyStore {
    private const val SP = "hb_login_security_policy"
    private const val KEY_POLICY = "policy"
    private val gson = Gson()

    private fun sp(): SharedPreferences = HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    fun load(): LoginSecurityPolicy {
        val raw = sp().getString(KEY_POLICY, "").orEmpty()
        if (raw.isBlank()) return LoginSecurityPolicy()
        // Unparsable JSON yields a default policy rather than an exception.
        return runCatching { gson.fromJson(raw, LoginSecurityPolicy::class.java) }
            .getOrDefault(LoginSecurityPolicy())
    }

    fun save(policy: LoginSecurityPolicy): LoginSecurityPolicy {
        // Any updatedAt the caller supplies is replaced, and the returned copy matches what was
        // stored.
        val value = policy.copy(updatedAt = System.currentTimeMillis())
        sp().edit().putString(KEY_POLICY, gson.toJson(value)).apply()
        return value
    }

    fun clear() {
        sp().edit().remove(KEY_POLICY).apply()
    }
}
