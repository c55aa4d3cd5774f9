package com.syrania.unified.mobile

import android.content.Context
import android.os.Looper
import android.widget.Toast
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast

/**
 * Test host: Compose Desktop's test runs rememberCoroutineScope/LaunchedEffect continuations on the thread that
 * resumes them (OkHttp's, after a Retrofit call), which has no Looper, so Toast's constructor would throw there.
 * Its constructor (Context, Looper) is skipped; ShadowToast records text and show() as usual (getTextOfLatestToast).
 */
@Implements(Toast::class)
class AnyThreadToast : ShadowToast() {
    @Implementation
    fun __constructor__(context: Context, looper: Looper?) {}
}
