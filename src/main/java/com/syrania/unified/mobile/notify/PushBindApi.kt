package com.syrania.unified.mobile.notify

import com.syrania.unified.mobile.data.model.HBObjResp
import retrofit2.http.Body
import retrofit2.http.POST

/** 推送 deviceId 绑定到当前账号 */
interface PushBindApi {
    @POST("api/v2/push/bind")
    suspend fun bind(@Body body: Map<String, String>): HBObjResp<Map<String, Any?>>
}
