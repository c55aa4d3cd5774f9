/*
 * Retrofit endpoints for sales opportunities and quotes. Both can be listed with optional filters
 * or fetched by id, and opportunities can also be saved, moved to another stage or deleted. Reads
 * return typed wrappers, while stage changes and deletes return untyped maps.
 */
package com.syrania.unified.mobile.data.api

import com.syrania.unified.mobile.data.model.HBListResp
import com.syrania.unified.mobile.data.model.HBObjResp
import com.syrania.unified.mobile.data.model.Opportunity
import com.syrania.unified.mobile.data.model.Quote
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CrmApi {
    /**
     * The defaults send size=100 with no stage or owner filter, and null filters are left out of
     * the query.
     */
    @GET("api/v2/opportunities")
    suspend fun opportunities(
        @Query("stage") stage: String? = null,
        @Query("ownerId") ownerId: Long? = null,
        @Query("size") size: Int = 100,
    ): HBListResp<Opportunity>

    @GET("api/v2/opportunities/{id}")
    suspend fun opportunityDetail(@Path("id") id: Long): HBObjResp<Opportunity>

    /**
     * JvmSuppressWildcards keeps the Java parameter type as Map<String, Object> rather than a
     * wildcard type, so Retrofit can resolve a converter for the body.
     */
    @POST("api/v2/opportunities")
    suspend fun saveOpportunity(@Body body: @JvmSuppressWildcards Map<String, Any?>): HBObjResp<Opportunity>

    @POST("api/v2/opportunities/{id}/stage")
    suspend fun changeStage(
        @Path("id") id: Long,
        @Body body: @JvmSuppressWildcards Map<String, Any?>,
    ): HBObjResp<Map<String, Any?>>

    @DELETE("api/v2/opportunities/{id}")
    suspend fun deleteOpportunity(@Path("id") id: Long): HBObjResp<Map<String, Any?>>

    /**
     * Quotes page by limit rather than size, and they filter by an owner string instead of a
     * numeric ownerId.
     */
    @GET("api/v2/quotes")
    suspend fun quotes(
        @Query("status") status: String? = null,
        @Query("owner") owner: String? = null,
        @Query("limit") limit: Int = 100,
    ): HBListResp<Quote>

    @GET("api/v2/quotes/{id}")
    suspend fun quoteDetail(@Path("id") id: Long): HBObjResp<Quote>
}
