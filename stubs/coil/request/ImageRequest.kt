package coil.request

import android.content.Context

/** Stand-in for coil's ImageRequest: carries the image source to AsyncImage. */
class ImageRequest private constructor(val data: Any?) {
    class Builder(private val context: Context) {
        private var data: Any? = null
        fun data(data: Any?) = apply { this.data = data }
        fun crossfade(enable: Boolean) = this
        fun build() = ImageRequest(data)
    }
}
