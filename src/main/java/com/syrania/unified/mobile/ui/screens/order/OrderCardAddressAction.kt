package com.syrania.unified.mobile.ui.screens.order

/**
 * @param onAction 成员 onAction 类型 (OrderOpDialog) -> Unit 。
 * @param oid 成员 oid 类型 String 。
 * @param no 成员 no 类型 String 。
 * @param amount 成员 amount 类型 String 。
 * @property onAction 参见构造参数说明。
 */
internal class OrderCardAddressAction(
    private val onAction: (OrderOpDialog) -> Unit,
    private val oid: String,
    private val no: String,
    private val amount: String,
) : () -> Unit {
    /**
     * 调用对象，等价于 [dispatch]。
     */
    override fun invoke() { dispatch() }

    /**
     * Each call sends a new OrderOpDialog of kind ADDRESS, carrying the oid, no and amount fixed
     * at construction.
     */
    fun dispatch() {
        onAction(OrderOpDialog(OrderOpKind.ADDRESS, oid, no, amount))
    }
}
