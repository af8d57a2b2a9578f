/*
 * Converts an HTTP request description to and from a JSON object. decode passes each key to its
 * field decoder and returns null for null or non-object input. encode does the reverse: it writes
 * a "__typename" marker that decode does not check, and it skips null fields.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class ApiHttpRequest(
        val url: String? = null,

        val method: ApiHttpRequestMethod? = null,

        val headers: List<ApiHttpHeader>? = null,

        val body: String? = null,
) {
    companion object {
        fun decode(element: JsonElement?): ApiHttpRequest? {
            if (element === null) return null
            if (element !is JsonObject) return null

            return ApiHttpRequest(
                    url = StringDecoder.decode(element.get("url")),
                    method = ApiHttpRequestMethod.decode(element.get("method")),
                    headers = ListDecoder.decode(element.get("headers")) { ApiHttpHeader.decode(it) },
                    body = StringDecoder.decode(element.get("body")),
            )
        }

        fun encode(data: ApiHttpRequest?): JsonElement? {
            if (data === null) return JsonNull

            return buildJsonObject {
                put("__typename", "ApiHttpRequest")
                data.url?.let { StringEncoder.encode(it)?.let { put("url", it) } }
                data.method?.let { ApiHttpRequestMethod.encode(it)?.let { put("method", it) } }
                // Each header becomes its own nested object with its own __typename.
                data.headers?.let { ListEncoder.encode(it) { ApiHttpHeader.encode(it) }?.let { put("headers", it) } }
                data.body?.let { StringEncoder.encode(it)?.let { put("body", it) } }
            }
        }
    }
}
