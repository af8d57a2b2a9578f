/*
 * Wraps strings as JSON string primitives and null as JsonNull, so encode never returns a Kotlin
 * null.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

class StringEncoder {
    companion object {
        fun encode(data: String?): JsonElement? {
            if (data == null) return JsonNull
            return JsonPrimitive(data)
        }
    }
}
