/*
 * Converts a font design between its JSON string name and this enum. decode accepts only JSON
 * strings, maps the four known names exactly and maps everything else to UNKNOWN. encode emits the
 * enum name, UNKNOWN included, and emits JsonNull for null.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

enum class FontDesign {
    DEFAULT,
    MONOSPACE,
    ROUNDED,
    SERIF,

    UNKNOWN;

    companion object {
        fun decode(element: JsonElement?): FontDesign? {
            if (element == null) return null
            if (element !is JsonPrimitive) return null
            if (element is JsonNull) return null
            if (!element.jsonPrimitive.isString) return null

            // Matching is case-sensitive, so "serif" does not match SERIF and decodes to UNKNOWN.
            return when (element.jsonPrimitive.content) {
                "DEFAULT" -> FontDesign.DEFAULT
                "MONOSPACE" -> FontDesign.MONOSPACE
                "ROUNDED" -> FontDesign.ROUNDED
                "SERIF" -> FontDesign.SERIF

                else -> FontDesign.UNKNOWN
            }
        }

        fun encode(data: FontDesign?): JsonElement? {
            if (data == null) return JsonNull

            when (data) {
                FontDesign.DEFAULT -> return JsonPrimitive("DEFAULT")
                FontDesign.MONOSPACE -> return JsonPrimitive("MONOSPACE")
                FontDesign.ROUNDED -> return JsonPrimitive("ROUNDED")
                FontDesign.SERIF -> return JsonPrimitive("SERIF")

                // Writing "UNKNOWN" keeps the round trip stable, because decode maps that string
                // back to UNKNOWN through its else branch.
                FontDesign.UNKNOWN -> return JsonPrimitive("UNKNOWN")
            }
        }
    }
}
