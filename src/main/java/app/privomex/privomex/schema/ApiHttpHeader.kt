/*
 * Converts an HTTP header's name and value to and from a JSON object through the companion's
 * decode and encode. Both fields are optional, and a missing key decodes to null.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class ApiHttpHeader(
        val name: String? = null,

        val value: String? = null,
) {
    companion object {
        fun decode(element: JsonElement?): ApiHttpHeader? {
            if (element === null) return null
            // Any element that is not an object decodes to null. This includes the JsonNull that
            // encode writes for null data, so encoding null and decoding the result gives null
            // back.
            if (element !is JsonObject) return null

            return ApiHttpHeader(
                    name = StringDecoder.decode(element.get("name")),
                    value = StringDecoder.decode(element.get("value")),
            )
        }

        fun encode(data: ApiHttpHeader?): JsonElement? {
            // Null data yields JsonNull rather than Kotlin null, so a caller that embeds the
            // result gets an explicit JSON null.
            if (data === null) return JsonNull

            return buildJsonObject {
                put("__typename", "ApiHttpHeader")
                // A null field is left out, as is any field whose encoder returns null.
                data.name?.let { StringEncoder.encode(it)?.let { put("name", it) } }
                data.value?.let { StringEncoder.encode(it)?.let { put("value", it) } }
            }
        }
    }
}
