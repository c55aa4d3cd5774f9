/*
 * Creates a PayableApi proxy from NetworkModule's shared Retrofit instance.
 */
package com.syrania.unified.mobile.data.api

private object NetworkModulePayableApiInit : () -> PayableApi {
    override fun invoke(): PayableApi = NetworkModule.retrofit.create(PayableApi::class.java)
}
