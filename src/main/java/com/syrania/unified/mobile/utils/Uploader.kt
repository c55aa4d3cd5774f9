package com.syrania.unified.mobile.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.syrania.unified.mobile.data.api.NetworkModule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.ByteArrayOutputStream

/** 图片上传（api/v2/upload/image）：成功返回图片地址，失败返回 null。type 为业务类型（content / visit / attach）。 */
object Uploader {

    suspend fun uploadUri(ctx: Context, uri: Uri, type: String): String? = withContext(Dispatchers.IO) {
        val bytes = ctx.contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return@withContext null
        upload(bytes, ctx.contentResolver.getType(uri) ?: "image/jpeg", uri.lastPathSegment ?: "image.jpg", type)
    }

    suspend fun uploadBitmap(ctx: Context, bmp: Bitmap, type: String): String? = withContext(Dispatchers.IO) {
        val out = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.JPEG, 85, out)
        upload(out.toByteArray(), "image/jpeg", "photo.jpg", type)
    }

    private suspend fun upload(bytes: ByteArray, mime: String, name: String, type: String): String? {
        val part = MultipartBody.Part.createFormData("file", name, bytes.toRequestBody(mime.toMediaType()))
        val resp = runCatching { NetworkModule.mobileApi.uploadImage(part, type.toRequestBody()) }.getOrNull()
        return if (resp?.code == 0) resp.data?.get("url")?.toString() else null
    }
}
