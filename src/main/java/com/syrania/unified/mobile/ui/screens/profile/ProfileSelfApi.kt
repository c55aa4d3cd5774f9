/*
 * Retrofit call that posts a field map as the profile-update body and decodes a ProfileSelfResp.
 */
package com.syrania.unified.mobile.ui.screens.profile

import retrofit2.http.Body
import retrofit2.http.POST

internal interface ProfileSelfApi {
    @POST("api/v2/wxmall/profile")
    suspend fun updateProfile(@Body body: Map<String, @JvmSuppressWildcards Any?>): ProfileSelfResp
}
