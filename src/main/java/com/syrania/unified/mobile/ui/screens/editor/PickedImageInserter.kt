/*
 * Turns a gallery Uri into a Markdown image link in the editor text after a suspending upload.
 */
package com.syrania.unified.mobile.ui.screens.editor

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.syrania.unified.mobile.utils.Uploader

/**
 * 插入相册选中的图片：上传后把返回的地址以 ![图片](地址) 插入内容；上传无结果时不插入。
 */
internal suspend fun insertPickedImage(ctx: Context, uri: Uri, content: MutableState<TextFieldValue>) {
    val id = Uploader.uploadUri(ctx, uri, "content")
    // insert gets the current value plus a callback that writes whatever value it passes back into
    // the same state.
    if (id != null) insert(content.value, "![图片]($id)") { content.value = it }
}
