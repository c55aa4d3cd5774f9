package com.syrania.unified.mobile.data

import android.util.Base64
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.local.ConfigStore
import com.syrania.unified.mobile.data.local.RecentAccountStore
import com.syrania.unified.mobile.data.local.TokenStore
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {

    @Test
    fun hostOverrideAndSessionExpiryOnlyWithToken() = runBlocking {
        val server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse(code = 401)
        }
        server.start()
        // the start's remote-config pull names the stand-in's base: let it land before pointing elsewhere
        repeat(100) { if (ConfigStore.userAgreementUrl().isEmpty()) Thread.sleep(50) }
        ConfigStore.saveApiBase(server.url("/").toString())
        TokenStore.clearToken()
        val expired = AtomicInteger()
        val watch = launch(Dispatchers.Unconfined) { SessionExpiry.event.collect { expired.incrementAndGet() } }

        runCatching { NetworkModule.coreApi.staff() }            // guest 401: no expiry
        assertEquals(0, expired.get())
        TokenStore.saveLogin("tk1", "7", "张三", "admin", "13800000000")
        runCatching { NetworkModule.coreApi.staff() }            // 401 while holding a token
        assertEquals(1, expired.get())

        // both reached this machine (NetworkModule.BASE_URL is another host); only the second carried the token
        val staffCalls = generateSequence { server.takeRequest(2, TimeUnit.SECONDS) }
            .filter { it.url.encodedPath == "/api/v2/admin/staff" }.take(2).toList()
        assertEquals(listOf(null, "Bearer tk1"), staffCalls.map { it.headers["Authorization"] })
        watch.cancel()
        server.close()
    }

    @Test
    fun loginIsStoredAndRecentAccountsAreCappedAtFive() = runBlocking {
        for (i in 1..7) TokenStore.saveLogin("t$i", "$i", "u$i", "staff", "1380000000$i")
        TokenStore.saveLogin("t3", "3", "u3", "partner", "13800000003")
        assertEquals("t3" to "partner", TokenStore.tokenSync to TokenStore.userRoleSync)
        assertEquals(listOf("3", "7", "6", "5", "4"), RecentAccountStore.list().map { it.phone.takeLast(1) })
        TokenStore.clearToken()
        assertEquals("" to "", TokenStore.getTokenSync() to TokenStore.userIdSync)
    }

    @Test
    fun savedPasswordEncodeAndDecode() = runBlocking {
        TokenStore.saveCredential("13800000001", "pw-1")   // no AndroidKeyStore here: encryption fails, no password kept
        assertEquals("13800000001" to "", TokenStore.savedPhoneSync to TokenStore.savedPwdSync)
        val plain = Base64.encodeToString("pw-123".toByteArray(), Base64.NO_WRAP)
        assertEquals("pw-123", TokenStore.decodeSavedPassword(plain))
        assertEquals("", TokenStore.decodeSavedPassword("ks1:" + Base64.encodeToString(ByteArray(8), Base64.NO_WRAP)))
        assertEquals("", TokenStore.decodeSavedPassword(""))
    }
}
