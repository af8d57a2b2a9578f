/*
 * Converts a collection kind between JSON strings and the CAROUSEL, SCROLL and GRID constants.
 * decode takes only a JSON string primitive: unmatched text maps to UNKNOWN, and absent, null or
 * non-string input maps to null. encode writes each constant, UNKNOWN included, back as its own
 * name, and writes null as JsonNull.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

enum class CollectionKind {
    CAROUSEL,
    SCROLL,
    GRID,
    UNKNOWN;

    companion object {

        fun decode(element: JsonElement?): CollectionKind? {
            if (element == null) {
                return null
            }

            if (element !is JsonPrimitive) {
                return null
            }

            if (element is JsonNull) {
                return null
            }

            // A number such as 0 returns null here, since constants are never looked up by
            // position.
            if (!element.jsonPrimitive.isString) {
                return null
            }

            return when (element.jsonPrimitive.content) {
                "CAROUSEL" -> CollectionKind.CAROUSEL
                "SCROLL" -> CollectionKind.SCROLL
                "GRID" -> CollectionKind.GRID
                else -> UNKNOWN
            }
        }

        fun encode(data: CollectionKind?): JsonElement? {
            if (data == null) {
                return JsonNull
            }

            return when (data) {
                CAROUSEL -> JsonPrimitive("CAROUSEL")
                SCROLL -> JsonPrimitive("SCROLL")
                GRID -> JsonPrimitive("GRID")
                UNKNOWN -> JsonPrimitive("UNKNOWN")
            }
        }
    }
}
