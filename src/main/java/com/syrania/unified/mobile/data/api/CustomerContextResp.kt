package com.syrania.unified.mobile.data.api

data class CustomerContextResp(val code: Int, val data: CustomerContext?)
