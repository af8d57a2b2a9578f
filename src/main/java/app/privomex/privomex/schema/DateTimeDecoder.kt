/*
 * Parses a JSON string into a ZonedDateTime and returns null for anything it cannot read.
 */
package app.privomex.privomex.schema

import java.time.ZonedDateTime
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

class DateTimeDecoder
{
    companion object
    {
        fun decode(element: JsonElement?): ZonedDateTime? {
            if (element == null) return null
            if (element !is JsonPrimitive) return null
            if (element is JsonNull) return null
            // Numbers and booleans are rejected; only quoted text is parsed.
            if (!element.jsonPrimitive.isString) return null

            try {
                return ZonedDateTime.parse(element.jsonPrimitive.content)
            } catch (e: Exception) {
                return null
            }
        }
    }
}
