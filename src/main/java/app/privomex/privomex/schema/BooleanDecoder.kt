/*
 * Reads an unquoted JSON boolean literal into a Kotlin Boolean, and returns null for absent, null,
 * non-primitive or quoted input.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

class BooleanDecoder {
    companion object {

        fun decode(element: JsonElement?): Boolean? {
            if (element == null) {
                return null
            }

            if (element !is JsonPrimitive) {
                return null
            }

            if (element is JsonNull) {
                return null
            }

            // Quoted values are refused, so "true" gives null. An unquoted number such as 1 passes
            // and becomes false, because toBoolean is true only for the text true.
            if (element.jsonPrimitive.isString) {
                return null
            }

            return try {
                element.jsonPrimitive.content.toBoolean()
            } catch (e: Exception) {
                null
            }
        }
    }
}
