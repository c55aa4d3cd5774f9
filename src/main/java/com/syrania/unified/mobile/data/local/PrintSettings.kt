package com.syrania.unified.mobile.data.local

/**
 * 打印设备与渲染偏好。
 * 默认打印设备名称与地址 / 纸宽 / 字符集 / 自动走纸，以及最近一次模板与打印结果。
 */
data class PrintSettings(
    val defaultDeviceName: String = "",
    val defaultDeviceAddress: String = "",
    val paperWidth: Int = 58,
    val charsetName: String = "GBK",
    val autoCut: Boolean = true,
    val lastTemplate: String = "label",
    val lastResult: String = "",
    val lastResultAt: Long = 0L
)
