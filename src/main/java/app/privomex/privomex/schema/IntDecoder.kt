/*
 * Reads an unquoted JSON number as an Int. Anything else gives null instead of throwing.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

class IntDecoder {
    companion object {
        fun decode(element: JsonElement?): Int? {
            if (element == null) {
                return null
            }
            if (element !is JsonPrimitive) {
                return null
            }
            if (element is JsonNull) {
                return null
            }
            // Quoted numbers are rejected, so "5" as a string gives null while 5 gives 5.
            if (element.jsonPrimitive.isString) {
                return null
            }
            return try {
                // A fraction like 3.5, an exponent like 1e3, an out-of-range value like 3000000000
                // and true all fail toInt, and the catch turns each failure into null.
                element.jsonPrimitive.content.toInt()
            }  catch (e: Exception) {
                null
            }
        }
    }
}
