/*
 * Creates a TransferApi proxy from NetworkModule's shared Retrofit instance.
 */
package com.syrania.unified.mobile.data.api

private object NetworkModuleTransferApiInit : () -> TransferApi {
    override fun invoke(): TransferApi = NetworkModule.retrofit.create(TransferApi::class.java)
}
