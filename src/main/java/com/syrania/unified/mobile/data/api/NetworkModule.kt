/*
 * Builds one shared HTTP stack and hands out Retrofit service proxies for each backend area. A
 * request passes through four interceptors in the order they are added: identity headers are set,
 * the scheme, host and port may be swapped for a configured override, the call is logged, and the
 * innermost one watches for 401 responses. One OkHttpClient and one Gson are created lazily on
 * first use and shared by every service. The interceptors read TokenStore and ConfigStore on each
 * request, so changes there take effect without rebuilding the client.
 */
package com.syrania.unified.mobile.data.api

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.syrania.unified.mobile.data.SessionExpiry
import com.syrania.unified.mobile.data.local.ConfigStore
import com.syrania.unified.mobile.data.local.TokenStore
import com.syrania.unified.mobile.data.model.HBListRespAdapterFactory
import com.syrania.unified.mobile.notify.PushBindApi
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 简易 DI:网络层对象图。
 * - 单 BASE_URL;注入 token(Authorization: Bearer)+ 统一 X-Client/X-Brand;可覆盖 host。
 * - 全局 401 兜底(session-expiry)会在有 token 时触发。
 */
object NetworkModule {
    /**
     * Retrofit requires a base URL that ends in "/", so relative paths in the service interfaces
     * resolve under this root.
     */
    const val BASE_URL = "https://api.unified-app.example/"
    const val ADMIN_URL = "https://unified-app.example/admin/"
    const val WS_URL = "wss://api.unified-app.example/ws/chat"
    const val BRAND = "syrania"

    // ── 拦截器(头 + host 覆盖 + 日志 + 401 兜底) ──
    internal val tokenInterceptor = Interceptor { chain ->
        val token = TokenStore.getTokenSync()
        // header() replaces any value of the same name, so a caller-set Authorization is
        // overwritten whenever a token is stored; with an empty token no Authorization header is
        // added at all.
        val req = chain.request().newBuilder().apply {
            if (token.isNotEmpty()) header("Authorization", "Bearer $token")
            // The client version is a fixed string here and is sent on every request, including
            // guest calls.
            header("X-Client", "Android/2.0.3.9")
            header("X-Brand", BRAND)
        }.build()
        chain.proceed(req)
    }

    /** ConfigStore 的 apiBaseOverride 非空且可解析时,覆盖请求的 scheme/host/port,路径保持不变。 */
    internal val hostOverrideInterceptor = Interceptor { chain ->
        val override = ConfigStore.apiBaseOverride.trim()
        val req0 = chain.request()
        // The value is trimmed first, so an override made only of whitespace counts as empty and
        // leaves the request untouched.
        if (override.isEmpty()) {
            chain.proceed(req0)
        } else {
            val withSlash = if (override.endsWith("/")) override else "$override/"
            val newBase = withSlash.toHttpUrlOrNull()
            // An override that does not parse as an HTTP URL is ignored, and the request goes to
            // its original host.
            if (newBase == null) {
                chain.proceed(req0)
            } else {
                val newUrl = req0.url.newBuilder()
                    .scheme(newBase.scheme).host(newBase.host).port(newBase.port)
                    .build()
                // Headers from tokenInterceptor are kept on the rebuilt request, so the token is
                // also sent to the override host.
                chain.proceed(req0.newBuilder().url(newUrl).build())
            }
        }
    }

