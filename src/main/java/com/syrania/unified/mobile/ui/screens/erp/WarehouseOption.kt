package com.syrania.unified.mobile.ui.screens.erp

/**
 * 仓库选项
 *
 * @property id     仓库 id；可为 null
 * @property name   展示名
 */
internal data class WarehouseOption(val id: Long?, val name: String)
