/*
 * Maps a JSON object with optional name, value and ptype entries to a Property and back, handing
 * each field to StringDecoder/StringEncoder or to PropertyType's own decode and encode.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

class Property(
    val name : String? = null,
    val value : String? = null,
    val ptype : PropertyType? = null,
) {
    companion object {
        fun decode(element: JsonElement?): Property? {
            if (element == null) return null
            // Any non-object input, such as an array or a string, yields null rather than an empty
            // Property, while missing or wrongly typed fields inside an object each decode to null
            // on their own.
            if (element !is JsonObject) return null
            return Property(
                StringDecoder.decode(element.jsonObject["name"]),
                StringDecoder.decode(element.jsonObject["value"]),
                PropertyType.decode(element.jsonObject["ptype"]),
            )
        }
        fun encode(data: Property?): JsonElement? {
            if (data == null) return JsonNull
            val map = mutableMapOf<String, JsonElement>()
            // The __typename tag is written on every encode but decode never reads it, so decoding
            // an encoded Property gives back the same field values.
            map["__typename"] = JsonPrimitive("Property")
            data.name?.let {i -> (
                StringEncoder.encode(i)).let {m -> if (m!=null) {
                    map["name"] = m
                }}
            }
            data.value?.let {i -> (
                StringEncoder.encode(i)).let {m -> if (m!=null) {
                    map["value"] = m
                }}
            }
            data.ptype?.let {i -> (
                PropertyType.encode(i)).let {m -> if (m!=null) {
                    map["ptype"] = m
                }}
            }
            return JsonObject(map)
        }
    }
}