    /**
     * Because it is added after the host override, the logged URL is the rewritten one.
     */
    internal val logging = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BASIC
    }

    /** 全局 401 兜底:仅在持有 token 时触发会话过期。无 token 的游客态 401 不触发。 */
    internal val authExpiredInterceptor = Interceptor { chain ->
        val resp = chain.proceed(chain.request())
        // The token is read after the response arrives, and the 401 response itself is still
        // returned to the caller unchanged. trigger() is called once for each such response.
        if (resp.code == 401 && TokenStore.getTokenSync().isNotEmpty()) {
            SessionExpiry.trigger()
        }
        resp
    }

    /**
     * Up to 32 idle connections are kept alive for 5 minutes. Failed connections are retried by
     * OkHttp before interceptors see an error.
     */
    val okHttp: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectionPool(ConnectionPool(maxIdleConnections = 32, keepAliveDuration = 5, TimeUnit.MINUTES))
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .addInterceptor(tokenInterceptor)
            .addInterceptor(hostOverrideInterceptor)
            .addInterceptor(logging)
            .addInterceptor(authExpiredInterceptor)  // 最内层(最先看到响应码):401 兜底
            .build()
    }

    /**
     * This single Gson instance is passed to every converter, so the registered factory applies to
     * all services.
     */
    internal val gson: Gson by lazy {
        GsonBuilder()
            .registerTypeAdapterFactory(HBListRespAdapterFactory())
            .create()
    }

    /**
     * Most services below are created from this one Retrofit, which shares okHttp and gson.
     */
    internal val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(okHttp)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    /**
     * Each proxy is created on the first access to its property and reused afterwards.
     */
    val authApi: AuthApi by lazy { retrofit.create(AuthApi::class.java) }

    // ── 业务域 ──
    val chatApi: ChatCenterApi by lazy { retrofit.create(ChatCenterApi::class.java) }
    val coreApi: CoreApi by lazy { retrofit.create(CoreApi::class.java) }
    val mobileApi: MobileExtApi by lazy { retrofit.create(MobileExtApi::class.java) }
    val empApi: EmployeeApi by lazy { retrofit.create(EmployeeApi::class.java) }
    val pushApi: PushBindApi by lazy { retrofit.create(PushBindApi::class.java) }
    val inventoryApi: InventoryApi by lazy { retrofit.create(InventoryApi::class.java) }
    val restockApi: RestockApi by lazy {
        // A separate Retrofit is built here with the same base URL, client and converter as the
        // shared one, so requests behave identically. It is built once, on first access.
        val ret = Retrofit.Builder()
            .baseUrl(BASE_URL).client(okHttp)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        ret.create(RestockApi::class.java)
    }
    val productionApi: ProductionApi by lazy {
        val ret = Retrofit.Builder()
            .baseUrl(BASE_URL).client(okHttp)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        ret.create(ProductionApi::class.java)
    }
    val transferApi: TransferApi by lazy {
        val ret = Retrofit.Builder()
            .baseUrl(BASE_URL).client(okHttp)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        ret.create(TransferApi::class.java)
    }
    val returnApi: ReturnApi by lazy {
        val ret = Retrofit.Builder()
            .baseUrl(BASE_URL).client(okHttp)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        ret.create(ReturnApi::class.java)
    }
    val stockCheckApi: StockCheckApi by lazy {
        val ret = Retrofit.Builder()
            .baseUrl(BASE_URL).client(okHttp)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        ret.create(StockCheckApi::class.java)
    }
    val purchaseApi: PurchaseApi by lazy {
        val ret = Retrofit.Builder()
            .baseUrl(BASE_URL).client(okHttp)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        ret.create(PurchaseApi::class.java)
    }
    val receivableApi: ReceivableApi by lazy {
        val ret = Retrofit.Builder()
            .baseUrl(BASE_URL).client(okHttp)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        ret.create(ReceivableApi::class.java)
    }
    val payableApi: PayableApi by lazy {
        val ret = Retrofit.Builder()
            .baseUrl(BASE_URL).client(okHttp)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        ret.create(PayableApi::class.java)
    }
    /**
     * Uses the shared Retrofit, unlike its neighbours, with no difference in headers, host
     * override or parsing.
     */
    val financeFlowApi: FinanceFlowApi by lazy { retrofit.create(FinanceFlowApi::class.java) }
    val partnerSettleApi: PartnerSettleApi by lazy {
        val ret = Retrofit.Builder()
            .baseUrl(BASE_URL).client(okHttp)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        ret.create(PartnerSettleApi::class.java)
    }
    val commissionApi: CommissionApi by lazy { retrofit.create(CommissionApi::class.java) }
    val aiApi: AiApi by lazy { retrofit.create(AiApi::class.java) }
    val assetApi: AssetApi by lazy { retrofit.create(AssetApi::class.java) }
    val crmApi: CrmApi by lazy { retrofit.create(CrmApi::class.java) }
    val vehicleApi: VehicleApi by lazy {
        val ret = Retrofit.Builder()
            .baseUrl(BASE_URL).client(okHttp)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        ret.create(VehicleApi::class.java)
    }
    val bizApi: BizApi by lazy { retrofit.create(BizApi::class.java) }
    /**
     * The same per-service Retrofit pattern is used here and for vehicleApi and posApi.
     */
    val salesAuditApi: SalesAuditApi by lazy {
        val ret = Retrofit.Builder()
            .baseUrl(BASE_URL).client(okHttp)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        ret.create(SalesAuditApi::class.java)
    }
    val clientOpsApi: ClientOpsApi by lazy { retrofit.create(ClientOpsApi::class.java) }
    val posApi: PosApi by lazy {
        val ret = Retrofit.Builder()
            .baseUrl(BASE_URL).client(okHttp)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        ret.create(PosApi::class.java)
    }
    /**
     * All proxies, whichever Retrofit creates them, go through the same interceptor chain and the
     * 401 handling above.
     */
    val securityApi: MobileSecurityApi by lazy { retrofit.create(MobileSecurityApi::class.java) }
    val menuApi: MobileMenuApi by lazy { retrofit.create(MobileMenuApi::class.java) }
}
