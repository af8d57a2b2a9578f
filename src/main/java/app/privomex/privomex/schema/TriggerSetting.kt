/*
 * Groups an onTrigger UIBlockAction and a trigger TriggerEventDef, converting both to and from one
 * JSON object by handing each field to that type's own decode and encode.
 */
package app.privomex.privomex.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

class TriggerSetting(
    val onTrigger : UIBlockAction? = null,
    val trigger : TriggerEventDef? = null,
) {
    companion object {
        fun decode(element: JsonElement?): TriggerSetting? {
            if (element == null) return null
            // Non-object input gives null; inside an object, each field is decoded on its own, so
            // a malformed trigger leaves trigger null and does not change how onTrigger is
            // decoded.
            if (element !is JsonObject) return null
            return TriggerSetting(
                UIBlockAction.decode(element.jsonObject["onTrigger"]),
                TriggerEventDef.decode(element.jsonObject["trigger"]),
            )
        }
        fun encode(data: TriggerSetting?): JsonElement? {
            if (data == null) return JsonNull
            val map = mutableMapOf<String, JsonElement>()
            map["__typename"] = JsonPrimitive("TriggerSetting")
            data.onTrigger?.let {i -> (
                UIBlockAction.encode(i)).let {m -> if (m!=null) {
                    map["onTrigger"] = m
                }}
            }
            data.trigger?.let {i -> (
                TriggerEventDef.encode(i)).let {m -> if (m!=null) {
                    map["trigger"] = m
                }}
            }
            return JsonObject(map)
        }
    }
}
