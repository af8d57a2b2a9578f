/*
 * Converts text alignment names between JSON strings and the TextAlign enum, following the same
 * scheme as PropertyType: exact names map to their constants, unlisted strings map to UNKNOWN, and
 * non-strings map to null.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

enum class TextAlign {
    NATURAL,
    LEFT,
    CENTER,
    RIGHT,
    UNKNOWN;
    companion object {
        fun decode(element: JsonElement?): TextAlign? {
            if (element == null) return null
            if (element !is JsonPrimitive) return null
            if (element is JsonNull) return null
            if (!element.jsonPrimitive.isString) return null
            return when (element.jsonPrimitive.content) {
                "NATURAL" -> NATURAL
                "LEFT" -> LEFT
                "RIGHT" -> RIGHT
                "CENTER" -> CENTER
                else -> UNKNOWN
            }
        }
        /**
         * Each constant encodes as its own name, so encode followed by decode returns the same
         * constant, including UNKNOWN, which decodes through the else branch.
         */
        fun encode(data: TextAlign?): JsonElement? {
            if (data == null) return JsonNull
            return when (data) {
                NATURAL -> JsonPrimitive("NATURAL")
                LEFT -> JsonPrimitive("LEFT")
                CENTER -> JsonPrimitive("CENTER")
                RIGHT -> JsonPrimitive("RIGHT")
                UNKNOWN -> JsonPrimitive("UNKNOWN")
            }
        }
    }
}
