/*
 * Creates a ReceivableApi proxy from NetworkModule's shared Retrofit instance.
 */
package com.syrania.unified.mobile.data.api

private object NetworkModuleReceivableApiInit : () -> ReceivableApi {
    override fun invoke(): ReceivableApi = NetworkModule.retrofit.create(ReceivableApi::class.java)
}
