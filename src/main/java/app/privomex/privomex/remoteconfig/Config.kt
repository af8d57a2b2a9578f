/*
 * Loads remote config for Compose: the state starts as Loading, is set once from the fetch result,
 * and RemoteConfigView hands it to its content lambda.
 */
package app.privomex.privomex.remoteconfig

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.privomex.privomex.data.Container
import app.privomex.privomex.data.NotFoundException

@Composable
public fun rememberRemoteConfigState(container: Container, experimentId: String): RemoteConfigLoadingState {
    // Keyed on experimentId, so a new id resets the state to Loading rather than showing the
    // previous experiment's result.
    val state = remember(experimentId) {
        mutableStateOf<RemoteConfigLoadingState>(RemoteConfigLoadingState.Loading())
    }
    // A changed experimentId cancels this fetch and starts a new one.
    LaunchedEffect(experimentId) {
        val result = container.fetchRemoteConfig(experimentId)
        val e = result.exceptionOrNull()
        if (e == null) {
            val variant = result.getOrThrow()
            state.value = RemoteConfigLoadingState.Completed(
                RemoteConfigVariant(
                    container = container,
                    experimentId = experimentId,
                    variant = variant
                )
            )
        } else if (e is NotFoundException) {
            // Only NotFoundException maps here; every other error goes to Failed.
            state.value = RemoteConfigLoadingState.NotFound()
        } else {
            state.value = RemoteConfigLoadingState.Failed(e)
        }
    }
    // Reading state.value here makes the caller recompose when the fetch completes.
    return state.value
}

@Composable
public fun RemoteConfigView(
    container: Container,
    experimentId: String,
    content: @Composable (RemoteConfigLoadingState) -> Unit
) {
    val state = rememberRemoteConfigState(container, experimentId)
    content(state)
}
