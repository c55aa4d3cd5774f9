/*
 * Builds the shared Retrofit instance on NetworkModule's OkHttp client and Gson, so the API
 * proxies created from it share one fixed base URL and converter.
 */
package com.syrania.unified.mobile.data.api

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

private object NetworkModuleRetrofitInit : () -> Retrofit {
    override fun invoke(): Retrofit = Retrofit.Builder()
        .baseUrl("https://api.vendor.example/")
        .client(NetworkModule.okHttp)
        .addConverterFactory(GsonConverterFactory.create(NetworkModule.gson))
        .build()
}
