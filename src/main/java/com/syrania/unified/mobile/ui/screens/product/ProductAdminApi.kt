/*
 * Declares Retrofit suspend endpoints for listing, fetching and changing products; the three write
 * calls send loosely typed map bodies and share one code-and-message response type.
 */
package com.syrania.unified.mobile.ui.screens.product

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ProductAdminApi {

    /**
     * Retrofit leaves null query values off the URL, so kw and brand are sent only when given,
     * while includeAll is sent as 1 unless the caller overrides it.
     */
    @GET("api/v2/products")
    suspend fun list(
        @Query("kw") kw: String? = null,
        @Query("brand") brand: String? = null,
        @Query("includeAll") includeAll: Int? = 1
    ): ProductListResp

    @GET("api/v2/products/{id}")
    suspend fun detail(
        @Path("id") id: Long,
        @Query("brand") brand: String? = null
    ): ProductDetailResp

    @POST("api/v2/products/batch-status")
    suspend fun batchStatus(
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): ProductActionResp

    @POST("api/v2/products/{id}/type")
    suspend fun setType(
        @Path("id") id: Long,
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): ProductActionResp

    @POST("api/v2/products/{productId}/skus")
    suspend fun saveSku(
        @Path("productId") productId: Long,
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): ProductActionResp
}
