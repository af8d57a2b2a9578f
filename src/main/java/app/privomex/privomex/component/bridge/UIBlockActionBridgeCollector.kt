/*
 * While the page is current, collects bridged actions, sends any attached HTTP request through the
 * container, then hands the action to the event listener. Data is read once per action, so the
 * request and the listener get the same snapshot. rememberUpdatedState gives the long-running
 * collector the latest container, data and listener without restarting it.
 */
package app.privomex.privomex.component.bridge

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import app.privomex.privomex.component.provider.container.ContainerContext
import app.privomex.privomex.component.provider.data.DataContext
import app.privomex.privomex.component.provider.event.localEventListener
import app.privomex.privomex.schema.UIBlockAction
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.SharedFlow

@Composable
internal fun UIBlockActionBridgeCollector(events: SharedFlow<UIBlockAction>?, isCurrentPage: Boolean) {
    val container = ContainerContext.value
    val dataState = DataContext.state
    val latestContainer by rememberUpdatedState(container)
    val latestData by rememberUpdatedState(dataState.data)
    val eventListener = localEventListener.current
    val latestEventListener by rememberUpdatedState(eventListener)

    // The effect restarts when the flow or page status changes, so leaving the page cancels
    // collection and actions emitted then are not handled here.
    LaunchedEffect(events, isCurrentPage) {
        if (!isCurrentPage || events == null) return@LaunchedEffect
        events.collect { event ->
            val data = latestData

            event.httpRequest?.let { req ->
                runCatching {
                    latestContainer.sendHttpRequest(req, data)
                }.onFailure {
                    // request failures are ignored, but cancellation must propagate
                    if (it is CancellationException) throw it
                }
            }

            // The listener runs only after the HTTP request has returned or failed.
            latestEventListener.dispatch(event, data)
        }
    }
}
