/*
 * Models a linear gradient as optional red, green, blue, alpha and angle numbers plus an optional
 * list of stops, and converts it to and from a JSON object. Each number goes through FloatDecoder
 * and FloatEncoder. The stops list goes through ListDecoder and ListEncoder, with GradientStop's
 * own decode and encode applied to each element. ColorValue hands this type the whole tagged
 * object, so decode ignores "__typename" and reads only the field keys.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

class LinearGradient(
    val red: Float? = null,
    val green: Float? = null,
    val blue: Float? = null,
    val alpha: Float? = null,
    val angle: Float? = null,
    val stops: List<GradientStop>? = null
) {
    companion object {
        /**
         * Returns null only for a missing or non-object element. Any object, even an empty one,
         * yields a gradient whose absent keys pass null to the field decoders.
         */
        fun decode(element: JsonElement?): LinearGradient? = when {
            element == null -> null
            element !is JsonObject -> null
            else -> LinearGradient(red = FloatDecoder.decode(element.jsonObject["red"]), green = FloatDecoder.decode(element.jsonObject["green"]), blue = FloatDecoder.decode(element.jsonObject["blue"]), alpha = FloatDecoder.decode(element.jsonObject["alpha"]), angle = FloatDecoder.decode(element.jsonObject["angle"]), stops = ListDecoder.decode(element.jsonObject["stops"]) { GradientStop.decode(it) })
        }

        fun encode(data: LinearGradient?): JsonElement? = when (data) {
            null -> JsonNull
            else -> JsonObject(
                mutableMapOf<String, JsonElement>(
                        "__typename" to JsonPrimitive("LinearGradient")
                    )
                    .apply {
                        // Each present field is written under its own key after "__typename", and
                        // null fields are left out. For example, LinearGradient(red = 1f) encodes
                        // to an object holding only the "__typename" and "red" keys.
                        when (val subfield = data.red?.let { FloatEncoder.encode(it) }) {
                            null -> Unit
                            else -> put("red", subfield)
                        }
                        when (val subfield = data.green?.let { FloatEncoder.encode(it) }) {
                            null -> Unit
                            else -> put("green", subfield)
                        }
                        when (val subfield = data.blue?.let { FloatEncoder.encode(it) }) {
                            null -> Unit
                            else -> put("blue", subfield)
                        }
                        when (val subfield = data.alpha?.let { FloatEncoder.encode(it) }) {
                            null -> Unit
                            else -> put("alpha", subfield)
                        }
                        when (val subfield = data.angle?.let { FloatEncoder.encode(it) }) {
                            null -> Unit
                            else -> put("angle", subfield)
                        }
                        when (val subfield = data.stops?.let { stops -> ListEncoder.encode(stops) { GradientStop.encode(it) } }) {
                            null -> Unit
                            else -> put("stops", subfield)
                        }
                    }
            )
        }
    }
}
