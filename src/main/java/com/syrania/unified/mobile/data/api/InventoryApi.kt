package com.syrania.unified.mobile.data.api

import com.syrania.unified.mobile.data.model.HBListResp
import com.syrania.unified.mobile.data.model.HBObjResp
import com.syrania.unified.mobile.data.model.InventoryItem
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** 库存查询 + 仓库 + 盘点调整 */
interface InventoryApi {
    @GET("api/v2/inventory")
    suspend fun list(@Query("warehouseId") warehouseId: Long? = null): HBListResp<InventoryItem>

    @GET("api/v2/inventory/warehouses")
    suspend fun warehouses(): HBListResp<Map<String, Any?>>

    @POST("api/v2/inventory/adjust")
    suspend fun adjust(@Body body: Map<String, @JvmSuppressWildcards Any>): HBObjResp<Map<String, Any?>>
}
