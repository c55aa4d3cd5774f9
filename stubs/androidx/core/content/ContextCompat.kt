package androidx.core.content

import android.content.Context
import java.util.concurrent.Executor

/** Stand-in for androidx.core's ContextCompat: the platform calls it wraps. */
object ContextCompat {
    fun checkSelfPermission(context: Context, permission: String): Int = context.checkSelfPermission(permission)

    fun getMainExecutor(context: Context): Executor = context.mainExecutor
}
