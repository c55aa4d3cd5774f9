/*
 * Retrofit suspend calls for image upload, visit check-in and contact lookup, so each must run
 * inside a coroutine. Retrofit leaves out query values passed as null, so contacts sends only the
 * filters it is given, plus limit, which is 100 by default.
 */
package com.syrania.unified.mobile.data.api

import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * 移动端增补接口（上传图片 / 拜访打卡 / 通讯录）。
 */
interface MobileExtApi {

    /**
     * Multipart upload; when type is null, Retrofit leaves that part out of the request body.
     */
    @Multipart
    @POST("api/v2/upload/image")
    suspend fun uploadImage(@Part file: MultipartBody.Part,
                            @Part("type") type: RequestBody? = null): UploadImageResp

    /** 拜访打卡 */
    @POST("api/v2/admin/visit/checkin")
    suspend fun visitCheckin(@Body req: VisitReq): Map<String, Any?>

    /** 通讯录联系人 */
    @GET("api/v2/admin/contacts/list")
    suspend fun contacts(@Query("type") type: String? = null,
                         @Query("q") q: String? = null,
                         @Query("limit") limit: Int = 100): ContactsResp
}
