/*
 * Describes a shadow with a color, two offsets and a radius, and converts it to and from a JSON
 * object. decode reads each key on its own and passes it to Color or IntDecoder, and a non-object
 * input decodes to null. encode writes a BoxShadow __typename tag and then only the fields that
 * are set.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

class BoxShadow(
    val color: Color? = null,
    val offsetX: Int? = null,
    val offsetY: Int? = null,
    val radius: Int? = null,
) {
    companion object {

        fun decode(element: JsonElement?): BoxShadow? {
            if (element == null) {
                return null
            }

            if (element !is JsonObject) {
                return null
            }

            // Arguments are positional and must follow the constructor order color, offsetX,
            // offsetY, radius. A missing key passes null to its decoder.
            return BoxShadow(
                Color.decode(element.jsonObject["color"]),
                IntDecoder.decode(element.jsonObject["offsetX"]),
                IntDecoder.decode(element.jsonObject["offsetY"]),
                IntDecoder.decode(element.jsonObject["radius"]),
            )
        }

        fun encode(data: BoxShadow?): JsonElement? {
            if (data == null) {
                return JsonNull
            }

            val map = mutableMapOf<String, JsonElement>()
            map["__typename"] = JsonPrimitive("BoxShadow")


            // Each run block adds one key only when the field is non-null and its encoder returns
            // non-null. So BoxShadow(offsetX = 2) yields an object with just __typename and
            // offsetX.
            run { 
                if (data.color != null) {
                    Color.encode(data.color)?.also {
                        map["color"] = it
                    }
                }
            }

            run { 
                if (data.offsetX != null) {
                    IntEncoder.encode(data.offsetX)?.also {
                        map["offsetX"] = it
                    }
                }
            }

            run { 
                if (data.offsetY != null) {
                    IntEncoder.encode(data.offsetY)?.also {
                        map["offsetY"] = it
                    }
                }
            }

            run { 
                if (data.radius != null) {
                    IntEncoder.encode(data.radius)?.also {
                        map["radius"] = it
                    }
                }
            }

            return JsonObject(map)
        }
    }
}
