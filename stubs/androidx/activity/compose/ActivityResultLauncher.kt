package androidx.activity.compose

import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState

/**
 * Stand-in for activity-compose's launcher. There is no device or outside app here: launch() delivers at once
 * the result a test or the start command handed to the contract (DeviceResults), or its "nothing handed"
 * result (permission denied, picture/picker/scan cancelled), and the app's own callback runs from there.
 */
class ManagedActivityResultLauncher<I, O>(
    private val contract: ActivityResultContract<I, O>,
    private val onResult: State<(O) -> Unit>,
) {
    fun launch(input: I) {
        onResult.value(contract.deliver(input))
    }
}

@Composable
fun <I, O> rememberLauncherForActivityResult(
    contract: ActivityResultContract<I, O>,
    onResult: (O) -> Unit,
): ManagedActivityResultLauncher<I, O> {
    val current = rememberUpdatedState(onResult)
    return remember(contract::class) { ManagedActivityResultLauncher(contract, current) }
}
