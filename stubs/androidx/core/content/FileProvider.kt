package androidx.core.content

import android.content.Context
import android.net.Uri
import java.io.File

/** Stand-in for androidx.core's FileProvider: content://<authority>/files/<path relative to filesDir>. */
object FileProvider {
    fun getUriForFile(context: Context, authority: String, file: File): Uri {
        val root = context.filesDir.canonicalFile
        val path = file.canonicalFile.relativeToOrSelf(root).path
        return Uri.Builder().scheme("content").authority(authority).appendPath("files").appendEncodedPath(path).build()
    }
}
