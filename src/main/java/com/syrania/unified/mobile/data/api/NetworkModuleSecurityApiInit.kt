/*
 * Creates a MobileSecurityApi proxy from NetworkModule's shared Retrofit instance.
 */
package com.syrania.unified.mobile.data.api

private object NetworkModuleSecurityApiInit : () -> MobileSecurityApi {
    override fun invoke(): MobileSecurityApi =
        NetworkModule.retrofit.create(MobileSecurityApi::class.java)
}
