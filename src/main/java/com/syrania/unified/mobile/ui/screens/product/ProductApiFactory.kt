package com.syrania.unified.mobile.ui.screens.product

import com.syrania.unified.mobile.data.api.NetworkModule
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Retrofit 实例（复用项目统一 OkHttp） */
internal inline fun <reified T> createApi(): T = Retrofit.Builder()
        .baseUrl("https://api.shop-backend.example/")
        .client(NetworkModule.okHttp)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(T::class.java)
