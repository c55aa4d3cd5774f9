package com.syrania.unified.mobile.ui.screens.profile

import com.syrania.unified.mobile.data.api.NetworkModule
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * ProfileSelfApi 的 Retrofit 实例：复用 NetworkModule 的 OkHttp client，
 * 使用 GsonConverterFactory。
 *
 * 文件级 lazy 单例：第一次访问时初始化。
 */
internal val profileSelfApi: ProfileSelfApi by lazy {
    // Retrofit rejects a base URL without a trailing slash; requests share NetworkModule's OkHttp
    // client.
    Retrofit.Builder()
        .baseUrl("https://api.service.example/")
        .client(NetworkModule.okHttp)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ProfileSelfApi::class.java)
}
