/*
 * Provides the listener that block actions are dispatched to, wrapped in EventListenerState, to a
 * subtree; a nested provider replaces it for its own content.
 */
package app.privomex.privomex.component.provider.event

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import app.privomex.privomex.schema.UIBlockAction
import kotlinx.serialization.json.JsonElement

/**
 * Outside any provider, actions go nowhere.
 */
internal val localEventListener = compositionLocalOf { EventListenerState { _, _ -> } }

@Composable
internal fun EventListenerProvider(listener: (UIBlockAction, JsonElement) -> Unit, content: @Composable () -> Unit) {
    CompositionLocalProvider(localEventListener provides EventListenerState(listener), content = content)
}
