/*
 * Wraps either a solid color or a linear gradient in one sealed type, and converts it to and from
 * JSON objects tagged by a "__typename" field. Decoding reads the tag and hands the whole object,
 * tag included, to the matching type's decoder. Encoding runs that type's encoder and copies its
 * object into a new one.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

sealed class ColorValue {
    class UnionColor(var data: Color): ColorValue()
    class UnionLinearGradient(var data: LinearGradient): ColorValue()

    companion object {
        /**
         * Returns null for a missing, null or non-object element, a missing or non-primitive
         * "__typename", a tag other than "Color" or "LinearGradient", or a failed inner decode.
         * The non-primitive check returns from decode itself, not just from the lambda.
         */
        fun decode(element: JsonElement?): ColorValue? = when {
            element == null -> null
            element is JsonNull -> null
            element !is JsonObject -> null
            else -> when ((element.jsonObject["__typename"] ?: return null).also { if (it !is JsonPrimitive) return null }.jsonPrimitive.content) {
                "Color" -> when (val data = Color.decode(element)) {
                    null -> null
                    else -> UnionColor(data)
                }
                "LinearGradient" -> when (val data = LinearGradient.decode(element)) {
                    null -> null
                    else -> UnionLinearGradient(data)
                }
                else -> null
            }
        }

        fun encode(data: ColorValue?): JsonElement? = when (data) {
            null -> JsonNull
            else -> when (data) {
                is UnionColor -> {
                    val nestedData: JsonElement? = Color.encode(data.data)
                    val mutableMap = mutableMapOf<String, JsonElement>()
                    // If the nested encoder gives anything but an object, the result is an empty
                    // object.
                    when (nestedData) {
                        is JsonObject -> mutableMap.putAll(nestedData)
                        else -> {}
                    }
                    JsonObject(mutableMap)
                }
                is UnionLinearGradient -> {
                    // LinearGradient.encode writes "__typename" as "LinearGradient", so decode can
                    // read this output back as the same case.
                    val nestedData: JsonElement? = LinearGradient.encode(data.data)
                    val mutableMap = mutableMapOf<String, JsonElement>()
                    when (nestedData) {
                        is JsonObject -> mutableMap.putAll(nestedData)
                        else -> {}
                    }
                    JsonObject(mutableMap)
                }
                else -> JsonNull
            }
        }
    }
}
