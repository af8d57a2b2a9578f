/*
 * Converts a flex direction between a JSON string and this enum. Any string other than ROW or
 * COLUMN decodes to UNKNOWN, and input that is not a string, or is null, decodes to null.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

enum class FlexDirection {
    ROW,
    COLUMN,

    UNKNOWN;

    companion object {
        fun decode(element: JsonElement?): FlexDirection? {
            if (element == null) return null
            if (element !is JsonPrimitive) return null
            if (element is JsonNull) return null
            // Numbers and booleans are rejected here, so 1 gives null, not UNKNOWN.
            if (!element.jsonPrimitive.isString) return null

            return when (element.jsonPrimitive.content) {
                "ROW" -> FlexDirection.ROW
                "COLUMN" -> FlexDirection.COLUMN

                else -> FlexDirection.UNKNOWN
            }
        }

        /**
         * A null direction becomes an explicit JsonNull, whereas decode maps JsonNull back to a
         * Kotlin null.
         */
        fun encode(data: FlexDirection?): JsonElement? {
            if (data == null) return JsonNull

            when (data) {
                FlexDirection.ROW -> return JsonPrimitive("ROW")
                FlexDirection.COLUMN -> return JsonPrimitive("COLUMN")

                FlexDirection.UNKNOWN -> return JsonPrimitive("UNKNOWN")
            }
        }
    }
}
