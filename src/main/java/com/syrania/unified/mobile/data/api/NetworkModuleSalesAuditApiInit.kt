/*
 * Creates a SalesAuditApi proxy from NetworkModule's shared Retrofit instance.
 */
package com.syrania.unified.mobile.data.api

private object NetworkModuleSalesAuditApiInit : () -> SalesAuditApi {
    override fun invoke(): SalesAuditApi = NetworkModule.retrofit.create(SalesAuditApi::class.java)
}
