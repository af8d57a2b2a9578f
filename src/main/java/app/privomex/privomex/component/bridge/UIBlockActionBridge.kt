/*
 * Decodes a JSON string into a UIBlockAction and broadcasts it to collectors of events; malformed
 * JSON throws to the caller, and an action that decodes to null is dropped.
 */
package app.privomex.privomex.component.bridge

import app.privomex.privomex.FlutterBridgeApi
import app.privomex.privomex.schema.UIBlockAction
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

@FlutterBridgeApi
class UIBlockActionBridge {
    /**
     * With no replay or buffer, emit suspends until every current subscriber takes the action, and
     * an action emitted with no subscriber is lost.
     */
    private val _events = MutableSharedFlow<UIBlockAction>()
    internal val events: SharedFlow<UIBlockAction> = _events

    suspend fun dispatch(event: String) {
        val action =
            Json.decodeFromString(JsonElement.serializer(), event)
                .let { UIBlockAction.decode(it) } ?: return

        _events.emit(action)
    }
}
