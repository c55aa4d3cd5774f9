/*
 * Declares suspend Retrofit endpoints for vehicles: a filtered list, one vehicle fetched by id,
 * and a log entry posted against a vehicle id.
 */
package com.syrania.unified.mobile.data.api

import com.syrania.unified.mobile.data.model.HBListResp
import com.syrania.unified.mobile.data.model.HBObjResp
import com.syrania.unified.mobile.data.model.Vehicle
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 车辆
 */
interface VehicleApi {

    /**
     * Retrofit leaves a null status or type out of the query string, and size defaults to 200.
     */
    @GET("api/v2/vehicles")
    suspend fun list(
        @Query("status") status: String? = null,
        @Query("type") type: String? = null,
        @Query("size") size: Int = 200
    ): HBListResp<Vehicle>

    @GET("api/v2/vehicles/{id}")
    suspend fun detail(@Path("id") id: Long): HBObjResp<Vehicle>

    /**
     * The id fills the {id} path segment, and body values may be null.
     */
    @POST("api/v2/vehicles/{id}/logs")
    suspend fun addLog(
        @Path("id") id: Long,
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): HBObjResp<Map<String, Any?>>
}
