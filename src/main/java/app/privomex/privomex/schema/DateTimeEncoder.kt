/*
 * Writes a ZonedDateTime as its toString text, the form that DateTimeDecoder's ZonedDateTime.parse
 * reads back, and writes null as JsonNull.
 */
package app.privomex.privomex.schema

import java.time.ZonedDateTime
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

class DateTimeEncoder
{
    companion object
    {
        fun encode(data: ZonedDateTime?): JsonElement? {
            return when (data) {
                null -> JsonNull
                else -> JsonPrimitive(data.toString())
            }
        }
    }
}
