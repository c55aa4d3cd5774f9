package androidx.activity.result.contract

import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.result.DeviceResults

/** Stand-in for androidx.activity's ActivityResultContract: what the (absent) device answers comes from DeviceResults. */
abstract class ActivityResultContract<I, O>(private val nothingHanded: O) {
    @Suppress("UNCHECKED_CAST")
    open fun deliver(input: I): O =
        if (DeviceResults.has(this::class)) DeviceResults.take(this::class) as O else nothingHanded
}

/** Stand-in for androidx.activity's ActivityResultContracts: the contracts the app launches. */
object ActivityResultContracts {
    class RequestPermission : ActivityResultContract<String, Boolean>(false)
    class RequestMultiplePermissions : ActivityResultContract<Array<String>, Map<String, Boolean>>(emptyMap()) {
        override fun deliver(input: Array<String>): Map<String, Boolean> =
            if (DeviceResults.has(this::class)) super.deliver(input) else input.associateWith { false }
    }
    class TakePicturePreview : ActivityResultContract<Void?, Bitmap?>(null)
    class GetContent : ActivityResultContract<String, Uri?>(null)
    class OpenDocument : ActivityResultContract<Array<String>, Uri?>(null)
}
