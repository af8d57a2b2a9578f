/*
 * Converts a switch input's key, Boolean value and checked colour between a JSON object and a
 * Kotlin object. decode looks up each field by name and passes it to the matching decoder. encode
 * writes a type tag first, then only the fields that are set. A round trip keeps the same field
 * values as long as each nested encoder and decoder agree.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

class UISwitchInputBlockData (
    val key: kotlin.String? = null,
    val value: kotlin.Boolean? = null,
    val checkedColor: Color? = null,
) {
    companion object {
        fun decode(el: JsonElement?): UISwitchInputBlockData? {
            if (el == null) return null
            // Arrays and primitives yield null rather than an exception, so a malformed payload
            // produces no block.
            if (el !is JsonObject) return null
            return UISwitchInputBlockData(
                key = StringDecoder.decode(el.jsonObject["key"]),
                value = BooleanDecoder.decode(el.jsonObject["value"]),
                checkedColor = Color.decode(el.jsonObject["checkedColor"]),
            )
        }


        fun encode(data: UISwitchInputBlockData?): JsonElement? {
            if (data == null) return  JsonNull
            return JsonObject(buildMap {
                put("__typename", JsonPrimitive("UISwitchInputBlockData"))
                if (data.key != null) {
                    StringEncoder.encode(data.key)?.let {
                        put("key", it)
                    }
                }
                if (data.value != null) {
                    BooleanEncoder.encode(data.value)?.let {
                        put("value", it)
                    }
                }
                if (data.checkedColor != null) {
                    Color.encode(data.checkedColor)?.let {
                        put("checkedColor", it)
                    }
                }
            })
        }
    }
}
