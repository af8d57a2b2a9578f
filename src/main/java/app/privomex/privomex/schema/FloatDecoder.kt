/*
 * Reads a float from an unquoted JSON number and returns null for missing, null, object, array or
 * quoted-string input.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

class FloatDecoder {
    companion object {
        fun decode(element: JsonElement?): Float? {
            if (element == null) return null
            if (element !is JsonPrimitive) return null
            if (element is JsonNull) return null
            if (element.jsonPrimitive.isString) return null

            // Content that cannot be parsed, such as the boolean true, throws
            // NumberFormatException and yields null.
            return try {
                element.jsonPrimitive.content.toFloat()
            } catch (_: Exception) {
                null
            }
        }
    }
}
