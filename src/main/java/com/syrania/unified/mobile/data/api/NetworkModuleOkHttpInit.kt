/*
 * Builds the shared OkHttp client with 15-second connect and 30-second read and write timeouts,
 * retry on connection failure, and NetworkModule's four interceptors.
 */
package com.syrania.unified.mobile.data.api

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

private object NetworkModuleOkHttpInit : () -> OkHttpClient {
    /**
     * OkHttp runs interceptors in the order they are added, so logging, added last, records the
     * request after the earlier interceptors have changed it.
     */
    override fun invoke(): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(NetworkModule.hostOverrideInterceptor) // 最先应用变更后的 host
        .addInterceptor(NetworkModule.tokenInterceptor)
        .addInterceptor(NetworkModule.authExpiredInterceptor)
        .addInterceptor(NetworkModule.logging)
        .retryOnConnectionFailure(true)
        .build()
}
