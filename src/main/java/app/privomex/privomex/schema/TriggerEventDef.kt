/*
 * Holds one optional trigger name and converts it to and from a JSON object tagged
 * TriggerEventDef.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

class TriggerEventDef(
    val name : String? = null,
) {
    companion object {
        fun decode(element: JsonElement?): TriggerEventDef? {
            if (element == null) return null
            // A non-object yields null, and an object without a string name yields a
            // TriggerEventDef whose name is null.
            if (element !is JsonObject) return null
            return TriggerEventDef(
                StringDecoder.decode(element.jsonObject["name"]),
            )
        }
        fun encode(data: TriggerEventDef?): JsonElement? {
            if (data == null) return JsonNull
            val map = mutableMapOf<String, JsonElement>()
            map["__typename"] = JsonPrimitive("TriggerEventDef")
            // A null name leaves the key out entirely, so encoding an empty TriggerEventDef gives
            // an object holding only __typename.
            data.name?.let {i -> (
                StringEncoder.encode(i)).let {m -> if (m!=null) {
                    map["name"] = m
                }}
            }
            return JsonObject(map)
        }
    }
}
