package com.syrania.unified.mobile.data.api

data class MobileMenuRecentReq(val key: String)
