/*
 * Each function maps one record kind's status code to a display label and color with an exact,
 * case-sensitive string match. The object holds no state, so the functions can be called in any
 * order. Callers read the pair's first value as the label and its second as the color.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.ui.graphics.Color
import com.syrania.unified.mobile.ui.theme.HBColor

/**
 * B 页状态词典：把后端状态 code 翻译成 label + HBColor。
 *
 * 未知状态不静默兜底：返回原始 code（null 时为 "-"）+ `HBColor.textSub` 中性灰；
 * inventory 例外，未知或 null 时按正常库存显示。
 */
object HBStatusMap {
    /**
     * Production orders: "producing" gives "生产中" in primary. "PRODUCING" differs in case, so it
     * reaches else and shows as "PRODUCING" in textSub.
     */
    fun production(code: String?): Pair<String, Color> = when (code) {
        "planning" -> "计划中" to HBColor.textSub
        "producing" -> "生产中" to HBColor.primary
        "done" -> "已完工" to HBColor.success
        "cancelled" -> "已取消" to HBColor.textLight
        else -> (code ?: "-") to HBColor.textSub
    }

    /**
     * "approved" and "shipped" share primary, so only their labels tell them apart. A null code
     * yields "-" in textSub.
     */
    fun restock(code: String?): Pair<String, Color> = when (code) {
        "pending" -> "待审批" to HBColor.warning
        "approved" -> "已批准待收款" to HBColor.primary
        "paid" -> "已收款待发" to HBColor.night
        "shipped" -> "已发货" to HBColor.primary
        "done" -> "已完成" to HBColor.success
        "cancelled" -> "已取消" to HBColor.textLight
        else -> (code ?: "-") to HBColor.textSub
    }

    /**
     * The three end outcomes, refunded, reissued and exchanged, all use success. rejected is the
     * only danger branch here.
     */
    fun ret(code: String?): Pair<String, Color> = when (code) {
        "pending" -> "待审核" to HBColor.warning
        "approved" -> "已通过待退" to HBColor.primary
        "shipped_back" -> "买家寄回中" to HBColor.night
        "refunded" -> "已退款" to HBColor.success
        "reissued" -> "已补发" to HBColor.success
        "exchanged" -> "已换货" to HBColor.success
        "rejected" -> "已拒绝" to HBColor.danger
        "closed" -> "已关闭" to HBColor.textLight
        else -> (code ?: "-") to HBColor.textSub
    }

    /**
     * Needs the spelling "partially_paid". "partial", which receivable matches, is not a branch
     * here and shows raw.
     */
    fun purchase(code: String?): Pair<String, Color> = when (code) {
        "pending" -> "待付款" to HBColor.warning
        "paid" -> "已付款待发" to HBColor.primary
        "partially_paid" -> "部分付款" to HBColor.night
        "shipped" -> "已发货在途" to HBColor.primary
        "received" -> "已到货入库" to HBColor.success
        "cancelled" -> "已取消" to HBColor.textLight
        else -> (code ?: "-") to HBColor.textSub
    }

    /**
     * "done" is not a branch here, so it shows as the raw text "done" in textSub.
     */
    fun transfer(code: String?): Pair<String, Color> = when (code) {
        "pending" -> "待发出" to HBColor.warning
        "shipped" -> "已发出在途" to HBColor.primary
        "received" -> "已接收" to HBColor.success
        "cancelled" -> "已取消" to HBColor.textLight
        else -> (code ?: "-") to HBColor.textSub
    }

    /**
     * There is no cancelled branch, so "cancelled" shows raw in textSub.
     */
    fun receivable(code: String?): Pair<String, Color> = when (code) {
        "pending" -> "未收款" to HBColor.warning
        "partial" -> "部分收款" to HBColor.primary
        "paid" -> "已结清" to HBColor.success
        "overdue" -> "已逾期" to HBColor.danger
        else -> (code ?: "-") to HBColor.textSub
    }

    /**
     * "idle" uses textSub, the same color as unknown codes, so only its label "闲置" marks it as
     * known.
     */
    fun asset(code: String?): Pair<String, Color> = when (code) {
        "in_use" -> "在用" to HBColor.success
        "idle" -> "闲置" to HBColor.textSub
        "repairing" -> "维修中" to HBColor.warning
        "scrapped" -> "已报废" to HBColor.danger
        else -> (code ?: "-") to HBColor.textSub
    }

    /**
     * Two code sets give the same labels: "running" and "in_use" both map to "在用", and "repairing"
     * and "maintenance" both map to "维修中". Here "idle" is success, while asset shows idle in
     * textSub.
     */
    fun vehicle(code: String?): Pair<String, Color> = when (code) {
        "in_use" -> "在用" to HBColor.primary
        "maintenance" -> "维修中" to HBColor.warning
        "scrapped" -> "已报废" to HBColor.danger
        "sold" -> "已出售" to HBColor.textLight
        "running" -> "在用" to HBColor.primary
        "repairing" -> "维修中" to HBColor.warning
        "idle" -> "空闲" to HBColor.success
        else -> (code ?: "-") to HBColor.textSub
    }

    /**
     * "lead" uses textSub, the same color unknown codes get.
     */
    fun opportunity(code: String?): Pair<String, Color> = when (code) {
        "lead" -> "线索" to HBColor.textSub
        "qualified" -> "已确认" to HBColor.primary
        "proposal" -> "方案中" to HBColor.warning
        "negotiation" -> "谈判中" to HBColor.night
        "won" -> "已赢单" to HBColor.success
        "lost" -> "已失单" to HBColor.danger
        else -> (code ?: "-") to HBColor.textSub
    }

    /**
     * "draft" uses textSub, like unknown codes, while "expired" uses textLight.
     */
    fun quote(code: String?): Pair<String, Color> = when (code) {
        "draft" -> "草稿" to HBColor.textSub
        "sent" -> "已发送" to HBColor.primary
        "accepted" -> "已接受" to HBColor.success
        "rejected" -> "已拒绝" to HBColor.danger
        "expired" -> "已过期" to HBColor.textLight
        else -> (code ?: "-") to HBColor.textSub
    }

    /**
     * The else branch uses success, so null shows "正常" and an unknown code such as "reserved"
     * shows as "reserved". Both appear in success, never in the neutral color.
     */
    fun inventory(code: String?): Pair<String, Color> = when (code) {
        "normal" -> "正常" to HBColor.success
        "low" -> "低库存" to HBColor.warning
        "out" -> "缺货" to HBColor.danger
        else -> (code ?: "正常") to HBColor.success
    }

    /**
     * This is the only function here that uses urgent. Any code other than the two listed shows
     * raw in textSub.
     */
    fun stockCheck(code: String?): Pair<String, Color> = when (code) {
        "pending" -> "待处理" to HBColor.urgent
        "processed" -> "已处理" to HBColor.success
        else -> (code ?: "-") to HBColor.textSub
    }
}
