/*
 * Converts a font weight between its JSON string name and this enum, covering nine named weights
 * from ULTRA_LIGHT to BLACK plus UNKNOWN. decode and encode use the same spellings, underscores
 * included, so a known value survives encode and then decode unchanged. Unrecognised strings
 * decode to UNKNOWN, and non-strings decode to null.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

enum class FontWeight {
    ULTRA_LIGHT,
    THIN,
    LIGHT,
    REGULAR,
    MEDIUM,
    SEMI_BOLD,
    BOLD,
    HEAVY,
    BLACK,

    /**
     * Strings such as "SEMIBOLD" or "600" decode here, because only the exact names above match.
     */
    UNKNOWN;

    companion object {
        fun decode(element: JsonElement?): FontWeight? {
            if (element == null) return null
            if (element !is JsonPrimitive) return null
            // JsonNull passes the JsonPrimitive test above, so it is excluded separately.
            if (element is JsonNull) return null
            if (!element.jsonPrimitive.isString) return null

            return when (element.jsonPrimitive.content) {
                "ULTRA_LIGHT" -> FontWeight.ULTRA_LIGHT
                "THIN" -> FontWeight.THIN
                "LIGHT" -> FontWeight.LIGHT
                "REGULAR" -> FontWeight.REGULAR
                "MEDIUM" -> FontWeight.MEDIUM
                "SEMI_BOLD" -> FontWeight.SEMI_BOLD
                "BOLD" -> FontWeight.BOLD
                "HEAVY" -> FontWeight.HEAVY
                "BLACK" -> FontWeight.BLACK

                else -> FontWeight.UNKNOWN
            }
        }

        /**
         * Each constant has its own branch here, so any new constant needs a branch added too.
         */
        fun encode(data: FontWeight?): JsonElement? {
            if (data == null) return JsonNull

            when (data) {
                FontWeight.ULTRA_LIGHT -> return JsonPrimitive("ULTRA_LIGHT")
                FontWeight.THIN -> return JsonPrimitive("THIN")
                FontWeight.LIGHT -> return JsonPrimitive("LIGHT")
                FontWeight.REGULAR -> return JsonPrimitive("REGULAR")
                FontWeight.MEDIUM -> return JsonPrimitive("MEDIUM")
                FontWeight.SEMI_BOLD -> return JsonPrimitive("SEMI_BOLD")
                FontWeight.BOLD -> return JsonPrimitive("BOLD")
                FontWeight.HEAVY -> return JsonPrimitive("HEAVY")
                FontWeight.BLACK -> return JsonPrimitive("BLACK")

                FontWeight.UNKNOWN -> return JsonPrimitive("UNKNOWN")
            }
        }
    }
}
