package androidx.activity.compose

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext

/** Stand-in for activity-compose's BackHandler: registers with the ComponentActivity stand-in's onBackPressed. */
@Composable
fun BackHandler(enabled: Boolean = true, onBack: () -> Unit) {
    val activity = LocalContext.current as? ComponentActivity ?: return
    val currentEnabled by rememberUpdatedState(enabled)
    val currentOnBack by rememberUpdatedState(onBack)
    DisposableEffect(activity) {
        val callback = ComponentActivity.BackCallback({ currentEnabled }, { currentOnBack() })
        activity.backCallbacks += callback
        onDispose { activity.backCallbacks -= callback }
    }
}
