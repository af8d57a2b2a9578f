/*
 * Converts between a JSON object holding optional red, green, blue and alpha numbers and a Color,
 * passing each channel through FloatDecoder or FloatEncoder. Encoding adds a "__typename" of
 * "Color" that decoding never reads.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

class Color (
    val red: Float? = null,
    val green: Float? = null,
    val blue: Float? = null,
    val alpha: Float? = null,
)
{
    companion object {
        fun decode(element: JsonElement?): Color? {
            if (element == null) return null
            // Arrays and primitives give null, not a Color with all channels unset.
            if (element !is JsonObject) return null
            return Color(
                red = FloatDecoder.decode(element.jsonObject["red"]),
                green = FloatDecoder.decode(element.jsonObject["green"]),
                blue = FloatDecoder.decode(element.jsonObject["blue"]),
                alpha = FloatDecoder.decode(element.jsonObject["alpha"]),
            )
        }

        fun encode(data: Color?): JsonElement? {
            return when (data) {
                // A null Color becomes JsonNull rather than Kotlin null.
                null -> JsonNull
                else -> JsonObject(mapOf(
                    "__typename" to JsonPrimitive("Color"),
                    "red" to (if (data.red != null) FloatEncoder.encode(data.red) else null),
                    "green" to (if (data.green != null) FloatEncoder.encode(data.green) else null),
                    "blue" to (if (data.blue != null) FloatEncoder.encode(data.blue) else null),
                    "alpha" to (if (data.alpha != null) FloatEncoder.encode(data.alpha) else null),
                ).filterValues { it != null }.mapValues { it.value!! })
            }
        }
    }
}
