/*
 * Wraps a float as a JSON number and turns a null float into JsonNull rather than omitting it.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

class FloatEncoder {
    companion object {
        fun encode(data: Float?): JsonElement? {
            if (data == null) return JsonNull
            return JsonPrimitive(data)
        }
    }
}
