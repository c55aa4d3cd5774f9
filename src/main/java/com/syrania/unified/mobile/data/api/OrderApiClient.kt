/*
 * The first read of api sets off a lazy chain: building retrofit builds gson and reads
 * NetworkModule.okHttp, and later reads reuse those instances.
 */
package com.syrania.unified.mobile.data.api

import com.google.gson.GsonBuilder
import com.syrania.unified.mobile.data.model.HBListRespAdapterFactory

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 订单专用 API 单例（Retrofit + Gson，复用 NetworkModule 共享 OkHttpClient）。
 * Gson 注册 HBListRespAdapterFactory。
 */
object OrderApiClient {

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls still produce a single
     * Gson.
     */
    private val gson by lazy {
        GsonBuilder()
            .registerTypeAdapterFactory(HBListRespAdapterFactory())
            .create()
    }

    /**
     * This instance uses the same base URL as NetworkModule's Retrofit and differs only in its
     * Gson converter.
     */
    private val retrofit by lazy {
        Retrofit.Builder()
            .baseUrl("https://api.vendor.example/")
            .client(com.syrania.unified.mobile.data.api.NetworkModule.okHttp)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    val api: OrderApi by lazy { retrofit.create(OrderApi::class.java) }
}
