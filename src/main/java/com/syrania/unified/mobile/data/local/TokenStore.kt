/*
 * Keeps the login session and remembered sign-in details in the app's Preferences DataStore,
 * exposing each session field both as a Flow and as a blocking read. saveLogin writes all five
 * session fields in one edit and then records the account in RecentAccountStore. clearToken
 * removes only those session keys, clearSavedCredential removes the remembered phone, password and
 * biometric flag, and clear wipes everything. Remembered passwords are encrypted with an AES-GCM
 * key kept in the Android Keystore and stored as a prefix plus Base64 of the IV followed by the
 * ciphertext. The Sync reads use runBlocking, so they hold the calling thread until DataStore
 * emits.
 */
package com.syrania.unified.mobile.data.local

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.syrania.unified.mobile.HBApplication
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import java.security.KeyStore

object TokenStore {
    internal val KEY_TOKEN = stringPreferencesKey("token")
    internal val KEY_USER_ID = stringPreferencesKey("user_id")
    internal val KEY_USER_NAME = stringPreferencesKey("user_name")
    internal val KEY_USER_ROLE = stringPreferencesKey("user_role")
    internal val KEY_USER_PHONE = stringPreferencesKey("user_phone")
    internal val KEY_SAVED_PHONE = stringPreferencesKey("saved_phone")
    internal val KEY_SAVED_PWD = stringPreferencesKey("saved_pwd")
    internal val KEY_BIO_ENABLED = stringPreferencesKey("bio_enabled")
    /**
     * Read once when the object is first initialized; every store access below goes through this
     * context.
     */
    internal val ctx = HBApplication.appContext

    /**
     * A missing key maps to an empty string, so callers cannot tell an absent value from an empty
     * one.
     */
    val tokenFlow: Flow<String> = ctx.dataStore.data.map { it[KEY_TOKEN] ?: "" }
    val userIdFlow: Flow<String> = ctx.dataStore.data.map { it[KEY_USER_ID] ?: "" }
    val userNameFlow: Flow<String> = ctx.dataStore.data.map { it[KEY_USER_NAME] ?: "" }
    val userRoleFlow: Flow<String> = ctx.dataStore.data.map { it[KEY_USER_ROLE] ?: "" }
    val userPhoneFlow: Flow<String> = ctx.dataStore.data.map { it[KEY_USER_PHONE] ?: "" }

    suspend fun saveLogin(
        token: String,
        userId: String,
        userName: String,
        role: String,
        phone: String
    ) {
        ctx.dataStore.edit {
            it[KEY_TOKEN] = token
            it[KEY_USER_ID] = userId
            it[KEY_USER_NAME] = userName
            it[KEY_USER_ROLE] = role
            it[KEY_USER_PHONE] = phone
        }
        // Runs only after the edit has completed, so a failed write leaves the recent-account list
        // untouched.
        RecentAccountStore.record(phone, userName, role)
    }

    // 记住密码：明文存 phone；密码经 Android Keystore 加密后以 ks1 前缀存储，加密失败时不保存密码。
    suspend fun saveCredential(phone: String, password: String) {
        // If encryption throws, encoded is null, and the edit below still saves the phone but
        // removes any older stored password rather than leaving a stale one.
        val encoded = runCatching { encryptText(password) }.getOrNull()
        ctx.dataStore.edit {
            it[KEY_SAVED_PHONE] = phone
            if (encoded != null) it[KEY_SAVED_PWD] = encoded else it.remove(KEY_SAVED_PWD)
        }
    }

    fun getSavedPhoneSync(): String = runBlocking { ctx.dataStore.data.first()[KEY_SAVED_PHONE] ?: "" }

    fun getSavedPwdSync(): String = runBlocking {
        // Returns an empty string when nothing is stored or when the value cannot be decoded.
        ctx.dataStore.data.first()[KEY_SAVED_PWD]?.let { decodeSavedPassword(it) } ?: ""
    }

    suspend fun setBioEnabled(on: Boolean) {
        // Stored as the string "1" or "0"; isBioEnabledSync treats only "1" as enabled, so a
        // missing key reads as disabled.
        ctx.dataStore.edit { it[KEY_BIO_ENABLED] = if (on) "1" else "0" }
    }

    suspend fun clearSavedCredential() {
        ctx.dataStore.edit {
            it.remove(KEY_SAVED_PHONE)
            it.remove(KEY_SAVED_PWD)
            it.remove(KEY_BIO_ENABLED)
        }
    }

    fun isBioEnabledSync(): Boolean = runBlocking { ctx.dataStore.data.first()[KEY_BIO_ENABLED] == "1" }

    suspend fun clearToken() {
        ctx.dataStore.edit {
            it.remove(KEY_TOKEN)
            it.remove(KEY_USER_ID)
            it.remove(KEY_USER_NAME)
            it.remove(KEY_USER_ROLE)
            it.remove(KEY_USER_PHONE)
        }
    }

