/*
 * Wraps a callback that takes a UIBlockAction and its JsonElement payload; dispatch passes both to
 * it unchanged.
 */
package app.privomex.privomex.component.provider.event

import app.privomex.privomex.schema.UIBlockAction
import kotlinx.serialization.json.JsonElement

data class EventListenerState(internal val listener: (UIBlockAction, JsonElement) -> Unit) {
    fun dispatch(event: UIBlockAction, data: JsonElement) {
        listener.invoke(event, data)
    }
}
