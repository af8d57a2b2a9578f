/*
 * Maps how an image fits its box to and from a JSON string, using the same null and UNKNOWN rules
 * as the other enum decoders.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

enum class ImageContentMode {
    FIT,
    FILL,
    UNKNOWN;

    companion object {
        /**
         * Null, JsonNull, numbers and booleans give null. Any string other than "FIT" or "FILL",
         * including "fit", gives UNKNOWN.
         */
        fun decode(element: JsonElement?): ImageContentMode? {
            if (element == null) {
                return null
            }
            if (element !is JsonPrimitive) {
                return null
            }
            if (element is JsonNull) {
                return null
            }
            if (!element.jsonPrimitive.isString) {
                return null
            }
            return when (element.jsonPrimitive.content) {
                "FIT" -> ImageContentMode.FIT
                "FILL" -> ImageContentMode.FILL
                else -> ImageContentMode.UNKNOWN
            }
        }

        /**
         * A null mode becomes JsonNull. Each constant, including UNKNOWN, is written as its own
         * name.
         */
        fun encode(data: ImageContentMode?): JsonElement? {
            if (data == null) {
                return JsonNull
            }
            return when (data) {
                ImageContentMode.FIT -> JsonPrimitive("FIT")
                ImageContentMode.FILL -> JsonPrimitive("FILL")
                ImageContentMode.UNKNOWN -> JsonPrimitive("UNKNOWN")
            }
        }
    }
}
