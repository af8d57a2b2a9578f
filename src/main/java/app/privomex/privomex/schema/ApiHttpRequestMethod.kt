/*
 * Converts HTTP method names between JSON and enum constants: decode accepts only a JSON string
 * primitive, and encode writes each constant back as its own string. Unrecognized strings become
 * UNKNOWN, while absent, null or non-string input becomes null, so the two cases stay
 * distinguishable.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

enum class ApiHttpRequestMethod {
    GET,
    POST,
    PUT,
    DELETE,
    PATCH,
    HEAD,
    TRACE,
    UNKNOWN;

    companion object {

        fun decode(element: JsonElement?): ApiHttpRequestMethod? {
            if (element == null) {
                return null
            }

            if (element !is JsonPrimitive) {
                return null
            }

            if (element is JsonNull) {
                return null
            }

            // Numbers and booleans stop here, so 5 or true decode to null, not UNKNOWN.
            if (!element.jsonPrimitive.isString) {
                return null
            }

            // Matching is case-sensitive: "get" falls to UNKNOWN.
            return when (element.jsonPrimitive.content) {
                "GET" -> GET
                "POST" -> POST
                "PUT" -> PUT
                "DELETE" -> DELETE
                "PATCH" -> PATCH
                "HEAD" -> HEAD
                "TRACE" -> TRACE
                else -> UNKNOWN
            }
        }

        fun encode(data: ApiHttpRequestMethod?): JsonElement? {
            if (data == null) {
                return JsonNull
            }

            // There is no else branch, so a new constant will not compile until it is mapped here.
            return when (data) {
                GET -> JsonPrimitive("GET")
                POST -> JsonPrimitive("POST")
                PUT -> JsonPrimitive("PUT")
                DELETE -> JsonPrimitive("DELETE")
                PATCH -> JsonPrimitive("PATCH")
                HEAD -> JsonPrimitive("HEAD")
                TRACE -> JsonPrimitive("TRACE")
                UNKNOWN -> JsonPrimitive("UNKNOWN")
            }
        }
    }
}
