/*
 * Declares the admin article endpoints as Retrofit suspend functions that return Gson-parsed
 * wrappers. The companion builds one implementation over NetworkModule.okHttp. Listing always
 * sends brand, syrania by default, and drops status when it is null. Create and update post a
 * free-form map as the JSON body, while the other calls put the article id in the path.
 */
package com.syrania.unified.mobile.data.api

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Website module API — article management.
 * The brand filter defaults to syrania.
 */
interface WebsiteApi {

    companion object {
        /**
         * Built on first access, then reused by every caller.
         */
        val instance: WebsiteApi by lazy {
            Retrofit.Builder()
                .baseUrl("https://api.company.example/")
                .client(NetworkModule.okHttp)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(WebsiteApi::class.java)
        }
    }

    // ── Articles ────────────────────────────────────────────────

    @GET("api/v2/admin/website/articles")
    suspend fun listArticles(
        @Query("brand") brand: String = "syrania",
        @Query("status") status: String? = null
    ): WebsiteListResp

    @GET("api/v2/admin/website/articles/{id}")
    suspend fun articleDetail(@Path("id") id: Long): WebsiteResp

    @POST("api/v2/admin/website/articles")
    suspend fun createArticle(@Body body: Map<String, @JvmSuppressWildcards Any>): WebsiteResp

    @PUT("api/v2/admin/website/articles/{id}")
    suspend fun updateArticle(@Path("id") id: Long, @Body body: Map<String, @JvmSuppressWildcards Any>): WebsiteResp

    @DELETE("api/v2/admin/website/articles/{id}")
    suspend fun deleteArticle(@Path("id") id: Long): WebsiteActionResp

    @POST("api/v2/admin/website/articles/{id}/publish")
    suspend fun publishArticle(@Path("id") id: Long): WebsiteActionResp

    @POST("api/v2/admin/website/articles/{id}/unpublish")
    suspend fun unpublishArticle(@Path("id") id: Long): WebsiteActionResp

}
