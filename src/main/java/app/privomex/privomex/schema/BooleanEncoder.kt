/*
 * Writes a Boolean as an unquoted JSON true or false literal, the form BooleanDecoder accepts, and
 * writes null as JsonNull.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

class BooleanEncoder {
    companion object {

        fun encode(data: Boolean?): JsonElement? {
            if (data == null) {
                return JsonNull
            }

            return JsonPrimitive(data)
        }
    }
}
