/*
 * Extracts Kotlin strings from JSON elements, returning null for anything that is not a JSON
 * string.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

class StringDecoder {
    companion object {
        fun decode(element: JsonElement?): String? {
            if (element == null) return null
            if (element !is JsonPrimitive) return null
            if (element is JsonNull) return null
            // Quoted "5" decodes to "5", while the bare number 5 decodes to null.
            if (!element.jsonPrimitive.isString) return null
            return element.jsonPrimitive.content
        }
    }
}
