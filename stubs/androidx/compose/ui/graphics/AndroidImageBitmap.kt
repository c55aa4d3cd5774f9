/*
 * Stand-in for compose-ui-graphics-android's android.graphics.Bitmap.asImageBitmap() (Google's repository can't be
 * had; Compose Desktop draws skia images): copies the Bitmap's ARGB pixels into a skia bitmap (N32 = BGRA bytes).
 */
package androidx.compose.ui.graphics

fun android.graphics.Bitmap.asImageBitmap(): ImageBitmap {
    val w = width
    val h = height
    val px = IntArray(w * h).also { getPixels(it, 0, w, 0, 0, w, h) }
    val bytes = ByteArray(px.size * 4)
    px.forEachIndexed { i, c -> for (k in 0..3) bytes[i * 4 + k] = (c ushr (8 * k)).toByte() }
    return org.jetbrains.skia.Bitmap().apply { allocN32Pixels(w, h); installPixels(bytes) }.asComposeImageBitmap()
}