    /**
     * Removes every key in the store, including the remembered credential and biometric flag, not
     * just the session.
     */
    suspend fun clear() {
        ctx.dataStore.edit { it.clear() }
    }

    fun getTokenSync(): String = runBlocking { ctx.dataStore.data.first()[KEY_TOKEN] ?: "" }

    fun getUserIdSync(): String = runBlocking { ctx.dataStore.data.first()[KEY_USER_ID] ?: "" }

    fun getUserNameSync(): String = runBlocking { ctx.dataStore.data.first()[KEY_USER_NAME] ?: "" }

    fun getUserRoleSync(): String = runBlocking { ctx.dataStore.data.first()[KEY_USER_ROLE] ?: "" }

    fun getUserPhoneSync(): String = runBlocking { ctx.dataStore.data.first()[KEY_USER_PHONE] ?: "" }

    /**
     * Each access repeats the blocking DataStore read; nothing is cached. JvmName gives Java
     * callers these names.
     */
    val tokenSync: String @JvmName("tokenSync") get() = getTokenSync()
    val userIdSync: String @JvmName("userIdSync") get() = getUserIdSync()
    val userRoleSync: String @JvmName("userRoleSync") get() = getUserRoleSync()
    val savedPhoneSync: String @JvmName("savedPhoneSync") get() = getSavedPhoneSync()
    val savedPwdSync: String @JvmName("savedPwdSync") get() = getSavedPwdSync()

    private fun encryptText(text: String): String {
        val cipher = Cipher.getInstance(CIPHER_TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, getOrCreateSecretKey())
        val encrypted = cipher.doFinal(text.toByteArray(Charsets.UTF_8))
        // Layout is IV then ciphertext with its GCM tag; for "abc" that is 12 + 3 + 16 = 31 bytes,
        // which becomes 44 Base64 characters after the prefix.
        val payload = ByteArray(cipher.iv.size + encrypted.size)
        System.arraycopy(cipher.iv, 0, payload, 0, cipher.iv.size)
        System.arraycopy(encrypted, 0, payload, cipher.iv.size, encrypted.size)
        return SECURE_PREFIX + Base64.encodeToString(payload, Base64.NO_WRAP)
    }

    internal fun decodeSavedPassword(stored: String): String {
        if (stored.isEmpty()) return ""
        if (stored.startsWith(SECURE_PREFIX)) {
            // Any failure, such as bad Base64, a replaced key or a tag mismatch, yields an empty
            // string instead of throwing.
            return runCatching {
                val payload = Base64.decode(stored.removePrefix(SECURE_PREFIX), Base64.NO_WRAP)
                // A payload no longer than the IV holds no ciphertext to decrypt.
                if (payload.size <= GCM_IV_BYTES) return@runCatching ""
                val iv = payload.copyOfRange(0, GCM_IV_BYTES)
                val cipherBytes = payload.copyOfRange(GCM_IV_BYTES, payload.size)
                val cipher = Cipher.getInstance(CIPHER_TRANSFORMATION)
                cipher.init(
                    Cipher.DECRYPT_MODE,
                    getOrCreateSecretKey(),
                    GCMParameterSpec(GCM_TAG_BITS, iv)
                )
                String(cipher.doFinal(cipherBytes), Charsets.UTF_8)
            }.getOrDefault("")
        }

        // Values without the prefix are plain Base64.
        return runCatching { String(Base64.decode(stored, Base64.NO_WRAP), Charsets.UTF_8) }
            .getOrDefault("")
    }

    private fun getOrCreateSecretKey(): SecretKey {
        // An AndroidKeyStore instance must be loaded before getKey can be called on it.
        val keyStore = KeyStore.getInstance(ANDROID_KEYSTORE).apply { load(null) }
        (keyStore.getKey(KEYSTORE_ALIAS, null) as? SecretKey)?.let { return it }

        // Reached only when no key exists under the alias. A newly generated key cannot decrypt
        // values written with an earlier one, so those passwords read back as empty.
        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEYSTORE)
        val spec = KeyGenParameterSpec.Builder(
            KEYSTORE_ALIAS,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .build()
        keyGenerator.init(spec)
        return keyGenerator.generateKey()
    }

    private const val ANDROID_KEYSTORE = "AndroidKeyStore"
    private const val KEYSTORE_ALIAS = "hb_mobile_saved_credential"
    private const val CIPHER_TRANSFORMATION = "AES/GCM/NoPadding"
    private const val SECURE_PREFIX = "ks1:"
    /**
     * Decoding splits the payload at this fixed length, so it has to match the IV length the
     * cipher produced during encryption.
     */
    private const val GCM_IV_BYTES = 12
    private const val GCM_TAG_BITS = 128
}
