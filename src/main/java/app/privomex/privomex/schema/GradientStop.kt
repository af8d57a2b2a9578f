/*
 * Models one stop of a gradient, an optional color with an optional position, and converts it to
 * and from a JSON object. Decoding reads the "color" and "position" keys without checking any tag.
 * Encoding always writes "__typename" as "GradientStop".
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

class GradientStop(
    val color: Color? = null,
    val position: Float? = null
) {
    companion object {
        /**
         * Any object decodes to a stop, and a missing key hands null to that field's decoder.
         */
        fun decode(element: JsonElement?): GradientStop? = when {
            element == null -> null
            element !is JsonObject -> null
            else -> GradientStop(color = Color.decode(element.jsonObject["color"]), position = FloatDecoder.decode(element.jsonObject["position"]))
        }

        fun encode(data: GradientStop?): JsonElement? = when (data) {
            null -> JsonNull
            else -> JsonObject(
                mutableMapOf<String, JsonElement>(
                        "__typename" to JsonPrimitive("GradientStop")
                    )
                    .apply {
                        // Null fields are left out rather than written as JSON null, so a stop
                        // with neither field encodes to just the tag.
                        when (val subfield = data.color?.let { Color.encode(it) }) {
                            null -> Unit
                            else -> put("color", subfield)
                        }
                        when (val subfield = data.position?.let { FloatEncoder.encode(it) }) {
                            null -> Unit
                            else -> put("position", subfield)
                        }
                    }
            )
        }
    }
}
