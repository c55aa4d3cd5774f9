/*
 * Creates a PartnerSettleApi proxy from NetworkModule's shared Retrofit instance.
 */
package com.syrania.unified.mobile.data.api

private object NetworkModulePartnerSettleApiInit : () -> PartnerSettleApi {
    override fun invoke(): PartnerSettleApi =
        NetworkModule.retrofit.create(PartnerSettleApi::class.java)
}
