package com.syrania.unified.mobile.data.api

data class CustomerOrdersResp(val code: Int, val data: List<CustomerOrderBrief>?)
