/*
 * Closes the SKU editor, except while a save is in progress.
 */
package com.syrania.unified.mobile.ui.screens.product

/** 保存中不响应关闭 */
internal class SkuCloseAction(val ed: SkuEditorState, val vm: ProductVM) : () -> Unit {
    override fun invoke() { if (!ed.saving) vm.closeSkuEditor() }
}
