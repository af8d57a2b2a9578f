/*
 * Writes an Int as a JSON number, and writes null as an explicit JsonNull.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

class IntEncoder {
    companion object {
        fun encode(data: Int?): JsonElement? {
            if (data == null) {
                return JsonNull
            }
            return JsonPrimitive(data)
        }
    }
}
