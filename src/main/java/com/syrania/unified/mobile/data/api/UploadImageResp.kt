package com.syrania.unified.mobile.data.api

/** 单图上传响应 */
data class UploadImageResp(val code: Int, val data: Map<String, Any>?, val msg: String?)
